/*
 * Holds a car club's name, id, images, description, collect flag and share details. invalidate
 * fills null display strings with "" and always leaves a ShareInfo that has itself been
 * invalidated. carCommunityId and isCollect are not defaulted by invalidate. toNew builds a
 * field-by-field copy.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**车会信息
 */
public class CarCommunityInfo extends BaseLogProtocol{

	private String name;
	private String carCommunityId;
	private String bgImage;
	private String description;
	private String isCollect;
	private String logo;
	private ShareInfo shareInfo;
	
	public String getBgImage() {
		return bgImage;
	}
	public String getCarCommunityId() {
		return carCommunityId;
	}
	public String getDescription() {
		return description;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public String getLogo() {
		return logo;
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
		
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		if (TextUtils.isEmpty(bgImage)) {
			bgImage = "";
		}
		if (TextUtils.isEmpty(description)) {
			description = "";
		}
		if (TextUtils.isEmpty(logo)) {
			logo = "";
		}
		// The ShareInfo is created if missing and then invalidated unconditionally on the next
		// line, so an existing ShareInfo is also normalized.
		if (shareInfo == null) {
			shareInfo = new ShareInfo();
		}
		shareInfo.invalidate();
	}
	
	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}
	public void setCarCommunityId(String carCommunityId) {
		this.carCommunityId = carCommunityId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}
	/**
	 * The copy assigns the same shareInfo reference, so changing the share object through one
	 * instance changes it in the other. Log state held by BaseLogProtocol is not copied.
	 */
	public CarCommunityInfo toNew(){
		CarCommunityInfo newInfo=new CarCommunityInfo();
		newInfo.carCommunityId=carCommunityId;
		newInfo.name=name;
		newInfo.bgImage=bgImage;
		newInfo.description=description;
		newInfo.isCollect=isCollect;
		newInfo.logo=logo;
		newInfo.shareInfo=shareInfo;
		return newInfo;
	}
	@Override
	public void operateData() {
		super.operateData();
		if(shareInfo!=null){
			shareInfo.operateData();
		}
	}
}
