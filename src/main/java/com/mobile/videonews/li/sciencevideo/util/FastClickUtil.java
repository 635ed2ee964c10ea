/*
 * Suppresses double taps by comparing the current time with static timestamps from previous calls.
 * The unkeyed check flags any call within 500 ms of the previous call to either method. The keyed
 * check flags a repeat of the same key within 800 ms. Both methods update shared state on every
 * call, so a click that is suppressed still resets the window.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * 快速点击
 */
public class FastClickUtil {
    private static final  String TAG = "m";

    private static final int FAST_CLICK_DELAY = 500;
    private static final int SAME_CLICK_DELAY = 800;

    private static long lastClickTime;
    private static String lastClickKey;
    private static long lastKeyClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();

        // The previous call may come from either overload, because the keyed method also writes
        // lastClickTime.
        boolean flag = (time - lastClickTime <= FAST_CLICK_DELAY);
        Log.e(TAG,"log_common_FastClickUtil : "+(time - lastClickTime));
        lastClickTime = time;
        return flag;
    }

    public static boolean isFastClick(@NonNull String key) {
        long time = System.currentTimeMillis();
        // The elapsed time is measured from the last keyed call, whatever its key was.
        boolean flag = ((time - lastKeyClickTime) <= SAME_CLICK_DELAY);
        lastClickTime = lastKeyClickTime = time;
        // A different key always returns false and becomes the new key. For example, "a" then "b"
        // 100 ms later is not fast, but "b" again 100 ms after that is.
        if(key.equals(lastClickKey)){
            return flag;
        }else{
            lastClickKey = key;
            return false;
        }
    }
}
