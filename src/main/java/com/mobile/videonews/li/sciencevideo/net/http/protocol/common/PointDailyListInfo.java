/*
 * Holds one task entry: an int type and six string fields that start as empty strings. invalidate
 * puts "" back into any string that a setter has since set to null, so readers never get null. The
 * int type is left as it is and defaults to 0. This type is the element type of both task lists in
 * PointInfo.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class PointDailyListInfo extends BaseLogProtocol {
    private int type;
    /**
     * The field initializers already give "", so the checks in invalidate only matter when a null
     * was stored after construction.
     */
    private String configId = "";
    private String finishNum = "";
    private String integral = "";
    private String limitTimes = "";
    private String summary = "";
    private String title = "";


    public String getConfigId() {
        return configId;
    }

    public String getFinishNum() {
        return finishNum;
    }

    public String getIntegral() {
        return integral;
    }

    public String getLimitTimes() {
        return limitTimes;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setFinishNum(String finishNum) {
        this.finishNum = finishNum;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setLimitTimes(String limitTimes) {
        this.limitTimes = limitTimes;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // Each check touches one field, so their order has no effect. A value such as "0" or " "
        // is non-empty for TextUtils.isEmpty and is kept as received.
        if (TextUtils.isEmpty(configId)) {
            configId = "";
        }

        if (TextUtils.isEmpty(finishNum)) {
            finishNum = "";
        }

        if (TextUtils.isEmpty(limitTimes)) {
            limitTimes = "";
        }

        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }

        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        if (TextUtils.isEmpty(integral)) {
            integral = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }
}
