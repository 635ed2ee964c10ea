/*
 * Wraps a list of system messages held as UnReadMsgInfo items: invalidate swaps a null list for an
 * empty ArrayList and invalidates every item, and operateData then calls each item's operateData
 * in list order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.msg;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UnReadMsgInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Class:系统消息列表
 */
public class MsgSystemListProtocol extends BaseNextUrlProtocol{
	private List<UnReadMsgInfo> data;
	public List<UnReadMsgInfo> getData() {
		return data;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (null == data) {
			data = new ArrayList<UnReadMsgInfo>();
		}
		for (UnReadMsgInfo item : data) {
			item.invalidate();
		}
	}
	
	@Override
	public void operateData() {
		super.operateData();
		// data must be non-null here, which invalidate ensures; calling this on a fresh object
		// with no list set throws NullPointerException.
		for (int i = 0; i < data.size(); i++) {
			UnReadMsgInfo MsgInfo = data.get(i);
			MsgInfo.operateData();
		}
	}
	
	public void setData(List<UnReadMsgInfo> data) {
		this.data = data;
	}
}
