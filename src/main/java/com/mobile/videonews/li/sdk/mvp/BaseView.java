package com.mobile.videonews.li.sdk.mvp;

import java.util.List;

/**
 * MVP中的视图，接收列表加载结果
 */
public interface BaseView {

    /**
     * 加载成功
     *
     * @param datas     数据
     * @param hasMore   是否还有下一页
     * @param isRefresh 是否为刷新
     * @param hasCache  是否来自缓存
     */
    void onLoadSuccess(List<Object> datas, boolean hasMore, boolean isRefresh, boolean hasCache);

    /**
     * 加载失败
     */
    void onLoadFailed(String errorCode, String errorMsg, boolean hasMore);

    /**
     * 加载成功：单个对象（如详情）
     */
    default void onDataLoaded(Object data, boolean hasMore) {
    }
}
