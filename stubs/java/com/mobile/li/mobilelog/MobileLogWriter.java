package com.mobile.li.mobilelog;

import android.util.Log;

/**
 * Stand-in for the Li mobile log SDK (an analytics service, not rebuilt): events go to the
 * Android log only, nothing is uploaded.
 */
public class MobileLogWriter {
    static final String TAG = "MobileLog";

    private static String location = "";

    public static void init() {
        Log.i(TAG, "init");
    }

    public static void setLocation(String loc) {
        location = loc;
        Log.i(TAG, "location " + loc);
    }
}
