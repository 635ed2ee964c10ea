/*
 * Wraps a list of InterestInfo items: invalidate replaces a null list with an empty one and
 * invalidates each item, and operateData then forwards to each item in index order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.person;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.InterestInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: 兴趣列表
 */
public class InterestListProtocol extends BaseNextUrlProtocol{
	private List<InterestInfo> data;
	public List<InterestInfo> getData() {
		return data;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (null == data) {
			data = new ArrayList<InterestInfo>();
		}
		for (InterestInfo item : data) {
			item.invalidate();
		}
	}
	
	@Override
	public void operateData() {
		super.operateData();
		// data.size() throws NullPointerException if data is still null, so invalidate or setData
		// with a list must come first.
		for (int i = 0; i < data.size(); i++) {
			InterestInfo interestInfo = data.get(i);
			interestInfo.operateData();
		}
	}
	
	public void setData(List<InterestInfo> data) {
		this.data = data;
	}
}
