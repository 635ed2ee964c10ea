/*
 * The returned crop writes an unchanged byte copy of the input and ignores every CropParam setting
 * except the two paths, whereas the SDK's crop produces a cropped, re-encoded video.
 */
package com.aliyun.crop;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Aliyun short-video SDK's crop (a video codec, not rebuilt). The codec is a
 * device here: a crop copies the input file to the output path on a worker thread, reporting
 * progress and then completion on the main thread; a missing input reports error -20004001.
 */
public class AliyunCropCreator {
    public static final int ERROR_CROP = -20004001;

    public static AliyunICrop createCropInstance(Context context) {
        return new Crop();
    }

    static class Crop implements AliyunICrop {
        private final Handler main = new Handler(Looper.getMainLooper());
        private CropCallback callback;
        private CropParam param;
        private volatile boolean cancelled;

        @Override
        public void setCropCallback(CropCallback callback) {
            this.callback = callback;
        }

        @Override
        public int setCropParam(CropParam param) {
            this.param = param;
            return 0;
        }

        @Override
        public int startCrop() {
            cancelled = false;
            final CropParam job = param;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long start = SystemClock.uptimeMillis();
                    File in = new File(job.getInputPath());
                    File out = new File(job.getOutputPath());
                    if (!in.isFile()) {
                        main.post(() -> callback.onError(ERROR_CROP));
                        return;
                    }
                    if (out.getParentFile() != null) {
                        out.getParentFile().mkdirs();
                    }
                    long total = Math.max(1, in.length());
                    long copied = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[64 * 1024];
                    try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = is.read(buffer)) > 0) {
                            if (cancelled) {
                                main.post(() -> callback.onCancelComplete());
                                return;
                            }
                            os.write(buffer, 0, n);
                            copied += n;
                            final int percent = (int) (copied * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                main.post(() -> callback.onProgress(percent));
                            }
                        }
                    } catch (IOException e) {
                        main.post(() -> callback.onError(ERROR_CROP));
                        return;
                    }
                    final long used = SystemClock.uptimeMillis() - start;
                    main.post(() -> callback.onComplete(used));
                }
            }).start();
            return 0;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public long getVideoDuration(String path) throws Exception {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return Long.parseLong(millis) * 1000;
            } finally {
                retriever.release();
            }
        }
    }
}
