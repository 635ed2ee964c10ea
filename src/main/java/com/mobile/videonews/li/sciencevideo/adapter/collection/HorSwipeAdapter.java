/*
 * A PlayRecyclerAdapter that gives a SwipeBackLayout to each CollectionHorHolder it creates, so
 * the holder's horizontal list receives it. setSwipeBackLayout must be called before the holders
 * are created, because holders made earlier keep the value they got.
 */
package com.mobile.videonews.li.sciencevideo.adapter.collection;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.swipbackhelper.SwipeBackLayout;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;

public class HorSwipeAdapter extends PlayRecyclerAdapter {
    private SwipeBackLayout swipeBackLayout;

    public void setSwipeBackLayout(SwipeBackLayout swipeBackLayout) {
        this.swipeBackLayout = swipeBackLayout;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The base adapter builds the holder; only CollectionHorHolder instances receive the
        // layout, which is null if the setter was never called.
        RecyclerView.ViewHolder holder = super.createItemViewHolder(parent, viewType);
        if(holder instanceof CollectionHorHolder){
            ((CollectionHorHolder)holder).setSwipeBackLayout(swipeBackLayout);
        }
        return holder;
    }
}
