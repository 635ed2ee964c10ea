/*
 * Wraps a list of CommonUploadInfo entries: invalidate replaces a null list with an empty one and
 * invalidates each entry, and operateData then forwards to each entry in order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommonUploadInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用上传中 协议内容
 *
 */
public class CommonUploadProtocol extends BaseNextUrlProtocol{
	private List<CommonUploadInfo> data;
	public List<CommonUploadInfo> getData() {
		return data;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (null == data) {
			data = new ArrayList<CommonUploadInfo>();
		}
		for (CommonUploadInfo item : data) {
			item.invalidate();
		}
	}
	
	@Override
	public void operateData() {
		super.operateData();
		// The loop needs a non-null list, which invalidate provides; an empty list runs no
		// iterations.
		for (CommonUploadInfo commUploadInfo : data) {
			commUploadInfo.operateData();
		}
	}
	
	public void setData(List<CommonUploadInfo> data) {
		this.data = data;
	}
}
