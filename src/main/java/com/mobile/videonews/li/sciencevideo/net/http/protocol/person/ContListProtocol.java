/*
 * Wraps a list of ListContInfo content items behind getContList and setContList, which read and
 * write the data field. invalidate replaces a null list with an empty one and invalidates each
 * item, and operateData forwards to each item.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.person;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据栏目请求内容列表返回数据 --又是另一种格式的返回
 *
 */
public class ContListProtocol extends BaseNextUrlProtocol{
	private List<ListContInfo> data;
	
	public List<ListContInfo> getContList() {
		return data;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (null == data) {
			data = new ArrayList<ListContInfo>();
		}
		for (ListContInfo contListInfo : data) {
			contListInfo.invalidate();
		}
	}
	
	@Override
	public void operateData() {
		super.operateData();
		// This loop needs data to be non-null, so invalidate or setContList with a list must come
		// first.
		for (ListContInfo listContInfo : data) {
			listContInfo.operateData();
		}
	}
	
	public void setContList(List<ListContInfo> contList) {
		data = contList;
	}
}
