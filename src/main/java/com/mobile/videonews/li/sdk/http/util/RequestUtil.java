/*
 * Always reports that a request's result may still reach its page.
 */
package com.mobile.videonews.li.sdk.http.util;

/**
 * 请求相关工具
 */
public class RequestUtil {

    /**
     * 该请求方式的结果是否还可以回调给页面。页面被关闭时请求已被取消，所以这里总是可以回调。
     */
    public static boolean isPageValid(int pageType) {
        return true;
    }
}
