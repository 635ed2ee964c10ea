/*
 * Plain holder for an article's image urls, link and summary. It does not extend BaseLogProtocol
 * and has no invalidate step, so link and summary may stay null.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务idea
 */
public class IdeaInfo {
	/**
	 * 文章信息图片url
	 */
	private List<String> imgList = new ArrayList<String>();
	/**
	 * 新闻链接
	 */
	private String link;
	/**
	 * 文章内容摘要
	 */
	private String summary;
	
	/**
	 * Returns the stored list itself, so edits through it change this object. It is empty by
	 * default, but setImgList can replace it with null.
	 */
	public List<String> getImgList() {
		return imgList;
	}
	public String getLink() {
		return link;
	}
	public String getSummary() {
		return summary;
	}
	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
	public void setLink(String link) {
		this.link = link;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
