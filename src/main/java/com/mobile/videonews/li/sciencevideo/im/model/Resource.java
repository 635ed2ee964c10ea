/*
 * Wraps a value of any type with a ResourceStatus and an error code, built through the success,
 * error and loading factories. The constructor turns the code into a message through
 * ErrorCode.fromCode, so message always follows code; success and loading both pass the NONE_ERROR
 * code.
 */
package com.mobile.videonews.li.sciencevideo.im.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.videonews.li.sciencevideo.imservice.error.ErrorCode;

/**
 * A generic class that holds a value with its loading status.
 *
 * @param <T>
 */
public class Resource<T> {

    @NonNull
    public final ResourceStatus status;

    @Nullable
    public final T data;
    public final int code;

    @Nullable
    public final String message;

    public Resource(@NonNull ResourceStatus status, @Nullable T data,
                    @Nullable int code) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = ErrorCode.fromCode(code).getMessage();
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(ResourceStatus.SUCCESS, data, ErrorCode.NONE_ERROR.getCode());
    }

    /**
     * The parameter order here is code first, then data, unlike the constructor.
     */
    public static <T> Resource<T> error(int code,  @Nullable T data) {
        return new Resource<>(ResourceStatus.ERROR, data, code);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(ResourceStatus.LOADING, data, ErrorCode.NONE_ERROR.getCode());
    }

    /**
     * Equality and hashCode use status, message and data but not code, so two errors whose codes
     * map to the same message compare equal. The exact class check means a subclass instance never
     * equals a Resource.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Resource.class != o.getClass()) return false;

        Resource<?> resource = (Resource<?>) o;

        return status == resource.status
                && (message != null ? message.equals(resource.message) : resource.message == null)
                && (data != null ? data.equals(resource.data) : resource.data == null);
    }

    @Override
    public int hashCode() {
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
