/*
 * Decides whether a schema upgrade is small by comparing the version gap with a fixed limit; a
 * downgrade gives a negative gap and so also counts as small.
 */
package com.mobile.videonews.li.sciencevideo.db;

import com.j256.ormlite.support.ConnectionSource;

/**
 * 升级工具检测器
 */
public class DbUpgradeChecker {

    /** 超过这个版本差距时，要使用大升级（重建表） */
    private static final int MAX_VERSION_GAP = 10;

    /** 新旧版本号差距不超过 MAX_VERSION_GAP 时返回 true */
    public static boolean isSmallUpgrade(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Example: upgrading from 3 to 13 gives a gap of 10 and is small, while 3 to 14 gives 11,
        // so the caller rebuilds its tables.
        return (newVersion - oldVersion <= MAX_VERSION_GAP);
    }

}
