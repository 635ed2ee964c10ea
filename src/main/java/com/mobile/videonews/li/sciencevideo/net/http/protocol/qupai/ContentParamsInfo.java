/*
 * Holds the parameters for publishing a video or blog post: ids for the content, video, topic, car
 * community and image, plus title, summary, geoInfo and perm, all as strings. It is Serializable
 * and every field is a String, so a whole instance can be written out and read back with Java
 * serialization. DraftInfo keeps one of these as its contentParamsInfo.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai;

import java.io.Serializable;

/**
 * 发布视频/博客参数
 *
 */
public class ContentParamsInfo implements Serializable{
	

	/**
	 * Every field starts as null and nothing here fills in defaults, so readers must handle null.
	 */
	private String contId;
	private String videoId;
	private String topicId;
	private String carCommunityId;
	private String carCommunityType;
	private String imageId;
	private String title;
	private String summary;
	private String geoInfo; //	地理距离	
	private String perm;
	
	public String getCarCommunityId() {
		return carCommunityId;
	}

	public String getCarCommunityType() {
		return carCommunityType;
	}


	public String getContId() {
		return contId;
	}

	public String getGeoInfo() {
		return geoInfo;
	}

	public String getImageId() {
		return imageId;
	}

	public String getPerm() {
		return perm;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setCarCommunityId(String carCommunityId) {
		this.carCommunityId = carCommunityId;
	}

	public void setCarCommunityType(String carCommunityType) {
		this.carCommunityType = carCommunityType;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public void setGeoInfo(String geoInfo) {
		this.geoInfo = geoInfo;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setPerm(String perm) {
		this.perm = perm;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	
	
	
	
}
