/*
 * Shows one saved address in the points feature and reports actions on it. bind fills the name and
 * phone, the full address and the default marker from an AddressInfo. onClick sends the row's
 * adapter position with an event code: 906 for the default icon or its label, 901 for modify and
 * 907 for delete. Taps are throttled by FastClickUtil.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.AddressInfo;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

/**
 * <p>
 * Description:积分地址清单列表ViewHolder
 * </p>
 */
public class PointsAddressHolder extends BaseRecyclerHolder implements
		View.OnClickListener {

	private TextView nameAndPhoneView;
	private TextView addressView;
	private ImageView defaultIconView;
	private TextView defaultTitleView;
	private TextView modifyView,deleteView;
	
	private TextView alignTopView;

	public PointsAddressHolder(Context context, View itemView) {
		super(context, itemView);
		nameAndPhoneView = (TextView) itemView.findViewById(R.id.tv_name_phone);
		addressView = (TextView) itemView.findViewById(R.id.tv_points_address);
		defaultIconView = (ImageView) itemView.findViewById(R.id.iv_set_default);
		defaultTitleView = (TextView) itemView.findViewById(R.id.tv_set_default_title);
		modifyView = (TextView) itemView.findViewById(R.id.tv_modify_address);
		deleteView = (TextView) itemView.findViewById(R.id.tv_delete_address);

		alignTopView = (TextView) itemView.findViewById(R.id.tv_align_top);
		// The icon and its label share one handler, so tapping either sends the same event.
		defaultIconView.setOnClickListener(this);
		defaultTitleView.setOnClickListener(this);
		modifyView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}

	public static PointsAddressHolder create(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_address_list, null, false);
		PointsAddressHolder holder = new PointsAddressHolder(context, view);
		return holder;
	}

	public View getItemView() {
		return itemView;
	}

	@Override
	public void onClick(View v) {
		// Taps that FastClickUtil flags as too quick are dropped before any event is sent.
		if (FastClickUtil.isFastClick()) {
			return;
		}

		// Without a callback, taps on any of the four views do nothing.
		if (null != callback) {
			if (v.getId() == R.id.iv_set_default
					|| v.getId() == R.id.tv_set_default_title) {
				callback.onItemEvent(906,
						getBindingAdapterPosition(), -1, v);
			} else if (v.getId() == R.id.tv_modify_address) {
				callback.onItemEvent(901,
						getBindingAdapterPosition(), -1, v);
			} else if(v.getId() == R.id.tv_delete_address) {
				callback.onItemEvent(907,
						getBindingAdapterPosition(), -1, v);
			} 
		}
	}

	public void bind(ItemDataBean itemDataBean) {
		if (itemDataBean.getData() instanceof AddressInfo) {
			AddressInfo addressInfo = (AddressInfo) itemDataBean.getData();
			addressInfo.invalidate();
			// The name and mobile are joined by a comma; for example, name A and mobile 123
			// display as "A,123".
			nameAndPhoneView.setText(addressInfo.getName() + ","
					+ addressInfo.getMobile());
			// The city area and detailed address are concatenated with no separator between them.
			addressView.setText(addressInfo.getCityArea()
					+ addressInfo.getDetailedAddress());

			// Only the exact string "1" marks the default address. Any other value, including
			// null, shows the unselected icon and the set-as-default text.
			if ("1".equals(addressInfo.getIsDefault())) {
				defaultIconView
						.setImageResource(R.drawable.icon_address_select);
				defaultTitleView.setText("默认地址");
			} else {
				defaultIconView
						.setImageResource(R.drawable.icon_address_unselect);
				defaultTitleView.setText("设为默认地址");
			}
		}
	}

}
