/*
 * Carries four integer counters that start at 0, so a response missing any of them reads as zero.
 * invalidate and operateData add nothing beyond the base class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class MyDataInfo extends BaseLogProtocol {

    /**
     * The counts are plain ints, so invalidate needs no null handling for them.
     */
    private int collectNums = 0;
    private int fansNums = 0;
    private int followNums = 0;
    private int praiseNums = 0;


    public int getCollectNums() {
        return collectNums;
    }

    public int getFansNums() {
        return fansNums;
    }

    public int getFollowNums() {
        return followNums;
    }

    public int getPraiseNums() {
        return praiseNums;
    }

    public void setCollectNums(int collectNums) {
        this.collectNums = collectNums;
    }

    public void setFansNums(int fansNums) {
        this.fansNums = fansNums;
    }

    public void setFollowNums(int followNums) {
        this.followNums = followNums;
    }

    public void setPraiseNums(int praiseNums) {
        this.praiseNums = praiseNums;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
    }
}
