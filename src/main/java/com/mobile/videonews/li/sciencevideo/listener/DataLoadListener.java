package com.mobile.videonews.li.sciencevideo.listener;

/**
 * 列表加载状态: 加载中, 无内容, 显示内容
 */
public interface DataLoadListener {

    void showLoading();

    void showEmpty();

    void showContent();
}
