package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 系统消息; 作为 /message/remindMark 的结果时带各处小红点的未读数 (数字字符串, "0" 表示无)
 */
public class UnReadMsgInfo extends BaseLogProtocol {

    private String title;

    private String content;

    private String createTime;

    private String interactionNum;

    private String msgNum;

    private String atMeNum;

    private String sysMsgNum;

    private String fansNum;

    private String praiseNum;

    private String collectNum;

    private String followNum;
    /**
     * "1" 表示意见反馈有新回复
     */
    private String suggestMark;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getInteractionNum() {
        return interactionNum;
    }

    public void setInteractionNum(String interactionNum) {
        this.interactionNum = interactionNum;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public String getAtMeNum() {
        return atMeNum;
    }

    public void setAtMeNum(String atMeNum) {
        this.atMeNum = atMeNum;
    }

    public String getSysMsgNum() {
        return sysMsgNum;
    }

    public void setSysMsgNum(String sysMsgNum) {
        this.sysMsgNum = sysMsgNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getSuggestMark() {
        return suggestMark;
    }

    public void setSuggestMark(String suggestMark) {
        this.suggestMark = suggestMark;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(createTime)) {
            createTime = "";
        }
        interactionNum = TextUtils.isEmpty(interactionNum) ? "0" : interactionNum;
        msgNum = TextUtils.isEmpty(msgNum) ? "0" : msgNum;
        atMeNum = TextUtils.isEmpty(atMeNum) ? "0" : atMeNum;
        sysMsgNum = TextUtils.isEmpty(sysMsgNum) ? "0" : sysMsgNum;
        fansNum = TextUtils.isEmpty(fansNum) ? "0" : fansNum;
        praiseNum = TextUtils.isEmpty(praiseNum) ? "0" : praiseNum;
        collectNum = TextUtils.isEmpty(collectNum) ? "0" : collectNum;
        followNum = TextUtils.isEmpty(followNum) ? "0" : followNum;
        suggestMark = TextUtils.isEmpty(suggestMark) ? "0" : suggestMark;
    }
}
