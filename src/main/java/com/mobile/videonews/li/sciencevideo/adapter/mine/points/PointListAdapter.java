/*
 * Drives the points list with three row kinds: header, title and detail, under view types 1, 2 and
 * 3. Each kind is built by its holder's create and given the adapter's itemClickListener as
 * callback. bindItemViewHolder casts the position's item to ItemDataBean and calls bindData on
 * whichever of the three holders it receives.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;

/**
 * <p>
 * Description:积分清单列表Adapter
 * </p>
 */

public class PointListAdapter extends PlayRecyclerAdapter {
	/**
	 * The codes here are 1, 2 and 3, unlike the 101 and 201 used by the sibling adapters, so view
	 * types from one adapter do not match another's.
	 */
	public static final int TYPE_HEADER = 1;
	public static final int TYPE_TITLE = 2;
	public static final int TYPE_DETAIL = 3;

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
			int viewType) {
		switch (viewType) {
		case TYPE_HEADER: {
			PointsListHeaderHolder holder = PointsListHeaderHolder
					.create(parent.getContext());
			holder.setCallback(itemClickListener);
			return holder;
		}
		case TYPE_TITLE : {
			PointsListTitleHolder holder = PointsListTitleHolder.create(parent.getContext());
			holder.setCallback(itemClickListener);
			return holder;
		}
		case TYPE_DETAIL : {
			PointsListDetailHolder holder = PointsListDetailHolder.create(parent.getContext());
			holder.setCallback(itemClickListener);
			return holder;
		}

		}
		// Any view type outside 1 to 3 returns null.
		return null;
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder,
			final int position) {
		ItemDataBean itemData = (ItemDataBean) getItem(position);

		// The row root's listener is reset on each bind, so a reused row never keeps a click
		// handler from its previous position.
		holder.itemView.setOnClickListener(null);
		if (holder instanceof PointsListHeaderHolder) {
			((PointsListHeaderHolder) holder).bindData(itemData);
		}  else if (holder instanceof PointsListTitleHolder) {
			((PointsListTitleHolder) holder).bindData(itemData);
		} else if(holder instanceof PointsListDetailHolder) {
			((PointsListDetailHolder) holder).bindData(itemData);
		}
	}
}
