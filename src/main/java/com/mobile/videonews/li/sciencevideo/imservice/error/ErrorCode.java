package com.mobile.videonews.li.sciencevideo.imservice.error;

/**
 * 私信操作的结果码
 */
public enum ErrorCode {

    NONE_ERROR(0, ""),
    UNKNOWN_ERROR(-1, "未知错误");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 未知的结果码返回 UNKNOWN_ERROR, 从不返回 null
     */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return UNKNOWN_ERROR;
    }
}
