/*
 * Describes one vote activity: its id, name and summary, a picture, start, finish and close times,
 * a closed flag, the time left and its share info. The string fields start as "" and invalidate
 * resets any that were later set to null. pic and shareInfo are created when missing and then
 * invalidated, so after invalidate every getter except getIsClosed returns a non-null value.
 * operateData adds nothing beyond the parent's step.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ShareInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 投票活动信息(活动)
 */
public class VoteActivityInfo extends BaseLogProtocol {

    private String voteActivityId = "";

    private String name = "";

    private String summary = "";

    private ImageInfo pic;

    private String startTime = "";

    private String finishTime = "";

    private String closeTime = "";

    /**
     * Unlike the other strings, this flag has no initial value and invalidate leaves it alone, so
     * it can be null.
     */
    private String isClosed;

    private String surplusTime = "";

    private ShareInfo shareInfo;


    public String getCloseTime() {
        return closeTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public String getName() {
        return name;
    }

    public ImageInfo getPic() {
        return pic;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public String getVoteActivityId() {
        return voteActivityId;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Because the fields start as "", isEmpty is true here only after a setter stored null or
        // "", and either way the field ends as "".
        if (TextUtils.isEmpty(voteActivityId)) {
            voteActivityId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if (TextUtils.isEmpty(startTime)) {
            startTime = "";
        }
        if (TextUtils.isEmpty(finishTime)) {
            finishTime = "";
        }
        if (TextUtils.isEmpty(closeTime)) {
            closeTime = "";
        }
        if (TextUtils.isEmpty(surplusTime)) {
            surplusTime = "";
        }
        // Each nested object is created before its invalidate call, so a response without a
        // picture or share info still yields empty objects rather than null.
        if (null == pic) {
            pic = new ImageInfo();
        }
        pic.invalidate();
        if (null == shareInfo) {
            shareInfo = new ShareInfo();
        }
        shareInfo.invalidate();

    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(ImageInfo pic) {
        this.pic = pic;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public void setVoteActivityId(String voteActivityId) {
        this.voteActivityId = voteActivityId;
    }

}
