/*
 * Shows one location search result, with its name and address, and reports taps on it. bind copies
 * the name and address from a LocationSearchBean into the two labels and also keeps the address in
 * a field. A tap on the row container sends event 905 with the row's adapter position to the
 * callback.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.bean.LocationSearchBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

/**
 * <p>
 * Description:地点列表ViewHolder
 * </p>
 */
public class LocationItemHolder extends BaseRecyclerHolder implements
		View.OnClickListener {
	
	private TextView nameView, addressView;
	
	private RelativeLayout containerLayout;
	
	/**
	 * Holds the address from the last bind of a LocationSearchBean, and stays empty until one is
	 * bound.
	 */
	private String address = "";

	public LocationItemHolder(Context context, View itemView) {
		super(context, itemView);
		containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_location);
		nameView = (TextView) itemView.findViewById(R.id.tv_locate);
		addressView = (TextView) itemView.findViewById(R.id.tv_locate_detail);
		containerLayout.setOnClickListener(this);
	}

	public static LocationItemHolder create(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_location, null, false);
		LocationItemHolder holder = new LocationItemHolder(context, view);
		return holder;
	}

	public View getItemView() {
		return itemView;
	}

	@Override
	public void onClick(View v) {
		// The adapter position is passed as it is, with no header offset, and the third argument
		// is always -1.
		if(v.getId() == R.id.rl_location) {
			if(null != callback) {
				callback.onItemEvent(905, getBindingAdapterPosition(), -1, v);
			}
		}
	}

	public void bind(ItemDataBean itemDataBean) {
		// Data of any other type leaves both labels as they were last bound.
		if(itemDataBean.getData() instanceof LocationSearchBean) {
			LocationSearchBean locationSearchBean = (LocationSearchBean)itemDataBean.getData();
			
			nameView.setText(locationSearchBean.getName());
			this.address = locationSearchBean.getAddr();
			addressView.setText(locationSearchBean.getAddr());
		}
	}

}
