/*
 * Makes the footer, and any holder that implements FullSpanItem and returns true, span every
 * column of a StaggeredGridLayoutManager. It does this as each holder is attached to the window.
 * Holders whose layout params are not the staggered kind are skipped.
 */
package com.mobile.videonews.li.sciencevideo.adapter.main;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;

public class StaggeredGridAdapter extends PlayRecyclerAdapter {

    private boolean hasFooter = false;

    public StaggeredGridAdapter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    private void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
        // Only ever turns full span on. This sets it on the holder's own layout params; nothing
        // here turns it off.
        if (isFooterPosition(position) || isFullSpanHolder(holder)) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    private boolean hasStaggeredParams(RecyclerView.ViewHolder holder) {
        return holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The check comes first because applyFullSpan casts the layout params to the staggered
        // type.
        if (hasStaggeredParams(holder)) {
            applyFullSpan(holder, holder.getLayoutPosition());
        }
    }


    private boolean isFooterPosition(int position) {
        // The footer position depends on hasFooter. If getItemCount() returns 10, position 11 is
        // the footer when hasFooter is true, and position 10 when it is false.
        return position == (hasFooter ? (getItemCount() + 1) : getItemCount());
    }

    private boolean isFullSpanHolder(RecyclerView.ViewHolder holder) {
        // Implementing FullSpanItem is not enough; the holder must also return true from
        // isFullSpan.
        return holder instanceof FullSpanItem && ((FullSpanItem) holder).isFullSpan();
    }

}
