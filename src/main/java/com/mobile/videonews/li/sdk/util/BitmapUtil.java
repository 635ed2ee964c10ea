/*
 * Image helpers for picked photos and saved files. A picker Uri becomes a file path: file or
 * scheme-less Uris pass through, content Uris go through the media store, and anything else gives
 * null. decodeThumbnail reads the bounds first and then decodes at a power-of-two sample size.
 * compress re-encodes in memory, saveToFile writes to disk, and drawableToBitmap rasterises any
 * drawable.
 */
package com.mobile.videonews.li.sdk.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：选图的路径、按尺寸采样解码、压缩与保存
 */
public class BitmapUtil {

    /**
     * 由选图返回的Uri取得文件路径；file Uri直接取路径，content Uri查媒体库的DATA列，取不到时返回null
     */
    public static String getPathFromUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A scheme-less Uri such as one parsed from a bare path is treated like a file Uri and its
        // path is returned as is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Schemes other than file and content, e.g. http, are not resolved.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for; an empty cursor fails moveToFirst and ends at the
            // final return null.
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Runs on every path, including the returns inside try, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 采样解码：宽度缩小到不小于reqWidth的最小2的幂分之一，文件不存在或无法解码时返回null
     */
    public static Bitmap decodeThumbnail(String path, int reqWidth) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth without allocating pixels; if the file cannot be
        // read, outWidth is -1 and the loop below does not run.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The guard matters: with a zero or negative target the condition would always hold.
        // Example: outWidth 1000, reqWidth 200 gives 500 >= 200 so 2, then 250 >= 200 so 4, then
        // 125 < 200 so it stops, decoding at width 250.
        if (reqWidth > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按质量重新编码（png时质量不起作用）后解码出新图
     */
    public static Bitmap compress(Bitmap bitmap, int quality, boolean png) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        // On a decode failure the input bitmap itself is returned, so callers cannot assume they
        // got a separate bitmap.
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : bitmap;
    }

    /**
     * 以png或jpeg(质量100)写入文件，目录不存在时先创建
     */
    public static void saveToFile(Bitmap bitmap, String path, boolean png) {
        File file = new File(path);
        File dir = file.getParentFile();
        // mkdirs creates every missing parent level, not just the last one.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 applies to JPEG only; PNG ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly, not a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // getIntrinsicWidth/Height return -1 for drawables without a size, e.g. a ColorDrawable,
        // so the size is clamped to at least 1x1 to keep createBitmap valid.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas, or the drawable paints with its old bounds, which may
        // be empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
