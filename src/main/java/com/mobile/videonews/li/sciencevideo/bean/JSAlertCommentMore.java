package com.mobile.videonews.li.sciencevideo.bean;

/**
 * Comment menu request from a page script, all strings.
 */
public class JSAlertCommentMore {

    private String type;
    private String content;//评论内容
    private String postId;// 帖子id
    private String atId;
    private String parentId;//评论上级ID
    private String commentId;
    private String userId;//评论者

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getPostId() {
        return postId;
    }

    public String getAtId() {
        return atId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }
}
