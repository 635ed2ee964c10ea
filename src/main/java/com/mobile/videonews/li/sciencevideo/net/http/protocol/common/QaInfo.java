/*
 * Holds a title, an id and a URL, and invalidate replaces each null or empty one with "".
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class QaInfo extends BaseLogProtocol {

    private String title;
    private String qaId;
    private String url;

    public String getQaId() {
        return qaId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // isEmpty covers null and "", so after this none of the three getters returns null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        if (TextUtils.isEmpty(qaId)) {
            qaId = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
    }

    @Override
    public void operateData() {
        // No fields of this class need further processing beyond the base class.
        super.operateData();
    }

    public void setQaId(String qaId) {
        this.qaId = qaId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
