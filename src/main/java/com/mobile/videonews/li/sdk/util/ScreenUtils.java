/*
 * Converts dp and sp to pixels, reads screen, status bar, navigation bar and cutout sizes, and
 * switches system bar flags on an Activity's window. Screen size and cutout height live in static
 * fields filled by init, the setters and setWindowInsets; until then the size getters fall back to
 * the current display metrics and the cutout height is 0. The bar methods change system UI bits
 * through setUiFlag, so flags set by other calls are kept.
 */
package com.mobile.videonews.li.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.mobile.videonews.li.sdk.app.BaseApplication;

/**
 * 屏幕尺寸、dp换算和状态栏、导航栏设置
 */
public class ScreenUtils {

    /**
     * 0 means not recorded; the getters then read the resource display metrics instead.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Only changed by setWindowInsets on API 28 and up, so older devices keep 0 and hasNotch stays
     * false.
     */
    private static int notchHeight;

    /**
     * Falls back to the system resources when BaseApplication has no instance yet, so conversions
     * work before the application is set up.
     */
    private static Resources res() {
        BaseApplication app = BaseApplication.getInstance();
        return app != null ? app.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return res().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 1.5dp at density 3 gives
        // 4.5, then 5.
        return (int) (dp2pxF(dp) + 0.5f);
    }

    public static float dp2pxF(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    /**
     * 记录当前窗口的屏幕尺寸
     */
    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth > 0 ? screenWidth : metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return screenHeight > 0 ? screenHeight : metrics().heightPixels;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    private static int dimen(String name) {
        // Looks up the platform's own dimension by name; an id of 0 means the resource does not
        // exist and the size reads as 0.
        int id = res().getIdentifier(name, "dimen", "android");
        return id > 0 ? res().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return dimen("navigation_bar_height");
    }

    /**
     * 记录刘海屏的顶部高度
     */
    public static void setWindowInsets(WindowInsets insets) {
        // When this branch does not run, the previous value is kept; a null cutout on API 28 and
        // up resets it to 0.
        if (insets != null && Build.VERSION.SDK_INT >= 28) {
            DisplayCutout cutout = insets.getDisplayCutout();
            notchHeight = cutout == null ? 0 : cutout.getSafeInsetTop();
        }
    }

    public static int getNotchHeight() {
        return notchHeight;
    }

    public static boolean hasNotch() {
        return notchHeight > 0;
    }

    /**
     * 是否为长屏（高宽比不小于2:1）
     */
    public static boolean isFullScreen() {
        int w = Math.min(getScreenWidth(), getScreenHeight());
        int h = Math.max(getScreenWidth(), getScreenHeight());
        // Compares the long side to 1.9 times the short one, e.g. 1080x2160 passes with 2160 >=
        // 2052 while 1080x1920 does not; orientation does not matter.
        return w > 0 && h >= 2f * w * 0.95f;
    }

    /**
     * 状态栏是否可以透明，内容延伸到状态栏下
     */
    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 文字按给定字号(sp)绘制时的宽度(px)
     */
    public static float getTextWidth(String text, int textSizeSp) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, metrics()));
        return text == null ? 0 : paint.measureText(text);
    }

    private static void setUiFlag(Window window, int flag, boolean on) {
        View decor = window.getDecorView();
        // Reads the current flags and sets or clears only the given bits, leaving flags from other
        // calls in place.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    /**
     * 状态栏设置
     *
     * @param transparent 状态栏透明
     * @param layoutBehind 内容延伸到状态栏下
     */
    public static void setStatusBar(Activity activity, boolean transparent, boolean layoutBehind) {
        if (activity == null || !isImmersiveSupported()) {
            return;
        }
        Window window = activity.getWindow();
        if (transparent) {
            // The translucent flag is cleared and bar backgrounds enabled so the transparent
            // colour set next is what the status bar draws.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        // Runs whether or not transparent was asked, so layoutBehind false also removes the layout
        // flags of an earlier call.
        setUiFlag(window, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, layoutBehind);
    }

    /**
     * 导航栏是否半透明
     */
    public static void setNavigationBar(Activity activity, boolean translucent) {
        if (activity == null) {
            return;
        }
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 显示或隐藏状态栏
     */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 全屏：隐藏状态栏和导航栏
     */
    public static void setFullScreen(Context context, boolean fullScreen) {
        if (!(context instanceof Activity)) {
            return;
        }
        // The status bar is hidden through the window flag and the navigation bar through the UI
        // flags; IMMERSIVE_STICKY lets a swipe show the bars for a moment without leaving
        // fullscreen.
        setStatusBarVisible((Activity) context, !fullScreen);
        setUiFlag(((Activity) context).getWindow(), View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, fullScreen);
    }

    /**
     * 状态栏文字颜色
     *
     * @param enable   是否设置
     * @param darkText true深色文字（浅色状态栏），false浅色文字
     */
    public static void setStatusBarTextMode(Context context, boolean enable, boolean darkText) {
        // LIGHT_STATUS_BAR exists from API 23, hence the version check; enable false leaves the
        // current text colour untouched.
        if (!enable || !(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        setUiFlag(((Activity) context).getWindow(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, darkText);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            // The window must draw bar backgrounds for setStatusBarColor to show.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 播放器横竖屏切换时显示或隐藏系统栏
     *
     * @param visible  是否显示
     * @param vertical 竖屏播放时保留状态栏位置
     */
    public static void setSystemUiVisible(Context context, boolean visible, boolean vertical) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        // Navigation is hidden whenever visible is false, the status bar only when the player is
        // also not vertical, e.g. visible false with vertical true keeps the status bar.
        setUiFlag(window, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, !visible);
        setUiFlag(window, View.SYSTEM_UI_FLAG_FULLSCREEN, !visible && !vertical);
    }
}
