/*
 * Holder for a row that hosts its own RecyclerView. It exposes that list's visible positions,
 * items and count, and reports when scrolling stops.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

public class BaseHorRecyclerHolder extends BaseRecyclerHolder {
    /**
     * Neither field is set here; a subclass must assign both before the position, count or item
     * getters run, since they dereference them.
     */
    protected RecyclerLayoutManager layoutManager;
    protected BaseRecyclerAdapter adapter;

    public BaseHorRecyclerHolder(Context context, View itemView) {
        super(context, itemView);
    }

    protected void handleScrollStateChanged(RecyclerView recyclerView, int state) {
        // Only the idle state is reported; other states are ignored, and so is a null callback.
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

    public Context getContext() {
        return context;
    }

    public Object getItem(int position) {
        return adapter.getItem(position);
    }

}
