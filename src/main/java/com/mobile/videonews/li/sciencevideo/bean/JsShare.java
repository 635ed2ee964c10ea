/*
 * Holder for share data: id, name, summary, source, link and picture, all strings with plain
 * getters and setters.
 */
package com.mobile.videonews.li.sciencevideo.bean;

public class JsShare {

    private String summary;
    private String id;
    private String shareSource;
    /**
     * shareUrl and sharePic are stored as given; nothing here checks that they are non-null or
     * well formed.
     */
    private String shareUrl;
    private String sharePic;
    private String name;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareSource() {
        return shareSource;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
