/*
 * Records no camera frames, unlike the Aliyun recorder: a clip is timed with uptime between
 * startRecording and stopRecording, and its path and millisecond duration go into the shared Clips
 * list that finishRecording and finishRecordingForEdit read.
 */
package com.aliyun.recorder;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Aliyun short-video recorder stand-in (a camera and codec, not rebuilt). The camera
 * is a device here and gives no frames: a clip lasts from startRecording to stopRecording (or the
 * maximum duration), progress is reported every 100 ms, and each clip is a file in the cache
 * folder holding an MP4 file-type header only. finishRecording joins the kept clips into the
 * output path and reports it in onFinish.
 * Every callback runs on the main thread.
 */
class ClipRecorder implements AliyunIRecorder {
    private static final long TICK_MS = 100;
    static final int ERROR_WRITE = -1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final File partDir;
    private final Clips clips = new Clips();
    private RecordCallback callback;
    private String outputPath;
    private CameraType camera = CameraType.BACK;
    private long clipStart = -1;
    private boolean finishing;

    ClipRecorder(Context context) {
        partDir = new File(StorageUtils.getCacheDirectory(context), "record_parts");
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (clipStart < 0) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - clipStart;
            if (callback != null) {
                callback.onProgress(elapsed);
            }
            // The limit counts kept clips plus the running one: with maxDuration 15000 and 9000
            // already kept, the first tick at 6000 ms or more elapsed reports onMaxDuration and
            // stops the clip.
            if (clips.maxDuration > 0 && clips.getDuration() + elapsed >= clips.maxDuration) {
                if (callback != null) {
                    callback.onMaxDuration();
                }
                stopRecording();
            } else {
                main.postDelayed(this, TICK_MS);
            }
        }
    };

    /**
     * The display view, frame callback, media info, quality, GOP, flash, zoom, focus, exposure,
     * beauty, filter and rotation settings are all ignored here, while the Aliyun recorder applies
     * them to the camera or encoder.
     */
    @Override
    public void setDisplayView(SurfaceView view) {
    }

    @Override
    public void setOnFrameCallback(OnFrameCallBack callback) {
    }

    @Override
    public void setRecordCallback(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public AliyunIClipManager getClipManager() {
        return clips;
    }

    @Override
    public void setMediaInfo(MediaInfo info) {
    }

    @Override
    public void setOutputPath(String path) {
        outputPath = path;
    }

    @Override
    public void setVideoQuality(VideoQuality quality) {
    }

    @Override
    public void setGop(int gop) {
    }

    @Override
    public int getCameraCount() {
        return CameraType.values().length;
    }

    @Override
    public void setCamera(CameraType type) {
        camera = type;
    }

    @Override
    public int switchCamera() {
        camera = camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
        return camera.getType();
    }

    @Override
    public void setLight(FlashType type) {
    }

    @Override
    public void setZoom(float zoom) {
    }

    @Override
    public void setFocus(Point point) {
    }

    @Override
    public void setFocusMode(int mode) {
    }

    @Override
    public void setExposureCompensationRatio(float ratio) {
    }

    @Override
    public void setBeautyStatus(boolean on) {
    }

    @Override
    public void setBeautyLevel(int level) {
    }

    @Override
    public void applyFilter(EffectFilter filter) {
    }

    @Override
    public void setRotation(int rotation) {
    }

    @Override
    public void startPreview() {
        main.post(() -> {
            if (callback != null) {
                callback.onInitReady();
                callback.onDrawReady();
            }
        });
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public int startRecording() {
        if (clipStart >= 0) {
            return -1;
        }
        clipStart = SystemClock.uptimeMillis();
        main.postDelayed(tick, TICK_MS);
        return 0;
    }

    @Override
    public void stopRecording() {
        if (clipStart < 0) {
            return;
        }
        final long duration = SystemClock.uptimeMillis() - clipStart;
        clipStart = -1;
        main.removeCallbacks(tick);
        File part = new File(partDir, "part_" + System.currentTimeMillis() + "_" + clips.parts.size() + ".mp4");
        boolean created;
        try {
            partDir.mkdirs();
            try (OutputStream os = new FileOutputStream(part)) {
                os.write(new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            }
            created = true;
        } catch (IOException e) {
            created = false;
        }
        final boolean written = created;
        final boolean valid = written && duration > 0;
        if (valid) {
            clips.parts.add(part.getAbsolutePath());
            clips.durations.add((int) duration);
        }
        main.post(() -> {
            if (callback == null) {
                return;
            }
            if (written) {
                callback.onComplete(valid, valid ? duration : 0);
            } else {
                callback.onError(ERROR_WRITE);
            }
        });
    }

    @Override
    public void cancelRecording() {
        clipStart = -1;
        main.removeCallbacks(tick);
    }

    @Override
    public int finishRecording() {
        if (finishing || outputPath == null || outputPath.isEmpty()) {
            return -1;
        }
        finishing = true;
        final String path = outputPath;
        boolean joined;
        File out = new File(path);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        // The clip files are joined byte for byte, whereas the Aliyun recorder merges them into
        // one video, so the file written here is not a valid joined MP4.
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            for (String part : clips.parts) {
                try (InputStream is = new FileInputStream(part)) {
                    int n;
                    while ((n = is.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            joined = true;
        } catch (IOException e) {
            joined = false;
        }
        final boolean ok = joined;
        main.post(() -> {
            finishing = false;
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onFinish(path);
            } else {
                callback.onError(ERROR_WRITE);
            }
        });
        return 0;
    }

    @Override
    public Uri finishRecordingForEdit() {
        File project = new File(partDir, "project.json");
        try {
            JSONArray parts = new JSONArray();
            for (int i = 0; i < clips.parts.size(); i++) {
                parts.put(new JSONObject().put("path", clips.parts.get(i)).put("duration", clips.durations.get(i)));
            }
            partDir.mkdirs();
            try (OutputStream os = new FileOutputStream(project)) {
                os.write(new JSONObject().put("clips", parts).toString().getBytes("UTF-8"));
            }
        } catch (IOException | JSONException e) {
            project.delete();
        }
        return Uri.fromFile(project);
    }

    @Override
    public void destroy() {
        cancelRecording();
        callback = null;
    }

    static class Clips implements AliyunIClipManager {
        final List<String> parts = new ArrayList<>();
        final List<Integer> durations = new ArrayList<>();
        int minDuration;
        int maxDuration;

        @Override
        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        @Override
        public int getMinDuration() {
            return minDuration;
        }

        @Override
        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        @Override
        public int getMaxDuration() {
            return maxDuration;
        }

        @Override
        public int getDuration() {
            int total = 0;
            for (int d : durations) {
                total += d;
            }
            return total;
        }

        @Override
        public void deletePart() {
            if (!parts.isEmpty()) {
                new File(parts.remove(parts.size() - 1)).delete();
                durations.remove(durations.size() - 1);
            }
        }

        @Override
        public void deleteAllPart() {
            while (!parts.isEmpty()) {
                deletePart();
            }
        }

        @Override
        public List<String> getVideoPathList() {
            return new ArrayList<>(parts);
        }
    }
}
