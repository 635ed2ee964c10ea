/*
 * Wraps a single CommentInfo as the response data. invalidate and operateData each run the base
 * class step first, then pass the same call on to the comment if one is set; a null data is left
 * null rather than replaced.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.comment;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 评论
 */
public class CommentProtocol extends BaseProtocol{
	
	private CommentInfo data;

	public CommentInfo getData() {
		return data;
	}

	public void setData(CommentInfo data) {
		this.data = data;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (data != null) {
			data.invalidate();
		}
	}
	
	@Override
	public void operateData() {
		super.operateData();
		if (data != null) {
			data.operateData();
		}
	}
}
