package com.aliyun.common.utils;

import android.content.Context;

/**
 * Stand-in for the Aliyun short-video SDK's density helper (a video SDK, not rebuilt).
 */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
