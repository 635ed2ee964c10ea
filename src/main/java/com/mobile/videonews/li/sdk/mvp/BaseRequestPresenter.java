package com.mobile.videonews.li.sdk.mvp;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 发起请求的presenter
 */
public abstract class BaseRequestPresenter {

    /**
     * 创建返回数据对象
     */
    public abstract BaseProtocol createProtocol(Class clazz);

    /**
     * 请求标识
     */
    public abstract String getRequestTag();
}
