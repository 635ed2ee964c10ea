/*
 * Holds the app's user settings in memory, each field loaded once from SharedPrefsHelper when the
 * singleton is first built, using the defaults given in the field initializers. Each setter writes
 * the new value to its field and then saves it under the matching key constant. Each getter reads
 * only the field, so this instance never sees a value written to the same key directly through
 * SharedPrefsHelper. The session flag is the exception: it has no key and lives only in memory.
 */
package com.mobile.videonews.li.sciencevideo.appdata;

import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;

/**
 * App全局设置参数管理类
 */
public class AppSettings {
    private static AppSettings instance;

    /**
     * Preference keys; the stored names must stay as they are, because renaming one would orphan
     * values already saved on devices.
     */
    public static final String CAN_PUSH_KEY = "IS_CAN_PUSH";
    public static final String AUTO_PLAY_IN_DETAIL_KEY = "IS_AUTO_PLAT_IN_DETAIL";// 列表页是否在详情页自动播放
    public static final String AUTO_PLAY_ON_NEXT_KEY = "IS_AUTO_PLAT_ON_NEXT";     // 是否自动播放下一个视频
    public static final String VIDEO_BIT_KEY = "CURRENT_VIDEO_BIT";
    public static final String DISK_CACHE_PATH_KEY = "DISK_CACHE_PATH";
    public static final String MOBILE_TRAFFIC_TIP_KEY = "IS_VIDEO_MOBILE_TTAFFIC_TIP";
    public static final String ALLOW_MOBILE_DOWNLOAD_KEY = "IS_ALLOW_DOWN_UPLOAD_MOBILE_TRAFFIC";
    public static final String FREE_FLOW_OPEN_KEY = "IS_FREE_FLOW_OPEN";
    public static final String OPERA_NET_OPEN_KEY = "IS_OPERA_NET_OPEN";

    // app当前session的全局标记，仅保存在内存中
    private boolean sessionFlag;
    // app 是否允许推送
    private boolean canPush = SharedPrefsHelper.getInstance().getBoolean(CAN_PUSH_KEY, true);
    // 视频详情页是否自动播放视频，默认为true
    private boolean autoPlayInDetail = SharedPrefsHelper.getInstance().getBoolean(AUTO_PLAY_IN_DETAIL_KEY, true);
    //自动播放下一个视频，默认为true
    private boolean autoPlayOnNext = SharedPrefsHelper.getInstance().getBoolean(AUTO_PLAY_ON_NEXT_KEY, true);
    //视频清晰度
    private int videoBit = SharedPrefsHelper.getInstance().getInt(VIDEO_BIT_KEY, 2);
    //是否弹出移动网络流量提醒，默认弹出
    private boolean mobileTrafficTip = SharedPrefsHelper.getInstance().getBoolean(MOBILE_TRAFFIC_TIP_KEY, true);
    //是否允许移动网络下载/上传，默认不允许
    private boolean allowMobileDownload = SharedPrefsHelper.getInstance().getBoolean(ALLOW_MOBILE_DOWNLOAD_KEY, false);
    // 是否开启流量模式
    private boolean freeFlowOpen = SharedPrefsHelper.getInstance().getBoolean(FREE_FLOW_OPEN_KEY, true);
    // 是否开启运营商免流量 默认关闭
    private boolean operaNetOpen = SharedPrefsHelper.getInstance().getBoolean(OPERA_NET_OPEN_KEY, false);

    private AppSettings() {
    }

    /**
     * The first call builds the instance and so runs every preference read in the field
     * initializers.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Returns 2 when nothing has been stored.
     */
    public int getVideoBit() {
        return videoBit;
    }

    /**
     * Updates the field first and then saves it, so the getter reflects the change at once.
     */
    public void setAutoPlayInDetail(boolean b) {
        autoPlayInDetail = b;
        SharedPrefsHelper.getInstance().putBoolean(AUTO_PLAY_IN_DETAIL_KEY, autoPlayInDetail);
    }

    public boolean isAutoPlayInDetail() {
        return autoPlayInDetail;
    }

    public void setCanPush(boolean b) {
        canPush = b;
        SharedPrefsHelper.getInstance().putBoolean(CAN_PUSH_KEY, b);
    }

    public boolean isCanPush() {
        return canPush;
    }

    public void setFreeFlowOpen(boolean isOpen) {
        freeFlowOpen = isOpen;
        SharedPrefsHelper.getInstance().putBoolean(FREE_FLOW_OPEN_KEY, isOpen);
    }

    public boolean isFreeFlowOpen() {
        return freeFlowOpen;
    }

    public void setMobileTrafficTip(boolean b) {
        mobileTrafficTip = b;
        SharedPrefsHelper.getInstance().putBoolean(MOBILE_TRAFFIC_TIP_KEY, mobileTrafficTip);
    }

    public boolean isMobileTrafficTip() {
        return mobileTrafficTip;
    }

    /**
     * Stores the value exactly as given; no range check is made.
     */
    public void setVideoBit(int videoBit) {
        this.videoBit = videoBit;
        SharedPrefsHelper.getInstance().putInt(VIDEO_BIT_KEY, videoBit);
    }

    public void setAutoPlayOnNext(boolean b) {
        autoPlayOnNext = b;
        SharedPrefsHelper.getInstance().putBoolean(AUTO_PLAY_ON_NEXT_KEY, autoPlayOnNext);
    }


    /**
     * Kept in memory only, so it starts as false whenever a new process builds the instance.
     */
    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    public void setOperaNetOpen(boolean isOpen) {
        operaNetOpen = isOpen;
        SharedPrefsHelper.getInstance().putBoolean(OPERA_NET_OPEN_KEY, operaNetOpen);
    }

    public boolean isAllowMobileDownload() {
        return allowMobileDownload;
    }

    public boolean isAutoPlayOnNext() {
        return autoPlayOnNext;
    }

    public boolean isSessionFlag() {
        return sessionFlag;
    }

    public boolean isOperaNetOpen() {
        return operaNetOpen;
    }

    /**
     * Persists the flag as well, so the choice survives restarts like the other setters.
     */
    public void setAllowMobileDownload(boolean b) {
        allowMobileDownload = b;
        SharedPrefsHelper.getInstance().putBoolean(ALLOW_MOBILE_DOWNLOAD_KEY, allowMobileDownload);
    }
}
