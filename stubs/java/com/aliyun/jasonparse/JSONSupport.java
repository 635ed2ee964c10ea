package com.aliyun.jasonparse;

/**
 * Stand-in for the Aliyun short-video SDK's JSON interface (a video SDK, not rebuilt).
 */
public interface JSONSupport {
    <T> T readValue(String json, Class<T> type);

    String writeValue(Object value);
}
