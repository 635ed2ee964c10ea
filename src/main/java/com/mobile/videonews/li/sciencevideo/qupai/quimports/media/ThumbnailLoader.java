package com.mobile.videonews.li.sciencevideo.qupai.quimports.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.util.Size;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the media store's thumbnails of pictures and videos off the main thread and keeps the
 * recent ones in memory. Results arrive on the main thread with the item's key, so a caller can
 * drop a result meant for a view that shows another item by now.
 */
public class ThumbnailLoader {

    public interface ThumbnailCallback {
        void onThumbnailLoaded(int key, Bitmap thumbnail);
    }

    private static final int THUMBNAIL_SIZE = 320;

    private final ContentResolver resolver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final LruCache<Integer, Bitmap> cache;

    public ThumbnailLoader(Context context) {
        resolver = context.getApplicationContext().getContentResolver();
        int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 16);
        cache = new LruCache<Integer, Bitmap>(kb) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * The key a thumbnail is delivered under; distinct for each media type and id.
     */
    public static int getThumbnailKey(int type, int id) {
        return id * 2 + (type == MediaInfo.TYPE_IMAGE ? 1 : 0);
    }

    /**
     * Loads the thumbnail of the media store item; nothing is delivered when it has none. The
     * position is the caller's list position and plays no part in the loading.
     */
    public void loadThumbnail(final int type, final int id, int position, final ThumbnailCallback callback) {
        final int key = getThumbnailKey(type, id);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            callback.onThumbnailLoaded(key, cached);
            return;
        }
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(type, id);
                if (bitmap == null) {
                    return;
                }
                cache.put(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!executor.isShutdown()) {
                            callback.onThumbnailLoaded(key, bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap fetch(int type, int id) {
        boolean image = type == MediaInfo.TYPE_IMAGE;
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                Uri base = image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                return resolver.loadThumbnail(ContentUris.withAppendedId(base, id),
                        new Size(THUMBNAIL_SIZE, THUMBNAIL_SIZE), null);
            }
            if (image) {
                return MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
            }
            return MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            return null;
        }
    }

    public void release() {
        executor.shutdownNow();
        cache.evictAll();
    }
}
