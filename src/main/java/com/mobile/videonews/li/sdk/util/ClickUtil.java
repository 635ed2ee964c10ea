/*
 * Blocks repeat clicks by making a view unclickable, then restores it after a delay posted on the
 * view.
 */
package com.mobile.videonews.li.sdk.util;

import android.view.View;

/**
 * 防止重复点击：点击后一段时间内view不可点击
 */
public class ClickUtil {

    private static final long DEFAULT_INTERVAL = 1000L;

    public static void preventDoubleClick(View view) {
        preventDoubleClick(view, DEFAULT_INTERVAL);
    }

    public static void preventDoubleClick(final View view, long intervalMs) {
        if (view == null) {
            return;
        }
        // A second call within the interval posts another restore, but the earlier restore still
        // re-enables the view on its own schedule.
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, intervalMs);
    }
}
