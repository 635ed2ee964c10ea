/*
 * Holds the summary, share URL, title and image URL used when sharing. Each field has a plain
 * getter and setter with no validation, and the class is Serializable so instances can be written
 * and read back.
 */
package com.mobile.videonews.li.sciencevideo.player.model;

import java.io.Serializable;

public class ShareInfo2 implements Serializable {
    private String summary;
    private String shareUrl;
    private String title;
    private String imageUrl;

    public String getSummary() {
        return summary;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
