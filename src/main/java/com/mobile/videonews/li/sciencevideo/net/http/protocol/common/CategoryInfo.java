/*
 * Holds a category's id, name, picture, color, channel code, type, sort flag and ad ids. Identity
 * is based on categoryId through equals and hashCode, so collections treat two categories with the
 * same id as one. invalidate fills missing fields, using "" for most of them, "0" for type and "1"
 * for isSort.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**分类信息
 */
public class CategoryInfo extends BaseLogProtocol{

	private String categoryId;//分类ID
	private String name;//分类名字
	private String pic;//分类图片
	private String color;//分类颜色值
	private String channelCode;//分类channelCode
	private String type;//分类类型
	private String isSort;//是否排序
	
	private String adId;
	private String summary;
	private String floatAdId;//悬浮广告ID
	
	public CategoryInfo() {
		super();
	}
	public CategoryInfo(String categoryId, String name, String pic) {
		super();
		this.categoryId = categoryId;
		this.name = name;
		this.pic = pic;
	}
	
	public CategoryInfo(String categoryId, String name, String pic,
			String isSort, String type) {
		super();
		this.categoryId = categoryId;
		this.name = name;
		this.pic = pic;
		this.isSort = isSort;
		this.type = type;
	}
	
	/**
	 * Two CategoryInfo objects with categoryId "5" are equal even when their names differ.
	 * Anything that is not a CategoryInfo, including null, is handled by the base class equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof CategoryInfo) {
			CategoryInfo that = (CategoryInfo) o;
			return categoryId.equals(that.categoryId);
		}
		return super.equals(o);
	}
	
	/**
	 * This uses only categoryId, matching equals, so equal categories hash alike. A null id hashes
	 * to 0.
	 */
	@Override
	public int hashCode() {
		return categoryId == null ? 0 : categoryId.hashCode();
	}
	
	public String getAdId() {
		return adId;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public String getChannelCode() {
		return channelCode;
	}
	public String getColor() {
		return color;
	}
	public String getFloatAdId() {
		return floatAdId;
	}
	public String getIsSort() {
		return isSort;
	}
	public String getName() {
		return name;
	}
	public String getPic() {
		return pic;
	}
	public String getSummary() {
		return summary;
	}
	public String getType() {
		return type;
	}
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(categoryId)) {
			categoryId = "";
		}
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		if (TextUtils.isEmpty(color)) {
			color = "";
		}
		if (TextUtils.isEmpty(channelCode)) {
			channelCode = "";
		}
		// Unlike the other fields, type and isSort get non-empty defaults. A category that arrives
		// without type comes out with "0", and one without isSort comes out with "1".
		if (TextUtils.isEmpty(type)) {
			type = "0";
		}
		// Even an explicitly set "" is replaced by "1", because isEmpty treats "" as missing.
		if (TextUtils.isEmpty(isSort)) {
			isSort = "1";
		}
		if (TextUtils.isEmpty(adId)) {
			adId = "";
		}
		if (TextUtils.isEmpty(pic)) {
			pic = "";
		}
		if (TextUtils.isEmpty(summary)) {
			summary = "";
		}
		if (TextUtils.isEmpty(floatAdId)) {
			floatAdId = "";
		}
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setFloatAdId(String floatAdId) {
		this.floatAdId = floatAdId;
	}
	public void setIsSort(String isSort) {
		this.isSort = isSort;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public void operateData() {
		super.operateData();
	}
}
