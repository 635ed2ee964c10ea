/*
 * Converts objects to and from JSON with Gson, using a caller-supplied Type so generic types such
 * as lists keep their element type.
 */
package com.mobile.videonews.li.sciencevideo.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Json 帮助类
 */
public class JsonUtils {

    public static String toJson2(Object data, Type type) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(data, type);
    }

    public static <T> T fromJson2(String data, Type type) {
        T result = null;
        Gson gson = new Gson();
        // The result is cast to T without a check.
        result = gson.fromJson(data, type);
        return result;
    }
}
