/*
 * Shows one selectable place name in the province, city and district picker, and reports which
 * entry was tapped. bind stores the current selection indices from the ItemDataBean and sets the
 * label from its String data. onClick converts the row's adapter position into an index at the
 * first level still unchosen. It sends that index with event 905 to an AddressView callback.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.listener.AddressView;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

/**
 * <p>
 * Description:积分省市区选择清单条目ViewHolder
 * </p>
 */
public class CityAreaHolder extends BaseRecyclerHolder implements
		View.OnClickListener {

	private TextView textView;

	private RelativeLayout containerLayout;

	/**
	 * province 省下标 city 城市下标 district 区县下表
	 **/
	private int provinceIndex, cityIndex, districtIndex;

	public CityAreaHolder(Context context, View itemView) {
		super(context, itemView);
		containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_city_area);
		textView = (TextView) itemView.findViewById(R.id.tv_area);
		containerLayout.setOnClickListener(this);
	}

	public static CityAreaHolder create(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_city_area, null, false);
		CityAreaHolder holder = new CityAreaHolder(context, view);
		return holder;
	}

	public View getItemView() {
		return itemView;
	}

	@Override
	public void onClick(View v) {
		// The same FastClickUtil throttle as the header applies, so rapid taps yield one event.
		if (FastClickUtil.isFastClick()) {
			return;
		}

		if (v.getId() == R.id.rl_city_area) {
			
			if (null != callback && callback instanceof AddressView) {
				
				// The tapped index fills the first level still at -1, using adapter position minus
				// 1. Example: province 4, city -1, tapped at position 3 sends (905, 4, 2, -1, v).
				if(-1 == provinceIndex) {
					((AddressView) callback).onAreaClick(
							905, getBindingAdapterPosition() - 1, -1, -1, v);
				} else {
					if(-1 == cityIndex) {
						((AddressView) callback).onAreaClick(
								905, provinceIndex, getBindingAdapterPosition() - 1, -1, v);
					} else {
						// When all three levels are already set, a tap sends nothing.
						if(-1 == districtIndex) {
							((AddressView) callback).onAreaClick(
									905, provinceIndex, cityIndex, getBindingAdapterPosition() - 1, v);
						}
					}
				}
			}
		}
	}

	public void bind(ItemDataBean itemDataBean) {

		if (itemDataBean.getData() instanceof java.lang.String) {
			provinceIndex = itemDataBean.getProvince();
			cityIndex = itemDataBean.getCity();
			districtIndex = itemDataBean.getDistrict();
			// Null or empty text leaves the label unchanged, although the indices above are still
			// updated.
			if(!TextUtils.isEmpty((String)itemDataBean.getData())) {
				textView.setText((String)itemDataBean.getData());
			}
		}

	}

}
