/*
 * Supplies the headers that RequestHandle reads each time it builds a request.
 */
package com.mobile.videonews.li.sdk.http;

import java.util.Map;

/**
 * 请求头配置，每次请求时读取
 */
public interface HttpConfig {

    Map<String, String> getHeaders();
}
