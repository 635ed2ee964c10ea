/*
 * startLoading captures the media type and a generation number, runs query on a single worker
 * thread, and posts the result to the main thread. There the result is dropped if cancelLoading,
 * release or a newer startLoading has raised the generation in the meantime. An accepted result
 * replaces the folder list as a whole, picks the current folder again by id and then calls the
 * load listener. query returns the folder of all items first, followed by one folder per media
 * store bucket, so the list it returns is never empty. Call release when done, since the worker
 * thread cannot be used after it.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quimports.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.aliyun.jasonparse.JSONSupport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the device's videos or pictures from the media store, newest first, off the main thread,
 * and groups them into folders. The first folder holds all of them and is current until another
 * is chosen. Listeners are called on the main thread.
 */
public class MediaLoader {

    /**
     * Called on the main thread after an accepted load has replaced the folders; read them with
     * getFolders and getCurrentFolder.
     */
    public interface OnLoadFinishedListener {
        void onLoadFinished();
    }

    /**
     * Called synchronously from selectMedia, on whatever thread calls it.
     */
    public interface OnMediaSelectedListener {
        void onMediaSelected(MediaInfo mediaInfo);
    }

    private static final String ALL_FOLDER_ID = "";
    private static final String ALL_FOLDER_NAME = "全部";

    private final ContentResolver resolver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so queued loads run one at a time in the order they were started; a
     * superseded load still runs its query, but its result is discarded.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int mediaType = MediaInfo.TYPE_VIDEO;
    /**
     * Replaced, never changed in place, by each accepted load; empty until the first one.
     */
    private List<MediaFolder> folders = new ArrayList<>();
    private MediaFolder currentFolder;
    /**
     * Raised on each start and cancel, so a load that has been superseded delivers nothing.
     */
    private volatile int generation;
    private OnLoadFinishedListener loadFinishedListener;
    private OnMediaSelectedListener mediaSelectedListener;

    /**
     * The JSON support is not needed for reading the media store.
     */
    public MediaLoader(Context context, JSONSupport jsonSupport) {
        this.resolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * MediaInfo.TYPE_VIDEO (0) or MediaInfo.TYPE_IMAGE (1).
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void startLoading() {
        // The generation and the media type are captured here, so a setMediaType after this call
        // affects only the next load.
        final int loadGeneration = ++generation;
        final int type = mediaType;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<MediaFolder> loaded = query(type);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Another start, a cancel or a release came after this load began.
                        if (loadGeneration != generation) {
                            return;
                        }
                        // The chosen folder is remembered by id, because the reload builds new
                        // folder objects.
                        String currentId = currentFolder == null ? ALL_FOLDER_ID : currentFolder.id;
                        folders = loaded;
                        // query always returns at least the folder of all items, so index 0
                        // exists. If the chosen bucket is still present it becomes current again
                        // below; if it has vanished, the folder of all items stays current. For
                        // example, with bucket X chosen, a reload that still finds X makes the new
                        // X object current.
                        currentFolder = loaded.get(0);
                        for (MediaFolder folder : loaded) {
                            if (folder.id.equals(currentId)) {
                                currentFolder = folder;
                            }
                        }
                        if (loadFinishedListener != null) {
                            loadFinishedListener.onLoadFinished();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only raises the generation: a query already running still finishes, but its result is
     * dropped.
     */
    public void cancelLoading() {
        generation++;
    }

    public void release() {
        // Cancel first, so a result already posted to the main thread is dropped too. After
        // shutdownNow the executor accepts no new work, so startLoading must not be called after
        // release.
        cancelLoading();
        executor.shutdownNow();
        loadFinishedListener = null;
        mediaSelectedListener = null;
    }

    /**
     * Runs on the worker thread. Rows come newest first, so each folder's list starts with its
     * newest item, and buckets appear in the order of their newest item.
     */
    private List<MediaFolder> query(int type) {
        boolean video = type != MediaInfo.TYPE_IMAGE;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Values are read by position below, so this order fixes the indices: 0 id, 1 path, 2
        // title, 3 MIME type, 4 date added, 5 width, 6 height, 7 bucket id, 8 bucket name and, for
        // videos only, 9 duration. Inserting a column shifts every later index.
        List<String> columns = new ArrayList<>();
        columns.add(MediaStore.MediaColumns._ID);
        columns.add(MediaStore.MediaColumns.DATA);
        columns.add(MediaStore.MediaColumns.TITLE);
        columns.add(MediaStore.MediaColumns.MIME_TYPE);
        columns.add(MediaStore.MediaColumns.DATE_ADDED);
        columns.add(MediaStore.MediaColumns.WIDTH);
        columns.add(MediaStore.MediaColumns.HEIGHT);
        columns.add(MediaStore.Images.ImageColumns.BUCKET_ID);
        columns.add(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        if (video) {
            columns.add(MediaStore.Video.VideoColumns.DURATION);
        }
        MediaFolder all = new MediaFolder(ALL_FOLDER_ID, ALL_FOLDER_NAME);
        // A LinkedHashMap keeps the buckets in the order they are first met.
        Map<String, MediaFolder> buckets = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, columns.toArray(new String[0]), null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                MediaInfo info = new MediaInfo();
                info.id = cursor.getInt(0);
                info.filePath = cursor.getString(1);
                info.title = cursor.getString(2);
                info.mimeType = cursor.getString(3);
                info.addTime = cursor.getLong(4);
                int width = cursor.getInt(5);
                int height = cursor.getInt(6);
                // An item is square only when its width and height are known and equal: 1080 by
                // 1080 is square, 0 by 0 (size unknown) is not.
                info.isSquare = width > 0 && width == height;
                info.type = video ? MediaInfo.TYPE_VIDEO : MediaInfo.TYPE_IMAGE;
                // Column 9 exists only for videos; pictures get a duration of 0.
                info.duration = video ? cursor.getInt(9) : 0;
                // The content URI of the row: the collection URI with the row id appended.
                info.fileUri = ContentUris.withAppendedId(uri, info.id).toString();
                // A row with no file path is skipped and appears in no folder.
                if (TextUtils.isEmpty(info.filePath)) {
                    continue;
                }
                all.medias.add(info);
                String bucketId = cursor.getString(7);
                // An item without a bucket id is still in the folder of all items, just in no
                // bucket folder.
                if (bucketId != null) {
                    MediaFolder folder = buckets.get(bucketId);
                    if (folder == null) {
                        folder = new MediaFolder(bucketId, cursor.getString(8));
                        buckets.put(bucketId, folder);
                    }
                    folder.medias.add(info);
                }
            }
        } catch (RuntimeException e) {
            // No media store or no permission: the folders stay empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The folder of all items always goes first, even when the query failed and left it empty;
        // startLoading relies on index 0.
        List<MediaFolder> result = new ArrayList<>();
        result.add(all);
        result.addAll(buckets.values());
        return result;
    }

    /**
     * The folder shown now: after a load, the one chosen before or else the folder of all media.
     * Null until the first load has finished.
     */
    public MediaFolder getCurrentFolder() {
        return currentFolder;
    }

    /**
     * Not checked against getFolders; the next load looks the folder up again by its id.
     */
    public void setCurrentFolder(MediaFolder folder) {
        this.currentFolder = folder;
    }

    public List<MediaFolder> getFolders() {
        return folders;
    }

    /**
     * Tells the selection listener that the user picked this item.
     */
    public void selectMedia(MediaInfo info) {
        if (mediaSelectedListener != null) {
            mediaSelectedListener.onMediaSelected(info);
        }
    }

    public void setOnLoadFinishedListener(OnLoadFinishedListener listener) {
        this.loadFinishedListener = listener;
    }

    public void setOnMediaSelectedListener(OnMediaSelectedListener listener) {
        this.mediaSelectedListener = listener;
    }
}
