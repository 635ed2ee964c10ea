package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 认证申请信息, 读取时来自 /userAuth/detail, 提交时作为 /userAuth/add 的请求体
 */
public class UserAuthInfo extends BaseLogProtocol {

    private String userId;

    private String realName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String subject;

    private String region;

    private String contact;
    /**
     * 邀请码
     */
    private String recommender;

    private String idCard;

    private String authIntro;
    /**
     * 新上传图片的地址, 逗号分隔
     */
    private String imageUrls;
    /**
     * 本次删除的图片 id, 逗号分隔
     */
    private String imageIds;
    /**
     * 审核状态, 2 表示被驳回
     */
    private String status;

    private String auditMsg;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getRecommender() {
        return recommender;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAuthIntro() {
        return authIntro;
    }

    public void setAuthIntro(String authIntro) {
        this.authIntro = authIntro;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setImageIds(String imageIds) {
        this.imageIds = imageIds;
    }

    public String getStatus() {
        return status;
    }

    public String getAuditMsg() {
        return auditMsg;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(realName)) {
            realName = "";
        }
        if (TextUtils.isEmpty(subject)) {
            subject = "";
        }
        if (TextUtils.isEmpty(region)) {
            region = "";
        }
        if (TextUtils.isEmpty(contact)) {
            contact = "";
        }
        if (TextUtils.isEmpty(recommender)) {
            recommender = "";
        }
        if (TextUtils.isEmpty(idCard)) {
            idCard = "";
        }
        if (TextUtils.isEmpty(authIntro)) {
            authIntro = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(auditMsg)) {
            auditMsg = "";
        }
    }
}
