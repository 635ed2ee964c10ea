/*
 * Holds one saved upload draft: the chosen grade, subject, knowledge point, topic, warn level and
 * car community as id and name fields, the title and summary, the local output and thumbnail
 * paths, the video size and duration, the publish parameters in contentParamsInfo, an int draft_id
 * and an upload flag. It is a plain bean with no defaulting step, so unset object fields are null
 * and unset numbers and flags are 0 or false.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai;

public class DraftInfo {
	private String carCommunityId;                      //车型ID
	private String config;                      //微调信息
	private String expStep;                     //知识点	Experiment Step	 得到知识点ID
	private String geoInfo;
	private String gradeId;                     //年级id
	private String gradleName;					//年级名
	private String knowledgeId;                 //知识点ID	
	private String knowledgeName;              //知识点名字
	private String  outputPath;				   //上传视频本地存储路径	
	private String subjectId;                  //学科ID
	private String subjectName;
	private String summary;                   //描述
	private String thumbnailPath;            //缩略图地址
	private String title;                    //标题
	private String topicId ;                 //专题ID 得到专题id
	private String topicName;
	/**
	 * videoDuration is a boxed Long, so it can be null, and unboxing it to long without a check
	 * throws NullPointerException.
	 */
	private Long videoDuration;
	private String warnLevelId;                 //警告级别ID
	private String warnLevelName;
	/**
	 * videoWidth and videoHeight form one pair and orignWidth and orignHeight another; nothing
	 * here keeps the two pairs in step, and each value stays 0 until it is set.
	 */
	private int videoWidth;
	private int videoHeight;
	private int orignWidth;
	private int orignHeight;
	/**
	 * setContentParamsInfo stores the given reference, so later changes to that object are seen
	 * through this draft.
	 */
	private ContentParamsInfo contentParamsInfo;
	/**
	 * draft_id is 0 when it has never been set, and this class cannot tell that apart from a real
	 * id of 0.
	 */
	private int draft_id;
	/**
	 * The getter is isUploadVideo and the setter is setUploadVideo, following the bean naming for
	 * a boolean field whose name already starts with is.
	 */
	private boolean isUploadVideo;
	
	public String getCarCommunityId() {
		return carCommunityId;
	}
	public String getConfig() {
		return config;
	}
	public ContentParamsInfo getContentParamsInfo() {
		return contentParamsInfo;
	}
	public int getDraft_id() {
		return draft_id;
	}
	public String getExpStep() {
		return expStep;
	}
	public String getGeoInfo() {
		return geoInfo;
	}
	public String getGradeId() {
		return gradeId;
	}
	public String getGradleName() {
		return gradleName;
	}
	public String getKnowledgeId() {
		return knowledgeId;
	}
	public String getKnowledgeName() {
		return knowledgeName;
	}
	public int getOrignHeight() {
		return orignHeight;
	}
	public int getOrignWidth() {
		return orignWidth;
	}
	public String getOutputPath() {
		return outputPath;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public String getSummary() {
		return summary;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public String getTitle() {
		return title;
	}
	public String getTopicId() {
		return topicId;
	}
	public String getTopicName() {
		return topicName;
	}
	/**
	 * Returns the boxed value, which may be null, as described at the field.
	 */
	public Long getVideoDuration() {
		return videoDuration;
	}
	public int getVideoHeight() {
		return videoHeight;
	}
	public int getVideoWidth() {
		return videoWidth;
	}
	public String getWarnLevelId() {
		return warnLevelId;
	}
	public String getWarnLevelName() {
		return warnLevelName;
	}
	public boolean isUploadVideo() {
		return isUploadVideo;
	}
	public void setCarCommunityId(String carCommunityId) {
		this.carCommunityId = carCommunityId;
	}
	public void setConfig(String config) {
		this.config = config;
	}
	public void setContentParamsInfo(ContentParamsInfo contentParamsInfo) {
		this.contentParamsInfo = contentParamsInfo;
	}
	public void setDraft_id(int draft_id) {
		this.draft_id = draft_id;
	}
	public void setExpStep(String expStep) {
		this.expStep = expStep;
	}
	public void setGeoInfo(String geoInfo) {
		this.geoInfo = geoInfo;
	}
	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}
	public void setGradleName(String gradleName) {
		this.gradleName = gradleName;
	}
	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}
	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}
	public void setOrignHeight(int orignHeight) {
		this.orignHeight = orignHeight;
	}
	public void setOrignWidth(int orignWidth) {
		this.orignWidth = orignWidth;
	}
	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	public void setUploadVideo(boolean isUploadVideo) {
		this.isUploadVideo = isUploadVideo;
	}
	public void setVideoDuration(Long videoDuration) {
		this.videoDuration = videoDuration;
	}
	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}
	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}
	public void setWarnLevelId(String warnLevelId) {
		this.warnLevelId = warnLevelId;
	}
	public void setWarnLevelName(String warnLevelName) {
		this.warnLevelName = warnLevelName;
	}
	
	
	
}
