/*
 * Base for list presenters: it keeps the view, the next-page address, a refresh flag, a footer
 * flag and one in-flight request handle, all for subclasses to set. Most methods here are empty
 * hooks for subclasses to override. The behaviour shown is reading nextUrl, deriving load-more
 * from isRefresh, and cancelling the request. release() goes through cancelRequests(), so tearing
 * down always drops the pending request.
 */
package com.mobile.videonews.li.sdk.mvp;

import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.http.request.RequestHandle;

import java.util.List;

/**
 * 列表presenter：持有视图、分页地址nextUrl、刷新标记和进行中的请求
 */
public abstract class BasePresenter extends BaseRequestPresenter {

    protected BaseView baseView;

    /**
     * 下一页地址，为空表示没有更多
     */
    protected String nextUrl;

    /**
     * 当前加载是否为刷新
     */
    protected boolean isRefresh;

    /**
     * 列表末尾是否显示页脚
     */
    protected boolean showFooter;

    /**
     * 进行中的请求
     */
    protected RequestHandle request;

    public BasePresenter(BaseView baseView) {
        this.baseView = baseView;
    }

    /**
     * 下一页地址，为空表示没有更多
     */
    public String getNextPageUrl() {
        return nextUrl;
    }

    /**
     * 当前加载是否为加载更多（不是刷新）
     */
    public boolean isLoadingMore() {
        // Derived rather than stored: load-more is the opposite of isRefresh, so a new presenter,
        // whose isRefresh is false, reports that it is loading more.
        return !isRefresh;
    }

    /**
     * 加载数据，refresh为true时从第一页开始
     */
    public void loadData(boolean refresh) {
    }

    protected void onDataLoaded(List<Object> datas) {
    }

    protected void onDataLoaded(List<Object> datas, boolean hasCache) {
    }

    protected void onLoadError(String errorCode, String errorMsg) {
    }

    protected void showToast(int stringId) {
    }

    protected void showToast(String msg) {
    }

    public void showRetry() {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void hideLoading(boolean isLoadMore) {
    }

    public void playLikeAnimation() {
    }

    /**
     * 取消进行中的请求
     */
    public void cancelRequests() {
        if (request != null) {
            request.cancel();
            // Clearing the field after cancel makes a second call a no-op, e.g. release() after an
            // explicit cancelRequests().
            request = null;
        }
    }

    public void showNoResult(int imgResId, int strResId) {
    }

    public void showNoResult(int status, String text) {
    }

    public void showLoadingBar(boolean show) {
    }

    public void showMessageRes(int resId) {
    }

    public void notifyItemChanged(int position, int count) {
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
    }

    public void showEmptyTip(int imgResId, String text) {
    }

    /**
     * 释放资源
     */
    public void release() {
        cancelRequests();
    }

    /**
     * 放置加载、重试等提示的容器，没有时返回null
     */
    public ViewGroup getContainerView() {
        // Null by default, so callers must handle a missing container.
        return null;
    }
}
