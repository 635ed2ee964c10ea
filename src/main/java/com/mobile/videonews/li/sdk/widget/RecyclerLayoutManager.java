/*
 * A GridLayoutManager that swallows index errors thrown while laying out children, leaving the
 * list as it stands until the next layout.
 */
package com.mobile.videonews.li.sdk.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表布局，忽略数据变化过快时布局阶段的越界异常
 */
public class RecyclerLayoutManager extends GridLayoutManager {

    public RecyclerLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception still reaches the
            // caller.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // 数据在布局时被修改，下一次布局会恢复
        }
    }
}
