/*
 * Holder for a reply's target user id and name, parent id, post id and operation type, with plain
 * getters and setters.
 */
package com.mobile.videonews.li.sciencevideo.bean;

public class JSReply {

    private String atId;//回复用户ID
    private String atName;// 回复用户名称
    private String parentId;
    private String postId;// 回复的帖子id
    /**
     * A boxed Integer, so it stays null when unset, and unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer type;//操作类型

    public String getAtId() {
        return atId;
    }

    public String getAtName() {
        return atName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPostId() {
        return postId;
    }

    public Integer getType() {
        return type;
    }

    public void setAtId(String atId) {
        this.atId = atId;
    }

    public void setAtName(String atName) {
        this.atName = atName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
