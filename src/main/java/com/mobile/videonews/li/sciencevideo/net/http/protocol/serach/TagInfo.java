/*
 * Describes a topic tag with its name, images, ad links, share data and an attached content list.
 * invalidate normalizes the object after parsing. Each listed string that is null or empty becomes
 * "", except isCollect, which becomes "0". A missing shareInfo or contList is replaced by an empty
 * instance, and each is then invalidated. operateData forwards to shareInfo and to each content
 * item, and toNewTagInfo builds a field-by-field copy.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.serach;

import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ShareInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class TagInfo extends BaseLogProtocol {

	private String tagId;                   //话题ID
	private String name;                    //话题名称
	private String logo;                    //logo地址
	private ShareInfo shareInfo;            //分享对象
	private String backgroundImg;           //默认背景地址
	private String desc;                    //描述
	private String isCollect;               //是否是订阅过的0:否 1:是
	private String adImg;                   //话题广告图片
	private String adUrl;                   //话题广告的跳转链接
	private String adExpMonitorUrl;         //广告的曝光监测链接
	private String recWord;                 //话题广告推荐语
	/**
	 * Unlike isCollect, this defaults to the empty string rather than "0" when invalidate finds it
	 * empty.
	 */
	private String isFollow;
	private String summary;
	/**
	 * Made non-null by invalidate; toNewTagInfo does not copy it.
	 */
	private List<ListContInfo> contList;



	public String getAdExpMonitorUrl() {
		return adExpMonitorUrl;
	}

	public String getAdImg() {
		return adImg;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public List<ListContInfo> getContList() {
		return contList;
	}

	public String getDesc() {
		return desc;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getRecWord() {
		return recWord;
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

	public void setAdExpMonitorUrl(String adExpMonitorUrl) {
		this.adExpMonitorUrl = adExpMonitorUrl;
	}

	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRecWord(String recWord) {
		this.recWord = recWord;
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

	@Override
	public void invalidate() {
		super.invalidate();
		// TextUtils.isEmpty is true for both null and "", so a null field from the parser and an
		// empty one end up identical after this block.
		if (TextUtils.isEmpty(tagId)) {
			tagId = "";
		}
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		if (TextUtils.isEmpty(logo)) {
			logo = "";
		}
		// The one string with a non-empty default: a missing subscription flag is read as "0",
		// meaning not subscribed.
		if (TextUtils.isEmpty(isCollect)) {
			isCollect = "0";
		}
		if (TextUtils.isEmpty(desc)) {
			desc = "";
		}

		if (TextUtils.isEmpty(adImg)) {
			adImg = "";
		}
		if (TextUtils.isEmpty(adUrl)) {
			adUrl = "";
		}
		if (TextUtils.isEmpty(adExpMonitorUrl)) {
			adExpMonitorUrl = "";
		}
		if (TextUtils.isEmpty(recWord)) {
			recWord = "";
		}

		if (TextUtils.isEmpty(isFollow)) {
			isFollow = "";
		}
		if (TextUtils.isEmpty(summary)) {
			summary = "";
		}

		if (shareInfo == null) {
			shareInfo = new ShareInfo();
		}
		// Runs on a parsed ShareInfo and on a freshly created one alike, so shareInfo is
		// normalized either way.
		shareInfo.invalidate();
		if (contList == null) {
			contList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo listContInfo : contList) {
			listContInfo.invalidate();
		}
	}

	@Override
	public void operateData() {
		super.operateData();
		if (shareInfo != null) {
			shareInfo.operateData();
		}
		// Depends on invalidate having replaced a null contList; if operateData runs first, this
		// loop throws.
		for (ListContInfo listContInfo : contList) {
			listContInfo.operateData();
		}
	}
	/**
	 * Builds a new TagInfo with the same string values, plus a ShareInfo from toNewShareInfo when
	 * one exists. contList is not carried over, so the copy's list stays null until its own
	 * invalidate runs.
	 */
	public TagInfo toNewTagInfo() {
		TagInfo newTagInfo = new TagInfo();

		newTagInfo.tagId = tagId;
		newTagInfo.name = name;
		newTagInfo.logo = logo;
		if (shareInfo != null) {
			newTagInfo.shareInfo = shareInfo.toNewShareInfo();
		}

		newTagInfo.backgroundImg = backgroundImg;
		newTagInfo.desc = desc;
		newTagInfo.isCollect = isCollect;
		newTagInfo.adUrl = adUrl;
		newTagInfo.adImg = adImg;
		newTagInfo.adExpMonitorUrl = adExpMonitorUrl;
		newTagInfo.recWord = recWord;
		newTagInfo.isFollow = isFollow;
		newTagInfo.summary =summary;

		return newTagInfo;
	}
}
