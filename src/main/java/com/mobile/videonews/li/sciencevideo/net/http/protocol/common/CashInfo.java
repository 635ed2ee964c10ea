/*
 * Holds a money record: title, amount, time, object id, user id and type, all as strings.
 * invalidate turns any null field into "". operateData adds nothing beyond the base class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**现金信息
 */
public class CashInfo extends BaseLogProtocol{

	private String title="";
	private String money="";
	private String time="";
	
	/**
	 * Unlike the three fields above, these start as null and only become "" once invalidate has
	 * run.
	 */
	private String objectId;
	private String userId;
	private String type;
	
	public String getMoney() {
		return money;
	}
	public String getObjectId() {
		return objectId;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public String getUserId() {
		return userId;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		if (TextUtils.isEmpty(money)) {
			money = "";
		}
		if (TextUtils.isEmpty(time)) {
			time = "";
		}
		// The same null-to-"" rule applies to the fields that have no initializer, so after
		// invalidate all six getters return non-null values.
		if (TextUtils.isEmpty(objectId)) {
			objectId = "";
		}
		if (TextUtils.isEmpty(userId)) {
			userId = "";
		}
		if (TextUtils.isEmpty(type)) {
			type = "";
		}
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	@Override
	public void operateData() {
		super.operateData();
	}
}
