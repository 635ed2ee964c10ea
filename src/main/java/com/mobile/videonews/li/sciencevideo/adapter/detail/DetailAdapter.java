/*
 * Builds and binds the detail page list. It creates a DetailPageHolder for view type 1001 and
 * hands every other type to PlayRecyclerAdapter. For each ItemDataBean bound to a detail holder,
 * it passes in the adapter-owned selection array, the row position and the current playback
 * listener before calling bind.
 */
package com.mobile.videonews.li.sciencevideo.adapter.detail;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.adapter.detail.holder.DetailPageHolder;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;

/**
 * @类名：详情页列表的适配器
 */
public class DetailAdapter extends PlayRecyclerAdapter {

    private PlayerControlListener playbackListener;
    /**
     * One array per adapter, shared by all detail holders and indexed by adapter position, so
     * selection state is not lost when holders are recycled.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * Holders read this only when they are bound, so rows already bound keep the old listener
     * until they are rebound.
     */
    public void setPlaybackListener(PlayerControlListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        DetailPageHolder holder = null;
        // 1001：详情页条目类型
        if (viewType == 1001) {
            holder = DetailPageHolder.create(parent);
        }
        // Only detail holders get the click listener here; other view types fall through to the
        // base adapter, which creates them.
        if (null != holder) {
            holder.setCallback(itemClickListener);
            return holder;
        }
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The base class binds first. Non-ItemDataBean items then stop here, and non-detail
        // holders are ignored.
        super.bindItemViewHolder(baseHolder, position);
        if (!(getItem(position) instanceof ItemDataBean)) {
            return;
        }
        ItemDataBean itemDataBean = (ItemDataBean) getItem(position);
        if (baseHolder instanceof DetailPageHolder) {
            DetailPageHolder holder = (DetailPageHolder) baseHolder;
            // Selection states and the listener are set before bind so the holder can use them
            // while binding.
            holder.setSelectedStates(checkedStates, position);
            holder.setPlayerListener(playbackListener);
            holder.bind(itemDataBean);
        }
    }

}
