package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

/**
 * 举报请求体 (/report/add), 未设置的字段不出现在 JSON 中
 */
public class ReportInfo {

    private String objectType;

    private String objectId;

    private String reason;

    private String msg;

    private String contact;

    private String imageUrl;

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
