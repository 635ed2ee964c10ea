/*
 * Holds the metadata for creating an uploaded video: activity, subject, point, grade, warn level
 * and expStep values, title, summary and keywords, plus the file's size, format, image format,
 * duration and dimensions. It is a bare bean with no defaulting step, so any field that is never
 * set stays null.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai;

/**
 * 上传视频工作
 *
 */
public class CreateVideoInfo {
private String activityId;
/**
 * duration, fileSize, height and width are kept as strings, so this class neither parses nor
 * checks them; a caller that needs numbers must convert them and handle a null or non-numeric
 * value itself.
 */
private String duration;
private String expStep;
private String fileSize;
private String format;
private String grade;
private String height;
private String imgFormat;
private String keywords;
private String pointId;
private String subjectId;
private String summary;
private String title;
private String warnLevel;
private String width;
/**
 * The getters and setters only read and write the fields, with no checks.
 */
public String getActivityId() {
	return activityId;
}
public String getDuration() {
	return duration;
}
public String getExpStep() {
	return expStep;
}
public String getFileSize() {
	return fileSize;
}
public String getFormat() {
	return format;
}
public String getGrade() {
	return grade;
}
public String getHeight() {
	return height;
}
public String getImgFormat() {
	return imgFormat;
}
public String getKeywords() {
	return keywords;
}
public String getPointId() {
	return pointId;
}
public String getSubjectId() {
	return subjectId;
}
public String getSummary() {
	return summary;
}
public String getTitle() {
	return title;
}
public String getWarnLevel() {
	return warnLevel;
}
public String getWidth() {
	return width;
}
public void setActivityId(String activityId) {
	this.activityId = activityId;
}
public void setDuration(String duration) {
	this.duration = duration;
}
public void setExpStep(String expStep) {
	this.expStep = expStep;
}
public void setFileSize(String fileSize) {
	this.fileSize = fileSize;
}
public void setFormat(String format) {
	this.format = format;
}
public void setGrade(String grade) {
	this.grade = grade;
}
public void setHeight(String height) {
	this.height = height;
}
public void setImgFormat(String imgFormat) {
	this.imgFormat = imgFormat;
}
public void setKeywords(String keywords) {
	this.keywords = keywords;
}
public void setPointId(String pointId) {
	this.pointId = pointId;
}
public void setSubjectId(String subjectId) {
	this.subjectId = subjectId;
}
public void setSummary(String summary) {
	this.summary = summary;
}
public void setTitle(String title) {
	this.title = title;
}
public void setWarnLevel(String warnLevel) {
	this.warnLevel = warnLevel;
}
public void setWidth(String width) {
	this.width = width;
}

}
