/*
 * Static entry points that run request handles asynchronously or synchronously, and
 * fire-and-forget monitor GETs.
 */
package com.mobile.videonews.li.sdk.net.request;

import com.mobile.videonews.li.sdk.http.request.BaseNoCallbackRequest;
import com.mobile.videonews.li.sdk.http.request.RequestHandle;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.Map;

/**
 * 发送请求：接口请求（异步、同步）和广告监测地址的GET上报（忽略返回）。
 */
public class AdMonitorRequest {

    /**
     * 异步执行请求，结果在主线程回调
     */
    public static void execute(RequestHandle request) {
        if (request != null) {
            request.execute();
        }
    }

    /**
     * 同步执行请求，失败时返回null。不能在主线程调用。
     */
    public static BaseProtocol executeSync(BaseNoCallbackRequest request) {
        // A null request yields null, the same value as a failed call.
        return request == null ? null : request.executeSync();
    }

    /**
     * 上报监测地址，参数拼在地址后面，不关心结果
     */
    public static void send(String url, Map<String, String> params) {
        // The reply is not used, so the plain BaseProtocol type is enough; the handle stays local
        // and cannot be cancelled later.
        RequestHandle<BaseProtocol> request = new RequestHandle<>(RequestHandle.GET, url, BaseProtocol.class, null);
        request.setParams(params);
        request.execute();
    }
}
