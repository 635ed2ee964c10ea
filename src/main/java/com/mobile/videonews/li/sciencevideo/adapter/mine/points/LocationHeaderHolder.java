/*
 * Inflates the location list's header row. It looks up no views, binds no data and ignores clicks,
 * so its content comes entirely from the item_location_header layout.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

/**
 * <p>
 * Description:地点选择清单清单表头ViewHolder
 * </p>
 */
public class LocationHeaderHolder extends BaseRecyclerHolder implements
		View.OnClickListener {

	public LocationHeaderHolder(Context context, View itemView) {
		super(context, itemView);
	}

	/**
	 * The null parent and false attachToRoot give a detached view that the RecyclerView attaches
	 * itself.
	 */
	public static LocationHeaderHolder create(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_location_header, null, false);
		LocationHeaderHolder holder = new LocationHeaderHolder(context, view);
		return holder;
	}

	public View getItemView() {
		return itemView;
	}

	@Override
	public void onClick(View v) {
		
	}

	public void bind(ItemDataBean itemDataBean) {
		
	}

}
