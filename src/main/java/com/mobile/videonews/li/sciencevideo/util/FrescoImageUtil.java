/*
 * Downloads images through the Fresco pipeline and writes them to local files, usually named by a
 * hash of the URL plus a suffix taken from the URL. It can also save an image for the user: it
 * first looks in Fresco's disk caches and copies the cached file, and it fetches and encodes the
 * bitmap only on a cache miss, showing a toast with the result. Download results go to a
 * DownloadCallback, which receives the saved path on success or "" on failure. A few lookups
 * return a cached Bitmap or an already-downloaded path.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.li.mobilelog.util.log.MobileLog;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sdk.util.FileUtils2;
import com.mobile.videonews.li.sdk.util.HashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FrescoImageUtil {

    private static final String TAG = "FrescoUtil";
    private static final String JPG_SUFFIX = ".jpg";
    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;


    /**
     * Called once per download attempt, with the local file path or with "" when the image could
     * not be fetched or written.
     */
    public static interface DownloadCallback {
        public void onDownloaded(String filePath);
    }





    /**
     * 下载图片
     *
     * @param downloadUrl
     * @param context
     * @param callback
     */
    public static void downloadImage(final String downloadUrl, final Context context, String path,
                                     final DownloadCallback callback) {
        // A suffix is taken only when the last '.' comes after the last '/'. "/a/b.PNG" gives
        // "png", while "/a.b/c" gives "" and falls back to "jpg".
        final String extension = downloadUrl.lastIndexOf(".") > downloadUrl.lastIndexOf("/") ? downloadUrl.substring(downloadUrl.lastIndexOf(".") + 1) : "";
        final String suffix = TextUtils.isEmpty(extension) ? "jpg" : extension.toLowerCase();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final String fileName = HashUtil.hash(downloadUrl) + "." + suffix;

        final String filePath = path + File.separator + fileName;

        // The existing file is reused only when a callback is given. With a null callback, the
        // image is fetched and written again.
        if (FileUtils2.exists(filePath) && callback != null) {             //本地已经存在，则不下载
            callback.onDownloaded(filePath);
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(downloadUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>//
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        // The Bitmap handed to onNewResultImpl is only valid during the call, which is why it is
        // written to disk before returning.
        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onDownloaded("");
                    }
                    return;
                }
                File saveFile = new File(filePath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(saveFile);
                    // The format follows the file's suffix: ".png" is written as PNG, and every
                    // other suffix as JPEG at quality 100.
                    if (filePath.toLowerCase().endsWith(".png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    fos.flush();
                    fos.close();
                    if (callback != null) {
                        callback.onDownloaded(filePath);
                    }
                } catch (IOException e) {
                    // With a callback, the failure is reported as "" and not printed. The stack
                    // trace is printed only when there is no callback.
                    if (callback != null) {
                        callback.onDownloaded("");
                    } else {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                MobileLog.log("subscribeFrag", "error");
                if (callback != null) {
                    callback.onDownloaded("");
                }
            }
        };
        // CallerThreadExecutor runs the subscriber on whichever thread delivers the result, so the
        // file write happens there rather than on the UI thread.
        dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());

    }

    /**
     * 保存图片
     *
     * @param bitmap
     * @param dir
     * @param fileName
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String fileName, boolean saveWithFullPath) {
        try {
            File path = new File(dir);
            if (!path.exists()) {
                path.mkdirs();
            }
            final String filename = fileName + JPG_SUFFIX;
            final File saveFile = new File(path, filename);
            final String fullPath = saveWithFullPath ? dir + "/" + filename : filename;
            final FileOutputStream out = new FileOutputStream(saveFile);
            bitmap.compress(COMPRESS_FORMAT, 100, out);//把位图的压缩信息写入到字节流中
            out.flush();//使输出流将缓冲区的字节传递到目的地
            out.close();
            return fullPath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static void saveImage(String url, Context context) {
        saveImage(url, context, true);
    }

    /**
     * The file name is the hash of the URL with no suffix. The copy and save steps append ".jpg".
     */
    public static void saveImage(String url, Context context, boolean ivsisivle) {
        File rootDir = new File(StoragePaths.getImageDir());
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        String fileName = HashUtil.hash(url);
        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(url));
        // Builds the same encoded-image key Fresco uses for its disk cache, so an image loaded
        // earlier can be found without a network request.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, context);
        // 如果是网络图片
        File cachedFile = getCachedFile(cacheKey);
        if (cachedFile == null) {
            // 异步获取网络图片
            fetchAndSaveImage(Uri.parse(url), fileName, context, ivsisivle);
        } else {
            // 将缓存文件保存到指定的目录
            boolean isSaved = copyCachedFile(cachedFile, rootDir, fileName);
            showSaveResult(context, isSaved, fileName, ivsisivle);
        }
    }

    /**
     * Shows a toast only when ivsisivle is true and context is not null. Otherwise the result is
     * dropped silently.
     */
    private static void showSaveResult(Context context, boolean isSaved, String fileName, boolean ivsisivle) {
        if (ivsisivle && context != null) {
            if (isSaved) {
                String message = context.getString(R.string.pic_save_success);
                message += " ";
                message += String.format(context.getString(R.string.save_path), StoragePaths.getOfflineImageDir());
                message += "/" + fileName + ".jpg";
                Toast.makeText(context, R.string.pic_save_success, Toast.LENGTH_SHORT).show();
            } else {
                String message = context.getString(R.string.pic_save_fail);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 查找缓存图片文件
     *
     * @param cacheKey
     */
    public static File getCachedFile(CacheKey cacheKey) {
        // Looks in the main disk cache first, then in the small-image cache. It returns null for a
        // null key or when neither cache holds it. The cast assumes the caches store
        // FileBinaryResource entries.
        if (cacheKey != null) {
            if (
                    ImagePipelineFactory.getInstance()
                            .getMainFileCache()
                            .hasKey(cacheKey)
                    ) {
                return
                        ((FileBinaryResource) ImagePipelineFactory.getInstance()
                                .getMainFileCache()
                                .getResource(cacheKey))
                                .getFile();

            } else if (
                    ImagePipelineFactory.getInstance()
                            .getSmallImageFileCache()
                            .hasKey(cacheKey)
                    ) {
                return
                        ((FileBinaryResource) ImagePipelineFactory.getInstance()
                                .getSmallImageFileCache()
                                .getResource(cacheKey))
                                .getFile();
            }
        }
        return null;
    }

    /**
     * 将缓存的图片文件拷贝到给定的目录
     *
     * @param cachedFile
     * @param rootDir
     * @param filePath
     */
    public static boolean copyCachedFile(File cachedFile, File rootDir, String filePath) {

        boolean isCopySucceed = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        FileChannel inC = null;
        FileChannel outC = null;
        // The four streams and channels are declared outside the try so the finally block can
        // close whichever were opened.
        try {
            in = new FileInputStream(cachedFile);
            inC = in.getChannel();
            File targetFile = new File(rootDir, filePath + JPG_SUFFIX);
            out = new FileOutputStream(targetFile);
            outC = out.getChannel();
            // transferTo copies the cached file's full length, from offset 0 to its size, into the
            // target.
            inC.transferTo(0, inC.size(), outC);
            isCopySucceed = true;
        } catch (IOException e) {
        } finally {
            try {
                if (in != null)
                    in.close();
                if (inC != null)
                    inC.close();
                if (out != null)
                    out.close();
                if (outC != null)
                    outC.close();
            } catch (IOException e) {
                e.printStackTrace();
                isCopySucceed = false;
            }
        }
        return isCopySucceed;
    }

    /**
     * 异步读取网络图片，并且保存到指定目录
     *
     * @param uri
     * @param fullPath
     * @param context
     * @param ivsisivle
     */
    public static void fetchAndSaveImage(final Uri uri, final String fullPath, final Context context, final boolean ivsisivle) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>//
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (ivsisivle && context != null) {
                    if (bitmap == null) {
                        showSaveResult(context, false, fullPath, ivsisivle);
                        return;
                    }

                    String path = saveBitmap(bitmap, StoragePaths.getOfflineImageDir(), fullPath, false);
                    if (TextUtils.isEmpty(path)) {
                        showSaveResult(context, false, path, ivsisivle);
                    } else {
                        showSaveResult(context, true, path, ivsisivle);
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        };
        // Results are delivered on the UI thread, which lets the subscriber show a Toast directly.
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Behaves like downloadImage, except that the caller supplies the file name, so no suffix is
     * derived from the URL. PNG or JPEG is still chosen by the name's ending.
     */
    public static void downloadImageNamed(final String downloadUrl, final Context context, String path, final String fileName,
                                          final DownloadCallback callback) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        final String filePath = path + File.separator + fileName;

        if (FileUtils2.exists(filePath) && callback != null) {             //本地已经存在，则不下载
            callback.onDownloaded(filePath);
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(downloadUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>//
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onDownloaded("");
                    }
                    return;
                }
                File saveFile = new File(filePath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(saveFile);
                    if (filePath.toLowerCase().endsWith(".png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    fos.flush();
                    fos.close();
                    if (callback != null) {
                        callback.onDownloaded(filePath);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onDownloaded("");
                    } else {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (callback != null) {
                    callback.onDownloaded("");
                }
            }
        };
        dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());

    }


    /**
     * Saves to the offline image directory under a hashed name and reports the path to the
     * callback.
     */
    public static void saveImage(String imgUrl, Context context, DownloadCallback callback) {
        downloadImageAutoName(imgUrl, context, StoragePaths.getOfflineImageDir(), callback);
    }

    /**
     * 下载图片，此方法不会判断是否有保存权限，调用者确保有写SD卡权限
     *
     * @param downloadUrl
     * @param context
     * @param path
     * @param callback
     */
    public static void downloadImageAutoName(final String downloadUrl, final Context context, String path,
                                             final DownloadCallback callback) {
        // An empty URL returns immediately and the callback is never called.
        if(TextUtils.isEmpty(downloadUrl)){
            return;
        }
        int index = downloadUrl.lastIndexOf(".");
        // With no '.' and no '/' both indexes are -1, so extension is null and the suffix becomes
        // "jpg". "/a/b.WEBP" gives "webp".
        String extension = index <= downloadUrl.lastIndexOf("/") ? null : downloadUrl.substring(downloadUrl.lastIndexOf(".") + 1);
        final String suffix = TextUtils.isEmpty(extension) ? "jpg" : extension.toLowerCase();
        final String fileName = HashUtil.hash(downloadUrl) + "." + suffix;
        downloadImageNamed(downloadUrl, context, path, fileName, callback);
    }

    /**
     * Reads only the main disk cache, using a key built from the URI string. It decodes the whole
     * file at full size and returns null when nothing is cached.
     */
    public static Bitmap loadCachedBitmap(@NonNull Uri uri) {

        SimpleCacheKey simpleCacheKey = new SimpleCacheKey(uri.toString());
        BinaryResource diskCacheResource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(simpleCacheKey);
        if (diskCacheResource != null) {
            FileBinaryResource fileBinaryResource = ((FileBinaryResource) diskCacheResource);
            String filePath = fileBinaryResource.getFile().getPath();
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            return bitmap;
        }
        return null;
    }

    /**
     * Uses the same suffix and hash naming as downloadImage, so it returns the path downloadImage
     * would have written, or "" if no file is there yet. It also creates the directory as a side
     * effect.
     */
    public static String getExistingImagePath(String downloadUrl, String path){
        final String extension = downloadUrl.lastIndexOf(".") > downloadUrl.lastIndexOf("/") ? downloadUrl.substring(downloadUrl.lastIndexOf(".") + 1) : "";
        final String suffix = TextUtils.isEmpty(extension) ? "jpg" : extension.toLowerCase();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final String fileName = HashUtil.hash(downloadUrl) + "." + suffix;

        final String filePath = path + File.separator + fileName;

        if (FileUtils2.exists(filePath)) {             //本地已经存在
            return filePath;
        }else{
            return "";
        }
    }

}
