/*
 * Holds a car brand with its list of CarStyleInfo models. invalidate replaces every null string
 * with "", makes sure the model list exists, and then invalidates each model. Each model in turn
 * invalidates its own CarBrandInfo, so the two classes call into each other. operateData does not
 * walk the model list.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**车品牌信息
 */
public class CarBrandInfo extends BaseLogProtocol{

	private String bgImage;//品牌背景
	private List<CarStyleInfo> carModelInfoDtoList;//品牌下车信息
	private String description;//描述
	private String id;//车品牌id
	private String logo;//logo
	private String name;//名字
	private String nameSpell;//名字拼音
	private String status;
	private String topContIds;//视频id串
	
	public String getBgImage() {
		return bgImage;
	}
	public List<CarStyleInfo> getCarModelInfoDtoList() {
		return carModelInfoDtoList;
	}
	public String getDescription() {
		return description;
	}
	public String getId() {
		return id;
	}
	public String getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}
	public String getNameSpell() {
		return nameSpell;
	}
	public String getStatus() {
		return status;
	}
	public String getTopContIds() {
		return topContIds;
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
		if (TextUtils.isEmpty(id)) {
			id = "";
		}
		if (TextUtils.isEmpty(status)) {
			status = "";
		}
		if (TextUtils.isEmpty(nameSpell)) {
			nameSpell = "";
		}
		if (TextUtils.isEmpty(topContIds)) {
			topContIds = "";
		}
		// The list is created here so that the loop below and any later callers of
		// getCarModelInfoDtoList never see null after invalidate.
		if (carModelInfoDtoList == null) {
			carModelInfoDtoList = new ArrayList<CarStyleInfo>();
		}
		// Each CarStyleInfo.invalidate calls invalidate on its carBrandInfoDto. When that brand is
		// created fresh, it receives an empty list here, so the recursion stops after one level.
		for (CarStyleInfo carModelInfo : carModelInfoDtoList) {
			carModelInfo.invalidate();
		}
	}
	
	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}
	public void setCarModelInfoDtoList(List<CarStyleInfo> carModelInfoDtoList) {
		this.carModelInfoDtoList = carModelInfoDtoList;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNameSpell(String nameSpell) {
		this.nameSpell = nameSpell;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTopContIds(String topContIds) {
		this.topContIds = topContIds;
	}
	@Override
	public void operateData() {
		super.operateData();
	}
}
