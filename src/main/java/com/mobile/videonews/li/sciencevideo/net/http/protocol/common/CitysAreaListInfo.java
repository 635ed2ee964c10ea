/*
 * Pairs a city name with its list of area names. invalidate guards only the name.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.List;

/**全部城市下区域列表
 */
public class CitysAreaListInfo extends BaseLogProtocol{
	
	private List<String> areas;
	private String cityName="";
	
	public List<String> getAreas() {
		return areas;
	}
	public String getCityName() {
		return cityName;
	}
	
	/**
	 * The areas list is not touched here, so getAreas may still return null after invalidate.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(cityName)) {
			cityName = "";
		}
	}
	public void setAreas(List<String> areas) {
		this.areas = areas;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	@Override
	public void operateData() {
		super.operateData();
	}
}
