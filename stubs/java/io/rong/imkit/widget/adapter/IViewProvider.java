package io.rong.imkit.widget.adapter;

import android.view.ViewGroup;

/**
 * Stand-in for RongCloud IMKit's row provider (an IM service, not rebuilt): makes and binds the
 * rows for the items it claims.
 */
public interface IViewProvider<T> {
    boolean isItemViewType(T item);

    ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(ViewHolder holder, T item, int position);
}
