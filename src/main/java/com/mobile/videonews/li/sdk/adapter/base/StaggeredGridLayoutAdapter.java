/*
 * Adapter base for staggered grids that decides, each time a row view is attached, whether it
 * spans all columns. A FullSpanCallback marks header, footer and other full-width positions;
 * without one, every row takes a single column.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class StaggeredGridLayoutAdapter extends BaseRecyclerAdapter {

    public interface FullSpanCallback {
        boolean isFooterPosition(int position);

        boolean isHeaderPosition(int position);

        boolean isFullSpanPosition(int position);
    }

    private FullSpanCallback fullSpanCallback;

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Rows laid out by another layout manager have other params and are skipped.
        return layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    public void setFullSpanCallback(FullSpanCallback callback) {
        this.fullSpanCallback = callback;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredItem(holder)) {
            // Uses the adapter position at attach time.
            updateFullSpan(holder, holder.getAdapterPosition());
        }
    }

    protected void updateFullSpan(RecyclerView.ViewHolder holder, int position) {
        // Casts without checking, so a direct caller must pass a holder whose params are
        // StaggeredGridLayoutManager.LayoutParams.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (fullSpanCallback == null) {
            layoutParams.setFullSpan(false);
            return;
        }
        if (fullSpanCallback.isHeaderPosition(position) || fullSpanCallback.isFooterPosition(position) || fullSpanCallback.isFullSpanPosition(position)) {
            layoutParams.setFullSpan(true);
        } else {
            layoutParams.setFullSpan(false);
        }
    }

}
