/*
 * Holds one points-exchange record as strings: when it happened, how many points it cost, its
 * status and the item name.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class ExchangeRecordInfo extends BaseLogProtocol {
	// 兑换时间
	private String convertTime = "";
	// 积分数
	private String integral = "";
	// 兑换状态
	private String status = "";
	// 商品名称
	private String title = "";

	public String getConvertTime() {
		return convertTime;
	}

	public String getIntegral() {
		return integral;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// The fields start as "", but a setter or parser can still store null. This step turns
		// such nulls back into "", so the getters return non-null strings after invalidate.
		if (TextUtils.isEmpty(convertTime)) {
			convertTime = "";
		}
		if (TextUtils.isEmpty(integral)) {
			integral = "";
		}
		if (TextUtils.isEmpty(status)) {
			status = "";
		}
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
	}

	@Override
	public void operateData() {
		// There are no nested objects, so only the parent's processing runs.
		super.operateData();
	}

	public void setConvertTime(String convertTime) {
		this.convertTime = convertTime;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
