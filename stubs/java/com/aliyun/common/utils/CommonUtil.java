package com.aliyun.common.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Stand-in for the Aliyun short-video SDK's common helper (a video SDK, not rebuilt).
 */
public class CommonUtil {
    /** Free bytes on the external storage. */
    public static long SDFreeSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
