/*
 * Holds account figures as strings: balance, total incoming, status, freeze reason and a payout
 * account. invalidate makes sure no field is null. operateData adds nothing beyond the base class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**帐户信息
 */
public class AccountInfo extends BaseLogProtocol{

	private String balance = "";
	private String totalIncoming = "";
	private String status = "";
	private String freezeReason = "";
	private String aliPayAccount = "";
	
	public String getAliPayAccount() {
		return aliPayAccount;
	}
	public String getBalance() {
		return balance;
	}
	public String getFreezeReason() {
		return freezeReason;
	}
	public String getStatus() {
		return status;
	}
	public String getTotalIncoming() {
		return totalIncoming;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		// TextUtils.isEmpty is true for null and for "", so each check only really changes null.
		// For example, setBalance(null) followed by invalidate leaves balance as "", while ""
		// stays "".
		if (TextUtils.isEmpty(balance)) {
			balance = "";
		}
		if (TextUtils.isEmpty(totalIncoming)) {
			totalIncoming = "";
		}
		if (TextUtils.isEmpty(status)) {
			status = "";
		}
		if (TextUtils.isEmpty(freezeReason)) {
			freezeReason = "";
		}
		if (TextUtils.isEmpty(aliPayAccount)) {
			aliPayAccount = "";
		}
	}
	public void setAliPayAccount(String aliPayAccount) {
		this.aliPayAccount = aliPayAccount;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setFreezeReason(String freezeReason) {
		this.freezeReason = freezeReason;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTotalIncoming(String totalIncoming) {
		this.totalIncoming = totalIncoming;
	}
	/**
	 * There are no nested objects, so this only runs the base class step.
	 */
	@Override
	public void operateData() {
		super.operateData();
	}
}
