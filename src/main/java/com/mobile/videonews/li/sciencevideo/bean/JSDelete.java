/*
 * Holds one commentIds string, with a single getter and setter and nothing else.
 */
package com.mobile.videonews.li.sciencevideo.bean;

public class JSDelete {
    private String commentIds;

    public String getCommentIds() {
        return commentIds;
    }

    public void setCommentIds(String commentIds) {
        this.commentIds = commentIds;
    }
}
