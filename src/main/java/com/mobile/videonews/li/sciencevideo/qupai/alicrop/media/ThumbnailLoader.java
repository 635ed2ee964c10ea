/*
 * Pulls frames from one video file on a single background worker, scales them down and hands them
 * to the main thread. loadFrame takes a snapshot of the current path and queues one job. Each job
 * opens its own MediaMetadataRetriever through extract and releases it when done. A frame that
 * cannot be read is dropped without a callback, so callers must not wait for one per request.
 */
package com.mobile.videonews.li.sciencevideo.qupai.alicrop.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Takes frames out of one video file, one at a time off the main thread, scaled to the asked
 * width. Each frame arrives on the main thread with the time it was asked for.
 */
public class ThumbnailLoader {

    public interface FrameCallback {
        void onFrameLoaded(long timeMs, Bitmap frame);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker, which ends when idle, so nothing has to be released.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private String videoPath;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void loadFrame(final long timeMs, final int width, final FrameCallback callback) {
        // The path is read now, so a later setVideoPath changes only the requests made after it.
        final String path = videoPath;
        if (path == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = extract(path, timeMs, width);
                // Failed extractions end here; the callback is never told.
                if (frame == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFrameLoaded(timeMs, frame);
                    }
                });
            }
        });
    }

    private static Bitmap extract(String path, long timeMs, int width) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The retriever takes microseconds, so 2500 ms becomes 2500000. OPTION_CLOSEST_SYNC
            // returns the nearest key frame, so the frame can lie away from timeMs.
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // Frames are only shrunk, never enlarged.
            if (frame == null || width <= 0 || frame.getWidth() <= width) {
                return frame;
            }
            // The height keeps the aspect ratio: a 1280×720 frame at width 160 gives 720*160/1280
            // = 90.
            int height = Math.max(1, frame.getHeight() * width / frame.getWidth());
            Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
            // createScaledBitmap can return the same bitmap, which must not be recycled.
            if (scaled != frame) {
                frame.recycle();
            }
            return scaled;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
    }
}
