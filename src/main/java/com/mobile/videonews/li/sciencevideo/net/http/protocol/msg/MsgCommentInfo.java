/*
 * Holds one comment message: the commenter (userId, nickName, logoUrl, userInfo), the text and
 * pubTime, the object it targets, the related content and, for an at, the at user and that user's
 * reply. invalidate runs the base-class step first and then fills the gaps, so that afterwards
 * every string field here is non-null and all three nested objects exist. operateData adds nothing
 * over the base class. MsgCommentListProtocol calls both methods on each entry of its list.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.msg;

import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * Class:评论消息
 *
 */
public class MsgCommentInfo extends BaseLogProtocol {
	/**
	 * At时被at人信息
	 */
	private UserInfo atUser;
	private String commentType;
	private String content;
	private ListContInfo contentInfo;
	private String logoUrl;
	private String nickName;
	private String objectId;
	private String objectType;
	private String pubTime;
	/**
	 * At时被at人发表的评论
	 */
	private String replyedContent;
	private String userId;
	private UserInfo userInfo;
	
	
	public UserInfo getAtUser() {
		return atUser;
	}
	public String getCommentType() {
		return commentType;
	}
	public String getContent() {
		return content;
	}
	public ListContInfo getContentInfo() {
		return contentInfo;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public String getNickName() {
		return nickName;
	}
	public String getObjectId() {
		return objectId;
	}
	public String getObjectType() {
		return objectType;
	}
	public String getPubTime() {
		return pubTime;
	}
	public String getReplyedContent() {
		return replyedContent;
	}
	public String getUserId() {
		return userId;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		// TextUtils.isEmpty is true for both null and a zero-length string, so each check turns a
		// null into an empty string and leaves any non-empty value as it is; a setter called later
		// can still store null again.
		if(TextUtils.isEmpty(replyedContent)){
			replyedContent = "";
		}
		if(TextUtils.isEmpty(logoUrl)){
			logoUrl = "";
		}
		if(TextUtils.isEmpty(nickName)){
			nickName = "";
		}
		if(TextUtils.isEmpty(objectId)){
			objectId = "";
		}
		if(TextUtils.isEmpty(objectType)){
			objectType = "";
		}
		if(TextUtils.isEmpty(content)){
			content = "";
		}
		if(TextUtils.isEmpty(pubTime)){
			pubTime = "";
		}
		if(TextUtils.isEmpty(userId)){
			userId = "";
		}
		if(TextUtils.isEmpty(commentType)){
			commentType = "";
		}
		// A nested object is created only when it is absent, and the new one is invalidated at
		// once so its own fields are filled too; an object that is already set is left as it is
		// and is not invalidated here.
		if(null == contentInfo){
			contentInfo = new ListContInfo();
			contentInfo.invalidate();
		}
		if(null == userInfo){
			userInfo = new UserInfo();
			userInfo.invalidate();
		}
		if(null == atUser){
			atUser = new UserInfo();
			atUser.invalidate();
		}
		
	}
	
	@Override
	public void operateData() {
		super.operateData();
	}
	
	public void setAtUser(UserInfo atUser) {
		this.atUser = atUser;
	}
	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentInfo(ListContInfo contentInfo) {
		this.contentInfo = contentInfo;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}
	public void setReplyedContent(String replyedContent) {
		this.replyedContent = replyedContent;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
