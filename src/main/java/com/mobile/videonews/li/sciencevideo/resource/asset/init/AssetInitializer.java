package com.mobile.videonews.li.sciencevideo.resource.asset.init;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;

import com.aliyun.common.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把拍摄用的素材 (assets 下的 LiVideoQuPaiEditorXh, 如滤镜) 复制到缓存目录, 已存在的文件不再复制.
 * 在后台线程调用.
 */
public class AssetInitializer {

    private static final String ASSET_DIR = "LiVideoQuPaiEditorXh";

    public static void init(Context context, View progressView) {
        File target = new File(StorageUtils.getCacheDirectory(context), ASSET_DIR);
        try {
            copy(context.getAssets(), ASSET_DIR, target);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        if (target.exists()) {
            return;
        }
        InputStream in;
        try {
            in = assets.open(path);
        } catch (IOException e) {
            // 没有这个素材 (空目录或不存在)
            return;
        }
        File temp = new File(target.getPath() + ".tmp");
        try (InputStream input = in; OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("rename failed: " + target);
        }
    }
}
