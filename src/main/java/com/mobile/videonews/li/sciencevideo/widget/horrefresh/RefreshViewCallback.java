package com.mobile.videonews.li.sciencevideo.widget.horrefresh;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Supplies and updates a side refresh view. In onPulling, p is the offset as a fraction of the
 * side's threshold. A getContentId above 0 selects a descendant as the right view.
 */
public interface RefreshViewCallback {

    @NonNull
    View createView(ViewGroup container);

    /**
     * 状态发生改变
     * @param side 所在侧边（左或右）
     * @param view 刷新组件
     */
    void onStateChanged(int side, View view);

    /**
     * 触发release
     * @param view 刷新组件
     */
    void onRefreshing(View view);

    /**
     * 达到了拖拽的最低标准
     * @param view 刷新组件
     */
    void onReachThreshold(View view);

    /**
     * 正在拖拽过程中
     * @param offset 偏移值
     * @param p      偏移百分比
     * @param view   刷新组件
     */
    void onPulling(float offset, float p, View view);

    int getContentId();

    void setEnable(boolean enable);
}
