package com.aliyun.jasonparse;

import com.google.gson.Gson;

/**
 * Stand-in for the Aliyun short-video SDK's JSON implementation (a video SDK, not rebuilt), over
 * Gson.
 */
public class JSONSupportImpl implements JSONSupport {
    private final Gson gson = new Gson();

    @Override
    public <T> T readValue(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    @Override
    public String writeValue(Object value) {
        return gson.toJson(value);
    }
}
