/*
 * Keeps the process's application object in a static field, set both in the constructor and again
 * in onCreate, so getInstance returns it once construction has run. getHttpConfig's default hands
 * back a new empty header map on every call.
 */
package com.mobile.videonews.li.sdk.app;

import android.app.Application;

import com.mobile.videonews.li.sdk.http.HttpConfig;

import java.util.HashMap;

/**
 * 应用基类，保存进程内唯一的应用实例，并提供请求头配置。
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public BaseApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 获取应用实例
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 网络请求和网页使用的请求头，子类可复写
     */
    public HttpConfig getHttpConfig() {
        return HashMap::new;
    }
}
