/*
 * Loads local images off the main thread. load captures the application context, a location and
 * the options in a Request. into shows the placeholder at once, decodes on a shared two-thread
 * pool, then posts the bitmap back to the main thread. Each view is tagged with its latest
 * Request, so a result is shown only if no later into call has claimed the same view.
 */
package com.mobile.videonews.li.sciencevideo.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程解码本地图片 (file:// 或 content://), 按目标尺寸采样后显示到 ImageView
 */
public class ImageLoader {

    /**
     * These are static, so every loader shares the two threads and the main-thread handler.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Request load(Context context, String url, ImageOptions options) {
        // The application context is kept, so a queued request does not hold the caller's context.
        return new Request(context.getApplicationContext(), url, options);
    }

    public static class Request {
        private final Context context;
        private final String url;
        private final ImageOptions options;

        Request(Context context, String url, ImageOptions options) {
            this.context = context;
            this.url = url;
            this.options = options;
        }

        public void into(final ImageView view) {
            if (options.centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            view.setImageDrawable(options.placeholder);
            // 视图被复用时只显示最后一次请求的结果
            view.setTag(this);
            if (url == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap means decoding failed, and the placeholder stays.
                            if (bitmap != null && view.getTag() == Request.this) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        private Bitmap decode() {
            Uri uri = Uri.parse(url);
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // The first pass reads only the image's dimensions into bounds. The stream is
                // opened again below because this pass consumes it.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                BitmapFactory.Options decode = new BitmapFactory.Options();
                decode.inSampleSize = 1;
                // Doubles the sample size while the image, shrunk twice as much again, would still
                // cover the target in both directions. For example, 4000x3000 aimed at 500x400
                // goes 1, 2, 4 and stops there, because 4000/8 is 500 but 3000/8 is 375 (below
                // 400); the bitmap is decoded at 1000x750. A zero width or height keeps the full
                // size.
                while (options.width > 0 && options.height > 0
                        && bounds.outWidth / (decode.inSampleSize * 2) >= options.width
                        && bounds.outHeight / (decode.inSampleSize * 2) >= options.height) {
                    decode.inSampleSize *= 2;
                }
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(in, null, decode);
                }
            } catch (Exception e) {
                return null;
            }
        }
    }
}
