/*
 * Wraps a list of topics: invalidate replaces a null list with an empty one and invalidates each
 * TopicInfo, while operateData is inherited from the base class as it is.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.person;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class TopicListProtocol extends BaseNextUrlProtocol{
	private List<TopicInfo> data;
	public List<TopicInfo> getData() {
		return data;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (null == data) {
			data = new ArrayList<TopicInfo>();
		}
		for (TopicInfo item : data) {
			item.invalidate();
		}
	}

	
	public void setData(List<TopicInfo> data) {
		this.data = data;
	}
}
