package com.mobile.videonews.li.sciencevideo.collection;

import com.mobile.videonews.li.sdk.mvp.BaseView;

import java.util.List;

/**
 * 专辑页面
 */

public interface CollectionView extends BaseView {
    /**
     * 显示列表
     */
    void showList(List<Object> list, boolean refresh, boolean hasNext);

    /**
     * 显示列表失败
     */
    void showListError(String resultCode, String resultMsg, boolean refreshing);

    /**
     * 创建专辑后回调
     */
    void onCreateResult(boolean success);

    /**
     * 删除专辑后回调
     */
    void onClearResult(boolean success);
}
