package com.mobile.li.mobilelog.util.log;

import android.util.Log;

/**
 * Stand-in for the Li mobile log SDK's event log (an analytics service, not rebuilt): writes each
 * event to the Android log, no upload.
 */
public class MobileLog {
    public static void log(String tag, String message) {
        Log.i("MobileLog", tag + ": " + message);
    }
}
