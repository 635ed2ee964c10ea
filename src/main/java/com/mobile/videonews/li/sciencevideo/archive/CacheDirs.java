/*
 * Resolves storage locations: an external downloads folder, and per-media cache folders whose
 * existence as a directory counts as cached.
 */
package com.mobile.videonews.li.sciencevideo.archive;

import android.content.Context;
import android.os.Environment;

import com.aliyun.common.utils.StorageUtils;

import java.io.File;

public final class CacheDirs {
    public static String getDownloadPath(Context context){
        File dirs = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Null when external storage is unavailable, so callers get null instead of a path.
        if (dirs == null) return null;
        return dirs.getAbsolutePath();
    }
    public static boolean isCached(Context context, String id, long version) {
        File dir = getCacheDir(context, id, version);
        return dir.exists() && dir.isDirectory();
    }
    public static File getCacheDir(Context context, String mediaId, long version) {
        File root = StorageUtils.getFilesDirectory(context);
        // The folder name joins id and version, e.g. "abc" and 7 give "abc-7", so each version
        // gets its own folder.
        return new File(root, mediaId + "-" + String.valueOf(version));
    }
}
