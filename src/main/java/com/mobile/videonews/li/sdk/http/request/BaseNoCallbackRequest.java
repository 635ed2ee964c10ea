/*
 * Passes no ResultCallback, so RequestHandle's own onResponse and onFailure deliver nothing, and
 * the result is read from executeSync's return value.
 */
package com.mobile.videonews.li.sdk.http.request;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 没有回调的请求，由AdMonitorRequest.executeSync同步执行
 */
public class BaseNoCallbackRequest<T extends BaseProtocol> extends RequestHandle<T> {

    public BaseNoCallbackRequest(int pageType, String servletName, Class<T> clazz) {
        super(pageType, servletName, clazz, null);
    }
}
