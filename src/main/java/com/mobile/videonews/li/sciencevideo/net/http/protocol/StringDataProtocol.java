/*
 * Response holding a plain string payload. invalidate replaces a null or empty value with "" so
 * getData is non-null afterwards, and operateData adds nothing to the base behavior.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

public class StringDataProtocol extends BaseNextUrlProtocol {

	private String data;

	public String getData() {
		return data;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(data)) {
			data = "";
		}
	}

	@Override
	public void operateData() {
		super.operateData();

	}

	public void setData(String data) {
		this.data = data;
	}



}
