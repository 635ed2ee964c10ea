/*
 * Carries an ad position's lid and display time. The only constructor takes the lid, and
 * invalidate turns either field from null to "".
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**广告位信息
 */
public class AdLocInfo extends BaseLogProtocol{

	/**
	 * No no-argument constructor is declared, so every instance is created with a lid, though that
	 * value may still be null.
	 */
	public AdLocInfo(String lid) {
		super();
		this.lid = lid;
	}

	private String lid;
	private String displayTime;
	
	public String getDisplayTime() {
		return displayTime;
	}
	public String getLid() {
		return lid;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(lid)) {
			lid = "";
		}
		if (TextUtils.isEmpty(displayTime)) {
			displayTime = "";
		}
	}
	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	@Override
	public void operateData() {
		super.operateData();
	}
}
