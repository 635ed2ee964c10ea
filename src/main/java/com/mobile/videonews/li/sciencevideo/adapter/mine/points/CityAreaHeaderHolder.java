/*
 * Renders the header of the province, city and district picker, showing the choice made so far as
 * three labels. bind reads the full province list and three selection indices from the
 * ItemDataBean. An index of -1 marks that level as unchosen. The first unchosen level shows the
 * "请选择" prompt in the city_red colour, while the levels before it show their names in the assist
 * text colour. onClick forwards taps on the province or city label to an AddressView callback,
 * throttled by FastClickUtil.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.listener.AddressView;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CitysAreaListInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ProvinceAreaListInfo;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

import java.util.List;

/**
 * <p>
 * Description:积分省市区选择清单表头ViewHolder
 * </p>
 */
public class CityAreaHeaderHolder extends BaseRecyclerHolder implements
		View.OnClickListener {

	private TextView provinceView;
	private TextView cityView;
	private TextView districtView;

	/**
	 * province 省下标 city 城市下标 district 区县下表
	 **/
	private int provinceIndex, cityIndex, districtIndex;

	public CityAreaHeaderHolder(Context context, View itemView) {
		super(context, itemView);
		provinceView = (TextView) itemView.findViewById(R.id.tv_area_province);
		cityView = (TextView) itemView.findViewById(R.id.tv_area_city);
		districtView = (TextView) itemView.findViewById(R.id.tv_area_district);

		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		districtView.setOnClickListener(this);
	}

	public static CityAreaHeaderHolder create(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_city_area_header, null, false);
		CityAreaHeaderHolder holder = new CityAreaHeaderHolder(context, view);
		return holder;
	}

	public View getItemView() {
		return itemView;
	}

	@Override
	public void onClick(View v) {
		// Taps that FastClickUtil reports as too quick are dropped, so a double tap sends one
		// event.
		if (FastClickUtil.isFastClick()) {
			return;
		}

		// The callback must also implement AddressView; any other callback, or none, receives no
		// event.
		if (null != callback && callback instanceof AddressView) {
			// A province tap sends event 902 with every index -1. A city tap sends 903 with the
			// stored province index and this holder's own adapter position as the next two
			// arguments.
			if (v.getId() == R.id.tv_area_province) {
				((AddressView) callback).onAreaClick(
						902, -1, -1, -1, v);
			} else if (v.getId() == R.id.tv_area_city) {
				((AddressView) callback).onAreaClick(
						903, provinceIndex,
						getBindingAdapterPosition(), -1, v);
			} else if (v.getId() == R.id.tv_area_district) {
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void bind(ItemDataBean itemDataBean) {

		// Only the List type is checked; the elements are cast unchecked to ProvinceAreaListInfo,
		// and a mismatch surfaces later as a ClassCastException on get.
		if (itemDataBean.getData() instanceof java.util.List) {
			List<ProvinceAreaListInfo> allAreaList = (List<ProvinceAreaListInfo>) itemDataBean
					.getData();
			provinceIndex = itemDataBean.getProvince();
			cityIndex = itemDataBean.getCity();
			districtIndex = itemDataBean.getDistrict();

			// Example: province -1 shows the prompt on the province label and blanks the others.
			// Province 2 with city -1 shows province 2's name and prompts for the city.
			if(-1 == provinceIndex) {
				provinceView.setText("请选择");
				provinceView.setTextColor(context.getResources().getColor(R.color.city_red));
				
				cityView.setText("");
				districtView.setText("");
			} else {
				
				if(-1 == cityIndex) {
					provinceView.setText(allAreaList.get(provinceIndex).getProvinceName());
					provinceView.setTextColor(context.getResources().getColor(R.color.li_assist_text_color));
					
					cityView.setText("请选择");
					cityView.setTextColor(context.getResources().getColor(R.color.city_red));
					districtView.setText("");
				} else {
					// Only a -1 district is handled. With all three indices set, no branch runs
					// and the labels keep their last bound text and colours.
					if(-1 == districtIndex) {
						provinceView.setText(allAreaList.get(provinceIndex).getProvinceName());
						provinceView.setTextColor(context.getResources().getColor(R.color.li_assist_text_color));
						
						// The city entry is cast to CitysAreaListInfo to read its name. cityIndex
						// must lie within that province's city list, or get throws
						// IndexOutOfBoundsException.
						cityView.setText(((CitysAreaListInfo) allAreaList.get(provinceIndex).getCitys().get(cityIndex)).getCityName());
						cityView.setTextColor(context.getResources().getColor(R.color.li_assist_text_color));
						
						districtView.setText("请选择");
						districtView.setTextColor(context.getResources().getColor(R.color.city_red));
					}
				}
			}

		}

	}

}
