/*
 * Holds a postal address record: id, city area, detailed address, default flag, mobile and name,
 * all kept as strings. invalidate restores "" to any field that a setter set to null. operateData
 * only defers to the base class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**地址信息
 */
public class AddressInfo extends BaseLogProtocol{

	/**
	 * Every field starts as "", so a freshly built instance is already null-free before invalidate
	 * runs.
	 */
	private String addressId = "";
	private String cityArea = "";
	private String detailedAddress = "";
	private String isDefault = "";
	private String mobile = "";
	private String name = "";
	
	public String getAddressId() {
		return addressId;
	}
	public String getCityArea() {
		return cityArea;
	}
	public String getDetailedAddress() {
		return detailedAddress;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		// isDefault is checked like the other fields. A null becomes "" and is not given any
		// default flag value.
		if (TextUtils.isEmpty(addressId)) {
			addressId = "";
		}
		if (TextUtils.isEmpty(cityArea)) {
			cityArea = "";
		}
		if (TextUtils.isEmpty(detailedAddress)) {
			detailedAddress = "";
		}
		if (TextUtils.isEmpty(isDefault)) {
			isDefault = "";
		}
		if (TextUtils.isEmpty(mobile)) {
			mobile = "";
		}
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public void setCityArea(String cityArea) {
		this.cityArea = cityArea;
	}
	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public void operateData() {
		super.operateData();
	}
}
