/*
 * Wraps a list of DraftInfo drafts; it overrides neither invalidate nor operateData, so data stays
 * null until setData runs.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.List;

public class DraftContentProtocol extends BaseNextUrlProtocol{
	private List<DraftInfo> data;

	public List<DraftInfo> getData() {
		return data;
	}

	public void setData(List<DraftInfo> data) {
		this.data = data;
	}

	
}
