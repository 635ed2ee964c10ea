/*
 * Holds a collection's id, name, content list and share info. invalidate fills null strings with
 * "", makes sure the list and the share info exist, and normalizes both. operateData forwards to
 * each item and to the share info, then gives the share a title if it has none.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**合集信息
 */
public class CollectionInfo extends BaseLogProtocol{

	private String collectionId;
	private String name;
	
	private List<ListContInfo> contList;
	private ShareInfo shareInfo;
	
	public String getCollectionId() {
		return collectionId;
	}
	
	public List<ListContInfo> getContList() {
		return contList;
	}
	
	public String getName() {
		return name;
	}
	
	public ShareInfo getShareInfo() {
		return shareInfo;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(collectionId)) {
			collectionId = "";
		}
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		if (contList == null) {
			contList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo contInfo : contList) {
			contInfo.invalidate();
		}
		if (shareInfo == null) {
			shareInfo = new ShareInfo();
		}
		shareInfo.invalidate();
	}
	
	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}
	
	@Override
	public void operateData() {
		super.operateData();
		for (ListContInfo contInfo : contList) {
			contInfo.operateData();
		}
		if (shareInfo != null) {
			shareInfo.operateData();
			// Falls back to the collection name when the share has no title. For example, a share
			// title of "" or null with the name "A" ends up as "A". Because the name check runs
			// only on non-null share info, invalidate needs to run first for this to apply.
			if(TextUtils.isEmpty(shareInfo.getTitle()))
				shareInfo.setTitle(name);
		}
	}

}
