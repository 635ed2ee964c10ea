/*
 * Response base that adds the next page's address to the common result fields.
 */
package com.mobile.videonews.li.sdk.net.protocol;

/**
 * 带下一页地址的分页数据
 */
public class BaseNextUrlProtocol extends BaseProtocol {

    private String nextUrl;

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }
}
