/*
 * Holds one home-page entry that can point at an activity, a content item, a user or a link. It
 * also carries a background image and int flags for the object type and for opening outside the
 * app. invalidate fills every missing nested object with an empty instance and normalises it, so
 * after it the object getters do not return null. operateData passes processing on only to the
 * content item.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class HomeInfo extends BaseLogProtocol {
	/**
	 * 活动信息
	 */
	private ModuleActivityInfo activityInfo;
	/**
	 * 内容信息
	 */
	private ListContInfo contInfo;
	/**
	 * 链接
	 */
	private String link;
	/**
	 * 对象id
	 */
	private String objectId;
	/**
	 * 对象类型
	 */
	private int objectType;
	/**
	 * 是否跳转应用外
	 */
	private int outOpen;

	/**
	 * 背景图片
	 */
	private ImageInfo pic;

	/**
	 * 用户个人资料
	 */
	private UserInfo userInfo;


	public ModuleActivityInfo getActivityInfo() {
		return activityInfo;
	}

	public ListContInfo getContInfo() {
		return contInfo;
	}

	public String getLink() {
		return link;
	}

	public String getObjectId() {
		return objectId;
	}

	public int getObjectType() {
		return objectType;
	}

	public int getOutOpen() {
		return outOpen;
	}

	public ImageInfo getPic() {
		return pic;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		
	    // Creating an empty ModuleActivityInfo before the invalidate call means that call never
	    // meets null. Callers can then read the activity without checking it.
	    if(null == activityInfo){
	    	activityInfo = new ModuleActivityInfo();
	    }
		activityInfo.invalidate();
		
		
		if(null == contInfo){
			contInfo = new ListContInfo();
		}
		contInfo.invalidate();
		
		if(null == this.pic){
			this.pic = new ImageInfo();
		}
		pic.invalidate();
		
		if(null == this.userInfo){
			userInfo = new UserInfo();
		}
		userInfo.invalidate();
		
		if (TextUtils.isEmpty(objectId)) {
			objectId = "";
		}
		if (TextUtils.isEmpty(link)) {
			link = "";
		}

	}

	@Override
	public void operateData() {
		super.operateData();
		// Only contInfo gets an operateData call; the activity, picture and user do not. The null
		// check matters when operateData runs before invalidate.
		if (contInfo != null) {
			contInfo.operateData();
		}
	}

	public void setActivityInfo(ModuleActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

	public void setContInfo(ListContInfo contInfo) {
		this.contInfo = contInfo;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * objectType and outOpen are primitives, so a missing value reads as 0.
	 */
	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public void setOutOpen(int outOpen) {
		this.outOpen = outOpen;
	}

	public void setPic(ImageInfo pic) {
		this.pic = pic;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
