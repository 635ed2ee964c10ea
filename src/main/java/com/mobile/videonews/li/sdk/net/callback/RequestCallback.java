package com.mobile.videonews.li.sdk.net.callback;

import com.mobile.videonews.li.sdk.http.callback.ResultCallback;

/**
 * 请求结果回调
 */
public abstract class RequestCallback<T> extends ResultCallback<T> {
}
