package com.mobile.videonews.li.sciencevideo.bean;

/**
 * Result that a page script hands back (load more, clear cache). resultCode 2 means no more data.
 */
public class JSResult {

    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
