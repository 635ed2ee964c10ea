/*
 * Describes an interest tag by its name, background colour and background image url. After
 * invalidate, all three are non-null.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 兴趣标签实体
 */
public class InterestInfo extends BaseLogProtocol {

	/**
	 * 标签背景图的url
	 */
	private String bgImageUrl;
	/**
	 * 背景颜色
	 */
	private String color;
	/**
	 *标签名称
	 */
	private String name;

	public String getBgImageUrl() {
		return bgImageUrl;
	}

	public String getColor() {
		return color;
	}

	public String getName() {
		return name;
	}


	@Override
	public void invalidate() {
		super.invalidate();
		// Each null string becomes "", and any non-empty value is kept exactly as received.
		if (TextUtils.isEmpty(bgImageUrl)) {
			bgImageUrl = "";
		}
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		if (TextUtils.isEmpty(color)) {
			color = "";
		}
	}

	@Override
	public void operateData() {
		// There are no nested objects, so only the parent's processing runs.
		super.operateData();


	}

	public void setBgImageUrl(String bgImageUrl) {
		this.bgImageUrl = bgImageUrl;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setName(String name) {
		this.name = name;
	}

}
