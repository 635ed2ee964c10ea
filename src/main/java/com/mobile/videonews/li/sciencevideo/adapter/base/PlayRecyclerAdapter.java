/*
 * A play-capable list adapter that hands holder creation and binding to RecyclerHolderFactory,
 * with each item's view type taken from its ItemDataBean card type.
 */
package com.mobile.videonews.li.sciencevideo.adapter.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;

import java.util.List;

public class PlayRecyclerAdapter extends BasePlayRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int cardType) {
        return RecyclerHolderFactory.createHolder(this, viewGroup, cardType);
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof ItemDataBean) {
            return ((ItemDataBean) getItem(position)).getCardType();
        }
        // Items that are not ItemDataBean get type 1, which createHolder has no case for, so they
        // get a DefaultRecyclerHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A non-empty payload list means a partial update and is routed to bindPartial; otherwise
        // the base class handles the bind.
        if (payloads != null && payloads.size() > 0) {
            RecyclerHolderFactory.bindPartial(this, holder, position, payloads);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerHolderFactory.bindHolder(this, holder, position);
    }
}
