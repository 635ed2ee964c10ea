/*
 * Holds one feedback entry: id, type, message text, publish time and attached images. invalidate
 * defaults null or empty strings to "", replaces a null image list with an empty one and
 * invalidates each image; operateData runs only the base class step.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈数据类
 */
public class SuggestInfo extends BaseLogProtocol {
    private String id;
    /**
     * The type is kept as a string and is not checked against any set of values here.
     */
    private String type;
    private String msg;
    private String pubTime;
    /**
     * Non-null after invalidate, which lets callers loop over it without a check.
     */
    private List<ImageInfo> images;

    public String getId() {
        return id;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getMsg() {
        return msg;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getType() {
        return type;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // isEmpty covers null and "", so after this the string getters return "" instead of null.
        if (TextUtils.isEmpty(id)) {
            id = "";
        }

        if (TextUtils.isEmpty(type)) {
            type = "";
        }

        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }

        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }

        // The empty list is created before the loop so the loop below never sees null.
        if (images == null) {
            images = new ArrayList<ImageInfo>();
        }
        for (ImageInfo info : images) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        // The images do not get operateData from here, only invalidate.
        super.operateData();
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A null stored here stays null until invalidate runs again.
     */
    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
