/*
 * Carries four configuration strings from the server: a points-rules page and its title, an app
 * store id and the lid value. After invalidate, each of the four is non-null.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class ConfigInfo extends BaseLogProtocol {
	// 积分规则的tile
	private String agreementTipTitle;
	// 积分规则的页面
	private String creditUrl;
	// iTunes 的appstore 中应用的appId
	private String itunesId;
	/**
	 * 激活用户lid
	 */
	private String lid;

	public String getAgreementTipTitle() {
		return agreementTipTitle;
	}

	public String getCreditUrl() {
		return creditUrl;
	}

	public String getItunesId() {
		return itunesId;
	}

	public String getLid() {
		return lid;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// A null value becomes "", and any non-empty value is kept as received.
		if (TextUtils.isEmpty(itunesId)) {
			itunesId = "";
		}
		if (TextUtils.isEmpty(creditUrl)) {
			creditUrl = "";
		}
		if (TextUtils.isEmpty(agreementTipTitle)) {
			agreementTipTitle = "";
		}
		if (TextUtils.isEmpty(lid)) {
			lid = "";
		}
	}

	@Override
	public void operateData() {
		// There are no nested objects, so only the parent's processing runs.
		super.operateData();

	}

	public void setAgreementTipTitle(String agreementTipTitle) {
		this.agreementTipTitle = agreementTipTitle;
	}

	public void setCreditUrl(String creditUrl) {
		this.creditUrl = creditUrl;
	}

	public void setItunesId(String itunesId) {
		this.itunesId = itunesId;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}
}
