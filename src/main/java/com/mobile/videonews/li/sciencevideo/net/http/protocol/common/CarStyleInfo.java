/*
 * Holds a car model with its brand id and an embedded CarBrandInfo. invalidate replaces null
 * strings with "", then makes sure a CarBrandInfo exists and invalidates it. That brand's
 * invalidate goes on to invalidate its own model list. operateData does not descend into the
 * brand.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**车型信息
 */
public class CarStyleInfo extends BaseLogProtocol{

	private String bgImage;//车型背景
	private String description;//描述
	private String id;//车型id
	private String logo;//logo
	private String name;//名字
	private String nameSpell;//拼音
	private String topContIds;//视频id串
	private String carBrandId;//车品牌ID
	private CarBrandInfo carBrandInfoDto;//车品牌信息
	
	public String getBgImage() {
		return bgImage;
	}
	public String getCarBrandId() {
		return carBrandId;
	}
	public CarBrandInfo getCarBrandInfoDto() {
		return carBrandInfoDto;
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
		
		if (TextUtils.isEmpty(carBrandId)) {
			carBrandId = "";
		}
		if (TextUtils.isEmpty(nameSpell)) {
			nameSpell = "";
		}
		if (TextUtils.isEmpty(topContIds)) {
			topContIds = "";
		}
		// When the brand is missing, a new CarBrandInfo gets an empty model list from its own
		// invalidate, so this model does not appear in it and no loop back to this object happens.
		if (carBrandInfoDto == null) {
			carBrandInfoDto = new CarBrandInfo();
			carBrandInfoDto.invalidate();
		}
		// This runs for an existing brand too, so brand data that arrived with the model is also
		// made null-free.
		carBrandInfoDto.invalidate();
	}
	
	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}
	public void setCarBrandId(String carBrandId) {
		this.carBrandId = carBrandId;
	}
	public void setCarBrandInfoDto(CarBrandInfo carBrandInfoDto) {
		this.carBrandInfoDto = carBrandInfoDto;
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
	public void setTopContIds(String topContIds) {
		this.topContIds = topContIds;
	}
	@Override
	public void operateData() {
		super.operateData();
	}
}
