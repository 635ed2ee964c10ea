package com.mobile.videonews.li.sciencevideo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sdk.app.BaseApplication;

/**
 * 位图保存与 View 截图, 返回保存的文件路径, 失败时返回 null
 */
public class BitmapUtils {

    /**
     * 保存到拍摄图片目录
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        return FrescoImageUtil.saveBitmap(bitmap, StoragePaths.getQuPaiImageDir(), fileName, true);
    }

    /**
     * 保存到缓存目录
     */
    public static String saveBitmapToCache(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        return FrescoImageUtil.saveBitmap(bitmap, BaseApplication.getInstance().getCacheDir().getAbsolutePath(), fileName, true);
    }

    /**
     * 把已布局的 View 画成图片保存到缓存目录, outSize 返回宽和高
     */
    public static String captureViewToFile(View view, String fileName, int[] outSize) {
        int width = view.getWidth();
        int height = view.getHeight();
        outSize[0] = width;
        outSize[1] = height;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String path = saveBitmapToCache(bitmap, fileName);
        bitmap.recycle();
        return path;
    }
}
