/*
 * Builds one shared Fresco ImagePipelineConfig, created lazily on the first getPipelineConfig call
 * and returned unchanged after that. The build wires in a progressive-JPEG policy, ARGB_4444
 * bitmaps, the redirect-following network fetcher, memory and disk caches, a logging request
 * listener and downsampling. The cache location comes from setCacheLocation, which must run before
 * the first getPipelineConfig call, because later changes never reach the cached config.
 */
package com.mobile.videonews.li.sciencevideo.net.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * fresco 图片框架配置
 *
 */
public class FrescoConfig {

    /* 最大磁盘缓存设置为80M */
    public static final int MAX_DISK_CACHE_SIZE = 80 * 1024 * 1024;
    /* 应用可分配的最大内存 */
    private static final int MAX_HEAP_BYTES = (int) Runtime.getRuntime().maxMemory();
    /* 内存缓存是应用可分配内存的1/4 */
    public static final int memoryCacheSize = MAX_HEAP_BYTES / 4;
    /**
     * Null until the first build; after that every call returns this same instance, even when a
     * different Context is passed.
     */
    private static ImagePipelineConfig pipelineConfig;
    /**
     * Defaults kept until setCacheLocation runs; they are read only inside the first build.
     */
    private static String cacheDirName = "";
    private static File cacheDir = null;


    /**
     * 设置缓存路径和folder
     *
     * @param dir        缓存路径
     * @param cacheDirName 缓存目录
     */
    public static void setCacheLocation(File dir, String cacheDirName) {
        FrescoConfig.cacheDirName = cacheDirName;
        FrescoConfig.cacheDir = dir;
    }

    /**
     * <p>启用缩放属性</p>
     */
    private static void enableDownsampling(ImagePipelineConfig.Builder builder) {
        builder.setDownsampleEnabled(true);
    }

    public static ImagePipelineConfig getPipelineConfig(Context context) {
        if (pipelineConfig == null) {
            ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
            configBuilder.setProgressiveJpegConfig(progressiveJpegConfig);
            // 使用 ARGB_4444 格式渲染图片
            configBuilder.setBitmapsConfig(Bitmap.Config.ARGB_4444);
            configBuilder.setNetworkFetcher(new RedirectFollowingFetcher());
            // 配置内存和磁盘缓存
            configureCaches(configBuilder, context);
            addRequestListeners(configBuilder);
            enableDownsampling(configBuilder);
            pipelineConfig = configBuilder.build();
        }
        return pipelineConfig;
    }

    private static void configureCaches(ImagePipelineConfig.Builder configBuilder, Context context) {
        // With a 256 MB heap limit this is 64 MB, used both as the total cache size and as the
        // evictable-queue size; the count and per-image limits are set to Integer.MAX_VALUE, so
        // only the byte totals constrain the cache.
        final int MAX_MEMORY_CACHE_SIZE = memoryCacheSize;
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE,// 内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,// 内存缓存中图片的最大数量。
                MAX_MEMORY_CACHE_SIZE,// 内存缓存中准备清除的总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,// 内存缓存中准备清除的图片的最大数量。
                Integer.MAX_VALUE);// 内存缓存中单个图片的最大大小。
        // 设置内存缓存大小
        configBuilder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
            // Returns the same params object on each call, so the limits stay fixed after startup.
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        }).
                // 设置SD卡存储缓存
                        setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(cacheDir)
                        .setBaseDirectoryName(cacheDirName)
                        .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                        .build());
    }

    private static void addRequestListeners(ImagePipelineConfig.Builder configBuilder) {
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new RequestLoggingListener());
        configBuilder.setRequestListeners(listeners);
    }

    static ProgressiveJpegConfig progressiveJpegConfig = new ProgressiveJpegConfig() {
        @Override
        public int getNextScanNumberToDecode(int scanNumber) {
            // Decodes every second scan after the current one: after scan 1 the next one decoded
            // is 3, then 5.
            return scanNumber + 2;
        }

        public QualityInfo getQualityInfo(int scanNumber) {
            // Scan 5 or later counts as good enough, so a decode starting at scan 1 reaches that
            // at its third decoded scan (1, 3, 5); the final-quality flag is always false here.
            boolean isGoodEnough = (scanNumber >= 5);
            return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
        }
    };
}
