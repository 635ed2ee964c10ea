/*
 * Holder for a header height and a scroll flag, both kept as strings, so callers must parse them
 * before using them as a number or a boolean.
 */
package com.mobile.videonews.li.sciencevideo.bean;

public class JSHeader {

    private String headHeight;
    private String isScroll;// 判断webView是否能滚动

    public String getHeadHeight() {
        return headHeight;
    }

    public String getIsScroll() {
        return isScroll;
    }

    public void setHeadHeight(String headHeight) {
        this.headHeight = headHeight;
    }

    public void setIsScroll(String isScroll) {
        this.isScroll = isScroll;
    }
}
