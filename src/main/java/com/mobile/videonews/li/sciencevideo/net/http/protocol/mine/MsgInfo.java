/*
 * Carries one message entry with its text fields, a link and its link type, a publish time and a
 * list of ImageInfo images. Once the fields are filled, invalidate runs the parent's step first.
 * It then turns each null or empty string into "" and a null image list into an empty one, and
 * invalidates every image, so the getters return non-null values afterwards. operateData adds
 * nothing beyond the parent's step. Code that reads these fields should call invalidate first.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class MsgInfo extends BaseLogProtocol {

    private String id;

    private String title;

    private String summary;

    private String detail;

    private String link;

    private String linkType;

    private String cid;

    private String outOpen;

    private String pubTime;

    private List<ImageInfo> images;

    public String getCid() {
        return cid;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getOutOpen() {
        return outOpen;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }


    /**
     * TextUtils.isEmpty is true for both null and length zero, so only a null value actually
     * changes here; for example a missing title comes out as "" and an existing title is kept as
     * it is.
     */
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(id))
            id = "";
        if (TextUtils.isEmpty(title))
            title = "";
        if (TextUtils.isEmpty(summary))
            summary = "";
        if (TextUtils.isEmpty(detail))
            detail = "";
        if (TextUtils.isEmpty(link))
            link = "";
        if (TextUtils.isEmpty(linkType))
            linkType = "";
        if (TextUtils.isEmpty(cid))
            cid = "";
        if (TextUtils.isEmpty(outOpen))
            outOpen = "";
        if (TextUtils.isEmpty(pubTime))
            pubTime = "";

        // The list is created before the loop so the loop never runs over a null list; each
        // element must itself be non-null, because invalidate is called on it directly.
        if (images == null)
            images = new ArrayList<ImageInfo>();
        for (ImageInfo img : images) {
            img.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setOutOpen(String outOpen) {
        this.outOpen = outOpen;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
