package com.aliyun.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Aliyun short-video SDK's toast helper (a video SDK, not rebuilt).
 */
public class ToastUtil {
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
