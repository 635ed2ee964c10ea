/*
 * Holder for a comment's target user id and name, its text, parent id, post id and type, all
 * strings with plain getters and setters. No field is checked or filled in by default, so each one
 * stays null until its setter is called.
 */
package com.mobile.videonews.li.sciencevideo.bean;

public class JSComment {

    private String atId;
    private String atName;// 回复用户名称
    private String commentInfo;//评论
    private String parentId;//评论上级ID
    private String postId;// 回复的帖子id
    /**
     * Kept as text, unlike JSReply, whose type is an Integer.
     */
    private String type;//发表类型

    public String getAtId() {
        return atId;
    }

    public String getAtName() {
        return atName;
    }

    public String getCommentInfo() {
        return commentInfo;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPostId() {
        return postId;
    }

    public String getType() {
        return type;
    }

    public void setAtId(String atId) {
        this.atId = atId;
    }

    public void setAtName(String atName) {
        this.atName = atName;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
