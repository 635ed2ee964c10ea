/*
 * ViewHolder base that keeps the context and an optional ItemActionListener, and offers a typed
 * view lookup.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    protected ItemActionListener callback;
    protected Context context;

    public BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public <T extends View> T findView(int id) {
        // -1 is treated as no view and returns null without a lookup; the result type is inferred
        // at the call site.
        if (id == -1) {
            return null;
        }
        return itemView.findViewById(id);
    }

    public void setCallback(ItemActionListener listener) {
        this.callback = listener;
    }

    public interface ItemActionListener {
        /**
         * BaseRecyclerAdapter sends event 1 with child position -1 for a row click.
         */
        void onItemEvent(int event, int position, int childPosition, View itemView);

        void onScrollIdle();
    }
}
