/*
 * Gathers static file helpers over paths and File objects: existence checks, directory creation,
 * size sums, byte-count formatting and a file copy. Empty or null paths count as absent
 * throughout, so getFileSize and copyFile go through exists before touching the disk, and
 * getFolderSize walks a directory tree recursively.
 */
package com.mobile.videonews.li.sdk.util;

import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils2 {

    /**
     * 创建目录（含上级目录）
     */
    public static boolean makeDirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // isDirectory comes first because mkdirs returns false for a directory that already
        // exists; a regular file at the path makes the result false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 文件大小（字节），不存在时为0
     */
    public static long getFileSize(String path) {
        return exists(path) ? new File(path).length() : 0;
    }

    /**
     * 目录下所有文件的大小（字节）
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the directory cannot be read, so such a folder adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数格式化为B、KB、MB、GB
     */
    public static String formatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB, e.g. 1536 becomes
        // 1.50KB, 500 stays 500B, and 5 TB shows as 5120.00GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /**
     * 复制文件，完成后若handler不为空发送消息：what为1成功，0失败
     */
    public static boolean copyFile(String from, String to, Handler handler) {
        boolean ok = false;
        if (exists(from) && !TextUtils.isEmpty(to)) {
            File target = new File(to);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            // FileOutputStream truncates an existing target; the handler below gets its message
            // whether the copy worked or not.
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                ok = true;
            } catch (IOException e) {
                ok = false;
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(ok ? 1 : 0);
        }
        return ok;
    }
}
