/*
 * Holds one record of three strings that start empty. invalidate resets any of them to "" if null
 * was stored afterwards, and operateData only defers to the base class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class PointDetailInfo extends BaseLogProtocol {

    private String cause = "";
    private String getTime = "";
    private String integral = "";


    public String getCause() {
        return cause;
    }

    public String getGetTime() {
        return getTime;
    }

    public String getIntegral() {
        return integral;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(cause)) {
            cause = "";
        }

        if (TextUtils.isEmpty(getTime)) {
            getTime = "";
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
