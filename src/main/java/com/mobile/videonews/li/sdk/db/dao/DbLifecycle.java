/*
 * A database access object's life: set up, connect, release.
 */
package com.mobile.videonews.li.sdk.db.dao;

import android.content.Context;

/**
 * 数据库访问对象的生命周期：初始化、获取数据库连接、释放
 */
public interface DbLifecycle {

    void init(Context context);

    void connect();

    void release();
}
