/*
 * Holds a topic's id, name, summary, collect flag, share details and a content list, on top of
 * BaseNextUrlProtocol. invalidate makes sure the list and the share info exist and invalidates
 * each list item. operateData forwards to each item.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**话题信息
 */
public class CollectListInfo extends BaseNextUrlProtocol {
	
	private String tagId;//ID
	private String name;//名字
	private String summary;//描述
	private String isCollect;
	private ShareInfo shareInfo;//分享信息
	private List<ListContInfo> contList;
	
	public List<ListContInfo> getContList() {
		return contList;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public String getName() {
		return name;
	}
	public ShareInfo getShareInfo() {
		return shareInfo;
	}
	public String getSummary() {
		return summary;
	}
	public String getTagId() {
		return tagId;
	}
	@Override
	public void invalidate() {
		super.invalidate();
		if (contList == null) {
			contList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo listContInfo : contList) {
			listContInfo.invalidate();
		}
		// An existing shareInfo is not invalidated here; only a newly created one is.
		if (shareInfo == null) {
			shareInfo = new ShareInfo();
			shareInfo.invalidate();
		}
	}
	@Override
	public void operateData() {
		super.operateData();
		// The loop needs a non-null contList, which invalidate provides, so invalidate has to run
		// before this method.
		for (ListContInfo listContInfo : contList) {
			listContInfo.operateData();
		}
	}
	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
}
