/*
 * Static helpers for the soft keyboard, package lookups, cached device identifiers, URL macros and
 * decoding, width-weighted text length and truncation, and window alpha and vibration. The
 * identifier getters share static caches: each reads its value from the system only while the
 * cache is null or empty, and stores whatever it gets. A failed read stores null and returns "",
 * so the next call tries again. getDeviceId builds on getImei, and setDeviceInfo overwrites all
 * three caches at once. The keyboard helpers post to the main looper, so they can be called from
 * any thread.
 */
package com.mobile.videonews.li.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 常用工具：键盘、应用和设备信息、文字和地址处理、窗口设置
 */
public class ColorUtils {

    private static String lastClassName;
    /**
     * Null or empty means "not read yet"; the getters below re-query in that case.
     */
    private static String imei;
    private static String imsi;
    private static String deviceId;

    /**
     * 记录最近启动的页面类名
     */
    public static void recordClassName(String className) {
        lastClassName = className;
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused the decor view is used, because hiding the keyboard only needs a
        // window token from this window.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardDelayed(final Activity activity, int delayMs) {
        // Handler on the main looper, so the delayed hide always runs on the UI thread whatever
        // thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftInput(activity);
            }
        }, delayMs);
    }

    public static void showKeyboardDelayed(final Activity activity, int delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus is checked when the task runs, not when it was posted, since it can change
                // during the delay.
                if (activity == null || activity.getCurrentFocus() == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delayMs);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any failure maps to null; the callers then fall back to 0 or "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty package name returns false without asking the package
        // manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up one fixed package name through isAppInstalled.
     */
    public static boolean isQqInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 设置缓存的设备标识，传空串表示下次重新读取
     */
    public static void setDeviceInfo(String imei, String imsi, String deviceId) {
        ColorUtils.imei = imei;
        ColorUtils.imsi = imsi;
        ColorUtils.deviceId = deviceId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            // Missing permission or other failures are caught and cached as null; the "" returned
            // then leaves the cache empty, so every later call retries.
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm == null ? null : tm.getDeviceId();
            } catch (Exception e) {
                imei = null;
            }
        }
        return imei == null ? "" : imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        if (TextUtils.isEmpty(imsi)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm == null ? null : tm.getSubscriberId();
            } catch (Exception e) {
                imsi = null;
            }
        }
        return imsi == null ? "" : imsi;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            // ANDROID_ID comes first; when it is empty the IMEI is used, which may itself be "",
            // in which case the next call tries both again.
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getImei(context);
            }
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 本地文件名前缀：设备标识的摘要
     */
    public static String getFileNamePrefix(Context context) {
        return HashUtil.hash(getDeviceId(context)).substring(0, 8);
    }

    /**
     * 展开监测地址中的宏：__TS__时间戳，__OS__系统（0为Android）
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // String.replace swaps every occurrence, e.g. "a?t=__TS__&os=__OS__" becomes "a?t=<current
        // millis>&os=0".
        return url.replace("__TS__", String.valueOf(System.currentTimeMillis()))
                .replace("__OS__", "0");
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Decodes percent escapes and "+" as space, e.g. "a%20b+c" gives "a b c"; a malformed
            // escape such as "50%" throws IllegalArgumentException and the text is returned
            // unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * 文字长度，汉字等非ASCII字符算2
     */
    public static int getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Characters below 128 count 1 and others 2, e.g. "ab中" gives 4; a character outside
            // the BMP is two chars and counts 4.
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /**
     * 截取到最多maxLength（按getTextLength计算）
     */
    public static String formatText(String text, int maxLength, boolean ellipsis) {
        // Null or text that already fits is returned as is, with no ellipsis.
        if (text == null || getTextLength(text) <= maxLength) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            length += c < 128 ? 1 : 2;
            // Stops at the first character that would exceed the limit, e.g. "ab中文" with maxLength
            // 4 keeps "ab中" (1+1+2). The "..." added afterwards is not counted against maxLength.
            if (length > maxLength) {
                break;
            }
            sb.append(c);
        }
        return ellipsis ? sb + "..." : sb.toString();
    }

    /**
     * 弹出选择框时状态栏用浅色文字
     */
    public static void setPopupStatusBar(Activity activity) {
        ScreenUtils.setStatusBarTextMode(activity, true, false);
    }

    /**
     * 窗口透明度，百分比
     */
    public static void setBackgroundAlpha(Activity activity, int alphaPercent) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Percent becomes a 0..1 fraction, e.g. 50 gives 0.5f; values outside 0..100 are not
        // clamped.
        lp.alpha = alphaPercent / 100f;
        activity.getWindow().setAttributes(lp);
    }

    @SuppressLint("MissingPermission")
    public static void vibrate(Activity activity, int ms) {
        // A null activity or a device without a vibrator does nothing; a missing permission is
        // caught below.
        Vibrator vibrator = activity == null ? null : (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            try {
                vibrator.vibrate(ms);
            } catch (SecurityException e) {
                // 没有振动权限
            }
        }
    }
}
