package com.mobile.videonews.li.sciencevideo.qupai.quimports;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Imports the picked clips, in their order, for the next step. There is no transcoder here: each
 * clip is checked to be a readable file and the clips are handed on as they are. The callback is
 * called on the context's main thread; an import can be cancelled until its result is delivered.
 */
public class VideoImporter {

    /**
     * The error code for a clip that cannot be read.
     */
    public static final int ERROR_UNREADABLE = -20004001;

    public interface ImportCallback {
        void onProgress(int progress);

        void onImportSuccess(List<MediaInfo> mediaList);

        void onCancelComplete();

        void onError(Throwable e, int errorCode);
    }

    private final List<MediaInfo> mediaList = new ArrayList<>();
    private Context context;
    private ImportCallback callback;
    private Handler handler;
    private volatile boolean cancelled;
    private boolean running;

    public VideoImporter() {
        QuImportsHelper.instance.add(this);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Starts from an empty list.
     */
    public void prepare() {
        cancel();
        synchronized (mediaList) {
            mediaList.clear();
        }
    }

    public void setImportCallback(ImportCallback callback) {
        this.callback = callback;
    }

    public void addMedia(MediaInfo info) {
        if (info == null) {
            return;
        }
        synchronized (mediaList) {
            mediaList.add(info);
        }
    }

    public void insertMedia(int index, MediaInfo info) {
        synchronized (mediaList) {
            mediaList.add(Math.max(0, Math.min(index, mediaList.size())), info);
        }
    }

    /**
     * Returns the index the item had, or -1.
     */
    public int removeMedia(MediaInfo info) {
        synchronized (mediaList) {
            int index = mediaList.indexOf(info);
            if (index >= 0) {
                mediaList.remove(index);
            }
            return index;
        }
    }

    public void swapMedia(int from, int to) {
        synchronized (mediaList) {
            if (from >= 0 && to >= 0 && from < mediaList.size() && to < mediaList.size()) {
                Collections.swap(mediaList, from, to);
            }
        }
    }

    public int getMediaCount() {
        synchronized (mediaList) {
            return mediaList.size();
        }
    }

    public List<MediaInfo> getMediaList() {
        synchronized (mediaList) {
            return new ArrayList<>(mediaList);
        }
    }

    /**
     * Without a transcoder the clips keep their own size, so the display mode changes nothing.
     */
    public void startImport(VideoDisplayMode displayMode) {
        if (running) {
            return;
        }
        running = true;
        cancelled = false;
        handler = new Handler(context != null ? context.getMainLooper() : Looper.getMainLooper());
        final List<MediaInfo> clips = getMediaList();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < clips.size() && !cancelled; i++) {
                    final MediaInfo clip = clips.get(i);
                    File file = clip.filePath == null ? null : new File(clip.filePath);
                    if (file == null || !file.isFile() || !file.canRead()) {
                        finish(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(new FileNotFoundException(clip.filePath), ERROR_UNREADABLE);
                            }
                        });
                        return;
                    }
                    final int progress = (i + 1) * 100 / clips.size();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && !cancelled) {
                                callback.onProgress(progress);
                            }
                        }
                    });
                }
                finish(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImportSuccess(clips);
                    }
                });
            }
        }, "VideoImporter").start();
    }

    /**
     * Delivers the end of an import on the main thread: the given result, or the cancel when the
     * import was cancelled before that.
     */
    private void finish(final Runnable result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                running = false;
                if (callback == null) {
                    return;
                }
                if (cancelled) {
                    callback.onCancelComplete();
                } else {
                    result.run();
                }
            }
        });
    }

    public void cancel() {
        if (running) {
            cancelled = true;
        }
    }

    /**
     * Stops a running import and empties the list.
     */
    void reset() {
        cancel();
        synchronized (mediaList) {
            mediaList.clear();
        }
    }

    public void release() {
        reset();
        callback = null;
        context = null;
        QuImportsHelper.instance.remove(this);
    }
}
