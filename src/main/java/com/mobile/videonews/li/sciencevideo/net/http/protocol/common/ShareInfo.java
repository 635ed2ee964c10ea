package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 分享信息
 */
public class ShareInfo extends BaseLogProtocol {

    private String title;

    private String summary;
    /**
     * 分享图片地址
     */
    private String logo;
    /**
     * 分享链接
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if (TextUtils.isEmpty(logo)) {
            logo = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
    }

    public ShareInfo toNewShareInfo() {
        ShareInfo info = new ShareInfo();
        info.title = this.title;
        info.summary = this.summary;
        info.logo = this.logo;
        info.url = this.url;
        return info;
    }
}
