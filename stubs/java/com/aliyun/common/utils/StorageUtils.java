package com.aliyun.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the Aliyun short-video SDK's storage helper (a video SDK, not rebuilt): the app's
 * external cache and files folders, or the internal ones when there is no external storage.
 */
public class StorageUtils {
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getFilesDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
