/*
 * RequestHandle posts onStart before the call, then onResult or onError, then onFinish, and skips
 * each one once the request is canceled.
 */
package com.mobile.videonews.li.sdk.http.callback;

/**
 * 请求结果回调，在主线程执行
 */
public abstract class ResultCallback<T> {

    /**
     * 请求开始
     */
    public void onStart() {
    }

    /**
     * 请求结束（成功或失败之后）
     */
    public void onFinish() {
    }

    public abstract void onResult(T result);

    public abstract void onError(String errorCode, String errorMsg);
}
