/*
 * Builds the card views for the horizontal strip and binds each ListContInfo item to one of them.
 * Each holder receives the adapter's item click listener, so a card click travels from the holder
 * to whoever set that listener. Before binding, the item is wrapped in a fresh ItemDataBean.
 */
package com.mobile.videonews.li.sciencevideo.adapter.search;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;

/**
 * 搜索 TOPPage 里面
 */
public class SearchInsideAdapter extends PlayRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        SearchInsideHolder holder = SearchInsideHolder.create(parent);
        // The listener is read when the holder is created, so it must be set on the adapter before
        // its first holder is made. SearchHorMoreHolder does this before calling setAdapter.
        holder.setCallback(itemClickListener);
        return holder;

    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchInsideHolder) {
            // The cast assumes every item is a ListContInfo. SearchHorMoreHolder.bindData adds
            // only such items.
            ListContInfo data = (ListContInfo) getItem(position);
            ItemDataBean mData = new ItemDataBean();
            mData.setData(data);
            ((SearchInsideHolder) holder).bindData(mData);
        }
    }


}
