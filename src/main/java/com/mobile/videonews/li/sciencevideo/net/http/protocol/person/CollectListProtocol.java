/*
 * Wraps a list of collected items: invalidate makes sure the list exists and normalizes each
 * CollectListInfo, and operateData then forwards to every entry in order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.person;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectListInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏内容列表
 *
 */
public class CollectListProtocol extends BaseNextUrlProtocol{
	private List<CollectListInfo> data;
	
	public List<CollectListInfo> getData() {
		return data;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		if(null == data){
			data = new ArrayList<CollectListInfo>();
		}
		for(CollectListInfo collectListInfo : data){
			collectListInfo.invalidate();
		}
	}
	
	@Override
	public void operateData() {
		super.operateData();
		// The enhanced for loop needs data to be non-null, so invalidate or setData with a list
		// must come first; an empty list runs no iterations.
		for (CollectListInfo collectListInfo : data){
			collectListInfo.operateData();
		}
	}
	
	public void setData(List<CollectListInfo> data) {
		this.data = data;
	}

}
