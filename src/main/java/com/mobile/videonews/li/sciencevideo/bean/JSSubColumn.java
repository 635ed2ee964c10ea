/*
 * Holder for resultCode, subState and userIds, all strings with plain getters and setters. There
 * is no parsing or checking, so callers get back exactly the text they set.
 */
package com.mobile.videonews.li.sciencevideo.bean;

public class JSSubColumn {

    private String resultCode;
    private String subState;
    private String userIds;

    public String getResultCode() {
        return resultCode;
    }

    public String getSubState() {
        return subState;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setSubState(String subState) {
        this.subState = subState;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
