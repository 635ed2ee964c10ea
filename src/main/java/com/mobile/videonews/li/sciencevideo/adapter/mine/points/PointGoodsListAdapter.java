/*
 * Creates and binds the rows of the points store list. Type 101 builds a PointsGoodsHeaderHolder
 * and 201 a PointsGoodsItemHolder, each wired to the adapter's itemClickListener.
 * bindItemViewHolder casts the position's item to ItemDataBean and hands it to the holder's
 * bindData.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;

/**
 * <p>
 * Description:积分商城列表Adapter
 * </p>
 */

public class PointGoodsListAdapter extends PlayRecyclerAdapter {
	public static final int TYPE_HEADER = 101;
	public static final int TYPE_ITEM = 201;

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
			int viewType) {
		switch (viewType) {
		case TYPE_HEADER: {
			PointsGoodsHeaderHolder holder = PointsGoodsHeaderHolder
					.create(parent.getContext());
			holder.setCallback(itemClickListener);
			return holder;
		}
		case TYPE_ITEM: {
			PointsGoodsItemHolder holder = PointsGoodsItemHolder.create(parent
					.getContext());
			holder.setCallback(itemClickListener);
			return holder;
		}

		}
		// Any view type other than 101 or 201 yields null.
		return null;
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder,
			final int position) {
		ItemDataBean itemData = (ItemDataBean) getItem(position);

		// Clears a listener a recycled row root may still carry, leaving click handling to the
		// holder's own views.
		holder.itemView.setOnClickListener(null);
		if (holder instanceof PointsGoodsHeaderHolder) {
			((PointsGoodsHeaderHolder) holder).bindData(itemData);
		} else if (holder instanceof PointsGoodsItemHolder) {
			((PointsGoodsItemHolder) holder).bindData(itemData);
		}
	}
}
