/*
 * Creates and binds the rows of the province, city and district picker. View type 101 gets a
 * CityAreaHeaderHolder and 201 gets a CityAreaHolder; both receive the adapter's itemClickListener
 * as callback. At bind time each position's ItemDataBean is passed to the matching holder's bind.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;

public class CityAreaListAdapter extends PlayRecyclerAdapter {
	public static final int TYPE_HEADER = 101;
	public static final int TYPE_ITEM = 201;
	
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		case TYPE_HEADER : {
			CityAreaHeaderHolder holder = CityAreaHeaderHolder.create(parent.getContext());
			holder.setCallback(itemClickListener);
			return holder;
		}
		case TYPE_ITEM : {
			CityAreaHolder holder = CityAreaHolder.create(parent.getContext());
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

		 // Clears any listener left on the recycled row root, so taps reach the callback only
		 // through the listeners the holders set on inner views.
		 holder.itemView.setOnClickListener(null);
		 if (holder instanceof CityAreaHeaderHolder) {
			 ((CityAreaHeaderHolder) holder).bind(itemData);
		 } else if (holder instanceof CityAreaHolder) {
			 ((CityAreaHolder) holder).bind(itemData);
		 }
	}
}
