/*
 * Carries an upload-policy response as one OssUploadPolicyInfo object; it overrides neither
 * invalidate nor operateData, so data stays null until set.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.oss;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.OssUploadPolicyInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

public class OssUploadPolicyProtocol extends BaseNextUrlProtocol {
	private OssUploadPolicyInfo data;
	public OssUploadPolicyInfo getData() {
		return data;
	}
	public void setData(OssUploadPolicyInfo data) {
		this.data = data;
	}
}
