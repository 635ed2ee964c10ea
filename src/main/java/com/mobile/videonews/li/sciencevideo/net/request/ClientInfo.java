/*
 * Keeps one process-wide record of device and app identifiers and builds the HTTP headers that
 * requests carry. init(context) must run before the getters, buildHeaders or getAuthToken are
 * used, because until then every field is null. setHashedImei can replace the hash computed in
 * init, and AuthRequest compares ".msp" responses against the current value.
 */
package com.mobile.videonews.li.sciencevideo.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.common.util.RandomUtils;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.HashUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ClientInfo {

    private Context context;

    private String appVersion;
    private String osVersion;
    private String imei;
    private String hashedImei;
    private String userAgent;
    private String imsi;
    private String channelCode;

    public static final String SERIAL_NUM_HEADER = "X-Serial-Num";
    public static final String CLIENT_HASH_HEADER = "X-Client-Hash";
    public static final String CLIENT_AGENT_HEADER = "X-Client-Agent";
    public static final String CLIENT_ID_HEADER = "X-Client-ID";
    public static final String CLIENT_VERSION_HEADER = "X-Client-Version";
    public static final String PLATFORM_TYPE_HEADER = "X-Platform-Type";
    public static final String PLATFORM_VERSION_HEADER = "X-Platform-Version";
    public static final String CHANNEL_CODE_HEADER = "X-Channel-Code";
    public static final String LOCATION_HEADER = "X-Location";
    public static final String IMSI_HEADER = "X-IMSI";


    private static ClientInfo ourInstance;

    /**
     * Creation is synchronized so concurrent first calls share one instance; init itself is not
     * synchronized.
     */
    public static synchronized ClientInfo getInstance() {
        if (ourInstance == null) {
            ourInstance = new ClientInfo();
        }
        return ourInstance;
    }

    private ClientInfo() {

    }

    public void init(Context context) {
        this.context = context;
        imei = ColorUtils.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            // hashedImei is set only when an IMEI was read; otherwise it keeps its previous value,
            // null or whatever setHashedImei stored.
            hashedImei = HashUtil.hash(imei);
        }
        appVersion = ColorUtils.getVersionName(this.context);
        osVersion = RandomUtils.getOsVersion();
        // The agent string is brand, model and OS version joined by underscores.
        userAgent = RandomUtils.getDeviceBrand() + "_" + RandomUtils.getDeviceModel() + "_" + RandomUtils.getOsVersion();
        channelCode = LiVideoApplication.getInstance().getChannel();
        imsi = ColorUtils.getImsi(context);
    }

    public void setHashedImei(String hashedImei) {
        this.hashedImei = hashedImei;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getImei() {
        return imei;
    }

    public String getHashedImei() {
        return hashedImei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public Map<String, String> buildHeaders() {
        // Seconds since the epoch, sent as the serial number and mixed into the client hash.
        long serialNum = new Date().getTime() / 1000;

        // 设置请求头
        Map<String, String> headers = new HashMap<>();

        headers.put(SERIAL_NUM_HEADER, serialNum + "");

        headers.put(CLIENT_AGENT_HEADER, userAgent);

        // The client ID header is left out when there is no hash, but the client hash below is
        // always sent.
        if (!TextUtils.isEmpty(hashedImei)) {
            headers.put(CLIENT_ID_HEADER, hashedImei);
        }

        // The hash covers the serial number followed by hashedImei, so it changes every second; a
        // null hashedImei is concatenated as the text "null".
        headers.put(CLIENT_HASH_HEADER, HashUtil.hash(serialNum + hashedImei));

        headers.put(CLIENT_VERSION_HEADER, appVersion);

        headers.put(PLATFORM_TYPE_HEADER, "2");

        headers.put(PLATFORM_VERSION_HEADER, osVersion);

        headers.put(CHANNEL_CODE_HEADER, channelCode);

        if (!TextUtils.isEmpty(imsi)) {
            headers.put(IMSI_HEADER, imsi);
        }

        // A non-zero stored "CURRENT_SERVER" value adds the "Flutter-Test" header set to "1"; the
        // default of 0 leaves it out.
        int currentServer = SharedPrefsHelper.getInstance().getInt("CURRENT_SERVER", 0);
        if (currentServer != 0) {
            headers.put("Flutter-Test", "1");
        }
        return headers;
    }

    public String getAuthToken() {
        // Format is agent;hash; with a trailing semicolon, and a null part appears as "null".
        return userAgent + ";" + hashedImei + ";";
    }

    public String getAppVersion() {
        return appVersion;
    }
}
