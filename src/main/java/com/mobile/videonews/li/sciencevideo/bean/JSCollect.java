/*
 * Plain holder for isCollect, postId, resultCode and userId, all kept as strings, so any flag or
 * code check has to compare text. Each field has a getter and setter and no validation.
 */
package com.mobile.videonews.li.sciencevideo.bean;

public class JSCollect {

    private String isCollect;
    private String postId;//帖子ID
    private String resultCode;
    private String userId;


    public String getIsCollect() {
        return isCollect;
    }

    public String getPostId() {
        return postId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
