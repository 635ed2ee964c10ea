/*
 * Describes one image: where it is stored, its path, id, size, summary text and url. invalidate
 * guarantees a non-null summary and url only, and toNewImageInfo makes a separate copy.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 图片信息
 */
public class ImageInfo extends BaseLogProtocol {
	
	/**
	 * 图片所在服务器的位置
	 */
	private String bucket;
	/**
	 * 图片文件路径
	 */
	private String filePath;
	/**
	 * 图片高度
	 */
	private int height;
	/**
	 * 图片ID
	 */
	private int imageId;
	
	/**
	 * 图片摘要
	 */
	private String summary;
	/**
	 * 图片链接URL
	 */
	private String url;
	/**
	 * 图片宽度
	 */
	private int width;
	
	public String getBucket() {
		return bucket;
	}
	public String getFilePath() {
		return filePath;
	}
	public int getHeight() {
		return height;
	}
	public int getImageId() {
		return imageId;
	}
	public String getSummary() {
		return summary;
	}
	public String getUrl() {
		return url;
	}
	public int getWidth() {
		return width;
	}
	
	@Override
	public void invalidate(){
		super.invalidate();
		// bucket and filePath are not normalised and may stay null. width, height and imageId are
		// ints and default to 0.
		if(TextUtils.isEmpty(summary)){
			summary = "";
		}
		if(TextUtils.isEmpty(url)){
			url = "";
		}
	}
	public void setBucket(String bucket) {
		this.bucket = bucket;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	public ImageInfo toNewImageInfo(){
		// All seven fields declared here are copied, but base-class state is not, so the copy
		// starts from a fresh base object. Changing the copy's fields leaves this image unchanged.
		ImageInfo info = new ImageInfo();
		info.width = this.width;
		info.height = this.height;
		info.summary = this.summary;
		info.url = this.url;
		info.bucket = this.bucket;
		info.filePath = this.filePath;
		info.imageId = this.imageId;
		return info;
	}
}
