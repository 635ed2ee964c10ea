/*
 * Wraps a list of comment messages: invalidate replaces a null list with an empty one and then
 * invalidates each entry, and operateData forwards to each entry in list order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.msg;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论消息列表
 *  
 */
public class MsgCommentListProtocol extends BaseNextUrlProtocol {
	private List<MsgCommentInfo> data;
	public List<MsgCommentInfo> getData() {
		return data;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (null == data) {
			data = new ArrayList<MsgCommentInfo>();
		}
		for (MsgCommentInfo item : data) {
			item.invalidate();
		}
	}
	
	@Override
	public void operateData() {
		super.operateData();
		// data is read without a null check, so invalidate, or setData with a non-null list, must
		// run first; an empty list just skips the loop.
		for (int i = 0; i < data.size(); i++) {
			MsgCommentInfo msgCommentInfo = data.get(i);
			msgCommentInfo.operateData();
		}
	}
	
	public void setData(List<MsgCommentInfo> data) {
		this.data = data;
	}
}
