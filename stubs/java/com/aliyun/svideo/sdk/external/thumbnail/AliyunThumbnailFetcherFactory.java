/*
 * Ignores the start, end and overlap times, crop mode, scale mode and cache size given to it, so
 * times count from the start of the file and frames are stretched to the set size.
 */
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

/**
 * Stand-in for the Aliyun short-video SDK's frame fetcher (a video SDK, not rebuilt), over
 * MediaMetadataRetriever: each requested time gives the frame there, scaled to the set size, on a
 * worker thread, reported on the main thread. A source that can't be read reports onError; a time
 * with no frame inside the video reports a null bitmap, past its end onError.
 */
public class AliyunThumbnailFetcherFactory {
    public static final int ERROR_SOURCE = -1;
    public static final int ERROR_NO_FRAME = -2;

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new Fetcher();
    }

    static class Fetcher implements AliyunIThumbnailFetcher {
        private final Handler main = new Handler(Looper.getMainLooper());
        private String path;
        private int width;
        private int height;
        private volatile boolean released;

        @Override
        public int addVideoSource(String path, long startTime, long endTime, long overlapTime) {
            this.path = path;
            return 0;
        }

        @Override
        public int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode scaleMode, int cacheSize) {
            this.width = width;
            this.height = height;
            return 0;
        }

        @Override
        public int requestThumbnailImage(final long[] times, final OnThumbnailCompletion callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(path);
                    } catch (RuntimeException e) {
                        report(callback, null, 0, ERROR_SOURCE);
                        close(retriever);
                        return;
                    }
                    String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long duration = d == null ? 0 : Long.parseLong(d);
                    for (long time : times) {
                        // Times are in milliseconds but MediaMetadataRetriever takes microseconds,
                        // hence the factor of 1000; the nearest sync frame is taken, not the exact
                        // one.
                        Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null && width > 0 && height > 0) {
                            frame = Bitmap.createScaledBitmap(frame, width, height, true);
                        }
                        report(callback, frame, time, frame == null && time >= duration ? ERROR_NO_FRAME : 0);
                    }
                    close(retriever);
                }
            }).start();
            return 0;
        }

        private static void close(MediaMetadataRetriever retriever) {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }

        private void report(final OnThumbnailCompletion callback, final Bitmap frame, final long time, final int error) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (released) {
                        return;
                    }
                    if (error != 0) {
                        callback.onError(error);
                    } else {
                        callback.onThumbnailReady(frame, time);
                    }
                }
            });
        }

        @Override
        public void release() {
            released = true;
        }
    }
}
