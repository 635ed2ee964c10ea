package com.mobile.videonews.li.sciencevideo.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.microquation.linkedme.android.LinkedME;
import com.mobile.li.mobilelog.MobileLogWriter;
import com.mobile.videonews.li.sciencevideo.BuildConfig;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.appdata.DbRecordCache;
import com.mobile.videonews.li.sciencevideo.bean.NetChangeBean;
import com.mobile.videonews.li.sciencevideo.bean.ThirdMessageBean;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.db.dao.DownloadDbManager;
import com.mobile.videonews.li.sciencevideo.db.dao.PlayPositionDao;
import com.mobile.videonews.li.sciencevideo.db.dao.SearchRecordDao;
import com.mobile.videonews.li.sciencevideo.db.dao.UserRecordDbManager;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sciencevideo.imservice.ImManager;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.net.image.FrescoConfig;
import com.mobile.videonews.li.sciencevideo.net.request.ClientInfo;
import com.mobile.videonews.li.sciencevideo.util.LocationHelper;
import com.mobile.videonews.li.sciencevideo.util.NetworkUtils;
import com.mobile.videonews.li.sciencevideo.util.PushUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.HttpConfig;
import com.mobile.videonews.li.sdk.http.request.RequestHandle;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化数据库、图片、网络和各 SDK，保存登录状态与前后台状态。
 */
public class LiVideoApplication extends BaseApplication {

    /* 网络类型 0 无网 1 3G 2 WiFi 3 4G，由 NetworkUtils 写入 */
    public static int netType = 0;
    /* 一次性传递的列表数据 */
    public static List<Object> pendingObjects = new ArrayList<>();
    public static boolean needShowMobileTips = true;
    public static boolean showMobileTips = true;

    private static final long COLD_START_INTERVAL = 30 * 60 * 1000;

    private UserInfo userInfo;
    private ThirdMessageBean thirdMessage;
    private boolean appStarted;
    private int startedCount;
    private long backgroundTime;
    private long pushTimestamp;

    public static LiVideoApplication getInstance() {
        return (LiVideoApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SearchRecordDao.getInstance().init(this);
        PlayPositionDao.getInstance().init(this);
        DownloadDbManager.getInstance().init(this);
        UserRecordDbManager.getInstance().init(this);
        SharedPrefsHelper.getInstance().init(this);
        // 图片缓存放在设置页统计和清除的目录下
        FrescoConfig.setCacheLocation(new File(StoragePaths.getSdCardPath(), "SampleVideo"), "image");
        Fresco.initialize(this, FrescoConfig.getPipelineConfig(this));
        ClientInfo.getInstance().init(this);
        NetworkUtils.getInstance().registerReceiver(this);
        userInfo = (UserInfo) DbRecordCache.loadRecord(DbRecordCache.USER_INFO_KEY, UserInfo.class);
        registerActivityLifecycleCallbacks(new LifecycleTracker());
        // 同意隐私协议之后才初始化第三方 SDK，首次同意时由启动页调用
        if (SharedPrefsHelper.getInstance().getBoolean("APP_PRIVACY", false)) {
            LinkedME.getInstance().setPrivacyStatus(true);
            initSocialSdk();
            initAdSdk();
            initCsjAndCommonConfig();
        }
    }

    @Override
    public HttpConfig getHttpConfig() {
        return ClientInfo.getInstance()::buildHeaders;
    }

    /* ---------------- 登录与用户 ---------------- */

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 保存当前用户，传 null 即退出登录
     */
    public void setUserInfo(UserInfo info) {
        userInfo = info;
        if (info == null) {
            DbRecordCache.removeRecord(DbRecordCache.USER_INFO_KEY);
            ImManager.getInstance().reset();
        } else {
            DbRecordCache.saveRecord(DbRecordCache.USER_INFO_KEY, info);
        }
    }

    public void saveLoginInfo(LoginProtocol protocol, int loginType, String account, String hash) {
        SharedPrefsHelper.getInstance().putInt("LOGIN_TYPE", loginType);
        SharedPrefsHelper.getInstance().putString("LOGIN_ACCOUNT", account);
        setUserInfo(protocol.getData());
        ImManager.getInstance().login();
    }

    /**
     * 最近一次登录方式：1-3 第三方，4 账号，5 一键登录
     */
    public int getLoginType() {
        return SharedPrefsHelper.getInstance().getInt("LOGIN_TYPE", 0);
    }

    public boolean isLoggedIn() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getUserId());
    }

    public boolean isBindMobile() {
        return isLoggedIn() && !TextUtils.isEmpty(userInfo.getMobile());
    }

    public boolean isCurrentUser(UserInfo info) {
        return info != null && isCurrentUserId(info.getUserId());
    }

    public boolean isCurrentUserId(String userId) {
        return isLoggedIn() && userInfo.getUserId().equals(userId);
    }

    /* ---------------- 推送与启动状态 ---------------- */

    public ThirdMessageBean getThirdMessage() {
        return thirdMessage;
    }

    public void setThirdMessage(ThirdMessageBean thirdMessage) {
        this.thirdMessage = thirdMessage;
    }

    /**
     * 启动页结束、主页可用后为 true
     */
    public boolean isAppStarted() {
        return appStarted;
    }

    public void setAppStarted(boolean appStarted) {
        this.appStarted = appStarted;
    }

    public boolean isFromLaunch() {
        return !appStarted;
    }

    public boolean isInBackground() {
        return startedCount == 0;
    }

    /**
     * 记录推送点击的时间
     */
    public void recordTimestamp() {
        pushTimestamp = System.currentTimeMillis();
    }

    /**
     * 退到后台超过 30 分钟后点击推送，重新走启动流程
     */
    public boolean canColdStart() {
        return backgroundTime > 0 && pushTimestamp - backgroundTime > COLD_START_INTERVAL;
    }

    public void resetColdStart() {
        backgroundTime = 0;
    }

    /* ---------------- 网络 ---------------- */

    public void registerNetReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("NET_CHANGE"));
    }

    public void unregisterNetReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    public void sendNetChange(NetChangeBean bean) {
        Intent intent = new Intent("NET_CHANGE");
        intent.putExtra("netChangeBean", bean);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /* ---------------- 启动流程 ---------------- */

    /**
     * 正式包固定使用正式服务器
     */
    public void configureServer() {
        if (!BuildConfig.DEBUG) {
            SharedPrefsHelper.getInstance().putInt("CURRENT_SERVER", 0);
        }
    }

    public boolean isProductEnv() {
        return SharedPrefsHelper.getInstance().getInt("CURRENT_SERVER", 0) == 0;
    }

    public String getChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "official";
    }

    public void clearLog() {
        deleteChildren(new File(StoragePaths.getLogDir()));
    }

    /**
     * 清除图片和文件缓存，可在子线程调用
     */
    public void clearCaches2() {
        Fresco.getImagePipeline().clearDiskCaches();
        // Fresco clears in the background; the folder is emptied here so the size counted next is 0
        deleteChildren(new File(StoragePaths.getSdCardPath(), "SampleVideo" + File.separator + "image"));
        deleteChildren(getCacheDir());
    }

    public void clearOfflineApk() {
        deleteChildren(new File(StoragePaths.getOfflineApkDir()));
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteChildren(file);
            file.delete();
        }
    }

    public void initSocialSdk() {
        UMShareAPI.get(this);
        PushUtils.init(this);
    }

    public void initAdSdk() {
        LocationHelper.getInstance().init(this);
    }

    public void initCsjAndCommonConfig() {
        MobileLogWriter.init();
        if (isLoggedIn()) {
            ImManager.getInstance().login();
        }
    }

    /**
     * 取得电话权限后重新读取设备信息
     */
    public void refreshDeviceId() {
        ClientInfo.getInstance().init(this);
    }

    /**
     * 把接口会话的 cookie 同步给网页
     */
    public void syncWebCookies(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : RequestHandle.getCookies(url)) {
            cookieManager.setCookie(url, cookie);
        }
        cookieManager.flush();
    }

    private class LifecycleTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0) {
                backgroundTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof MainActivity) {
                appStarted = false;
            }
        }
    }
}
