/*
 * Holds five string fields, id, mid, uid, wblink and h5link, as given, and invalidate sets any
 * null or empty one to "" so the getters return non-null strings.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class SinaCommentInfo extends BaseLogProtocol {
    /**
     * The getters and setters store and return these values as is; only invalidate changes them.
     */
    private String id;
    private String mid;
    private String uid;
    private String wblink;
    private String h5link;

    public String getH5link() {
        return h5link;
    }

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getUid() {
        return uid;
    }

    public String getWblink() {
        return wblink;
    }

    @Override
    public void invalidate() {
        // The base class cleanup runs before the field defaults below.
        super.invalidate();

        // Each check is independent, so one missing field does not affect the others.
        if (TextUtils.isEmpty(id)) {
            id = "";
        }

        if (TextUtils.isEmpty(mid)) {
            mid = "";
        }

        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }

        if (TextUtils.isEmpty(wblink)) {
            wblink = "";
        }
        if (TextUtils.isEmpty(h5link)) {
            h5link = "";
        }
    }

    @Override
    public void operateData() {
        // Only the base class step runs; none of these five fields is processed further.
        super.operateData();
    }

    /**
     * Stores the value as given, including null, until the next invalidate.
     */
    public void setH5link(String h5link) {
        this.h5link = h5link;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWblink(String wblink) {
        this.wblink = wblink;
    }
}
