/*
 * Base for list items that adds exposure-log count and position; both stay 0 until their setters
 * run.
 */
package com.mobile.videonews.li.sdk.net.protocol;

/**
 * 列表条目的基类，带曝光日志字段：列表条数和从1开始的位置
 */
public class BaseLogProtocol extends BaseProtocol {

    private int logCount;

    private int logPosition;

    public BaseLogProtocol() {
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
    }

    public void setLogPosition(int logPosition) {
        this.logPosition = logPosition;
    }
}
