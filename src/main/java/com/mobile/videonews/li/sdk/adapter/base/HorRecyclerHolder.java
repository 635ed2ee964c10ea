/*
 * Like BaseHorRecyclerHolder but with a LinearLayoutManager and no getContext: a row that hosts
 * its own list, exposes its visible positions, count and items, and reports when scrolling goes
 * idle.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorRecyclerHolder extends BaseRecyclerHolder {
    /**
     * Neither is set here; subclasses must assign both before the getters run.
     */
    protected LinearLayoutManager layoutManager;
    protected BaseRecyclerAdapter adapter;

    public HorRecyclerHolder(Context context, View itemView) {
        super(context, itemView);
    }

    protected void handleScrollStateChanged(RecyclerView recyclerView, int state) {
        // Only SCROLL_STATE_IDLE reaches onScrollIdle, and only when a callback is set.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (callback != null) {
                callback.onScrollIdle();
            }
        }
    }

    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public Object getItem(int position) {
        return adapter.getItem(position);
    }
}
