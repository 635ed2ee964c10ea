/*
 * Turns a Uri into a readable file path. A file Uri, or one with no scheme, yields its path
 * directly. Otherwise the media store's data column is tried, and if that fails the content is
 * copied into the cache directory and the copy's path is returned.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转文件路径
 */
public class UriUtils {

    /**
     * file:// 直接取路径; content:// 先查媒体库的文件路径, 取不到时复制到缓存目录. 失败返回 null
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // If the query returns null, try-with-resources skips closing the null resource and the
        // cursor check falls through to the copy below.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                // A recorded path is used only if the file can be read from here; otherwise the
                // content is copied.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // 没有文件路径列, 下面复制一份
        }
        // Each copy gets its own name from the current time in milliseconds.
        File file = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (Exception e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
