/*
 * Carries a content-upload response as one OssUploadContentInfo object; it overrides neither
 * invalidate nor operateData, so data stays null until set.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.oss;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.OssUploadContentInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

public class OssUploadContentProtocol extends BaseNextUrlProtocol {
	private OssUploadContentInfo data;
	public OssUploadContentInfo getData() {
		return data;
	}
	public void setData(OssUploadContentInfo data) {
		this.data = data;
	}
}
