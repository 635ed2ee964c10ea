/*
 * Builds the app's storage directory paths under one base path and creates those directories on
 * demand. getSdCardPath works out the base on each call, from the application's external files
 * Downloads directory or else the external storage root. Most getters add APP_DIR_NAME (or
 * QUPAI_DIR_NAME) and a subdirectory name to that base, pass the result to FileUtils2.makeDirs and
 * return it. The Context overloads ignore their argument and delegate to the no-argument forms.
 * getRemovableStoragePath separately walks the system storage volumes by reflection and caches the
 * first volume that matches.
 */
package com.mobile.videonews.li.sciencevideo.f;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.FileUtils2;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class StoragePaths {
	public static final String CACHE_DIR_NAME = "cache";
	public static final String DB_DIR_NAME = "db";
	public static final String VIDEO_DIR_NAME = "video";
	public static final String IMAGE_DIR_NAME = "image";
	public static final String OFFLINE_VIDEO_DIR_NAME = "offline_video";
	public static final String OFFLINE_VIDEO_AUTO_DIR_NAME = "offline_video_auto";
	public static final String OFFLINE_IMAGE_DIR_NAME = "offline_image";
	public static final String OFFLINE_APK_DIR_NAME = "offline_apk";
	public static final String LOG_DIR_NAME = "log";
	public static final String APP_DIR_NAME = "LiScience";
	public static final String QUPAI_DIR_NAME = "QuPai";
	public static final String LOCAL_DB_NAME = "li_global_db";
	public static final int DB_VERSION = 1;
	public static int IMAGE_MAX_SIZE = 800;
	public static int THREAD_COUNT = 1;
	/**
	 * Lists all nine subdirectory names defined above; APP_DIR_NAME, QUPAI_DIR_NAME and
	 * LOCAL_DB_NAME are not in it, and MAIN_DIR_NAMES below is a four-name subset.
	 */
	public static final String[] ALL_DIR_NAMES = { LOG_DIR_NAME, CACHE_DIR_NAME, DB_DIR_NAME, VIDEO_DIR_NAME, IMAGE_DIR_NAME
			, OFFLINE_VIDEO_DIR_NAME, OFFLINE_IMAGE_DIR_NAME, OFFLINE_VIDEO_AUTO_DIR_NAME , OFFLINE_APK_DIR_NAME};
	public static final String[] MAIN_DIR_NAMES = {LOG_DIR_NAME, CACHE_DIR_NAME, VIDEO_DIR_NAME, IMAGE_DIR_NAME};

	public static final String IF_CAN_COMMENT_KEY = "ifCanComment";

	/**
	 * Holds the base path from the most recent getSdCardPath call; it is reassigned on every call,
	 * so the lookup is never skipped.
	 */
	private static String cachedSdPath;

	/**
	 * In the Context overloads the argument is unused; each forwards to its no-argument form, so
	 * callers may pass null.
	 */
	public static String getOfflineVideoAutoDir(Context context) {
		return getOfflineVideoAutoDir();
	}

	public static String getOfflineImageDir(Context context) {
		return getOfflineImageDir();
	}

	public static String getOfflineVideoDir(Context context) {
		return getOfflineVideoDir();
	}

	public static String getOfflineVideoDir() {
		// The result is <base>/LiScience/offline_video; makeDirs runs before returning, so callers
		// can write into the directory at once.
		String path = getSdCardPath() + File.separator + APP_DIR_NAME + File.separator + OFFLINE_VIDEO_DIR_NAME;
		FileUtils2.makeDirs(path);
		return path;
	}

	public static String getImageDir() {
		String path = getSdCardPath() + File.separator + APP_DIR_NAME + File.separator + IMAGE_DIR_NAME;
		FileUtils2.makeDirs(path);
		return path;
	}

	public static String getVideoDir() {
		String path = getSdCardPath() + File.separator + APP_DIR_NAME + File.separator + VIDEO_DIR_NAME;
		FileUtils2.makeDirs(path);
		return path;
	}

	/**
	 * Unlike the other getters, this one creates no directory. On API 24 (N) and above the result
	 * is relative: the DIRECTORY_DOWNLOADS name followed by LiScience/offline_apk. Below N it is
	 * based on getSdCardPath.
	 */
	public static String getOfflineApkPath() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Environment.DIRECTORY_DOWNLOADS + File.separator + APP_DIR_NAME + File.separator + OFFLINE_APK_DIR_NAME;
		} else {
			return getSdCardPath() + File.separator + APP_DIR_NAME + File.separator + OFFLINE_APK_DIR_NAME;
		}
	}

	public static String getLogDir() {
		String path = getSdCardPath() + File.separator + APP_DIR_NAME + File.separator + LOG_DIR_NAME;
		FileUtils2.makeDirs(path);
		return path;
	}

	public static String getQuPaiImageDir() {
		String path = getSdCardPath() + File.separator + QUPAI_DIR_NAME + File.separator + IMAGE_DIR_NAME;
		FileUtils2.makeDirs(path);
		return path;
	}

	// Prefers the app's external Downloads dir, falls back to the external storage root.
	public static String getSdCardPath() {
		// The lookup runs on every call; getExternalFilesDir returns null when shared storage is
		// unavailable, and that selects the fallback.
		File file = LiVideoApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if(null != file) {
			cachedSdPath = file.getAbsolutePath();
		}else{
			cachedSdPath = Environment.getExternalStorageDirectory().toString();
		}
		Logger.debug("SD_PATH","SD_PATH="+cachedSdPath);
		return cachedSdPath;
	}

	/**
	 * On N and above this repeats the Downloads lookup from getSdCardPath directly and falls back
	 * to getSdCardPath when it returns null. Below N it uses getSdCardPath. Both branches end at
	 * <base>/LiScience/offline_apk, and the directory is created either way.
	 */
	public static String getOfflineApkDir() {
		String path;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			File downloadsDir = LiVideoApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			path = (downloadsDir != null ? downloadsDir.getAbsolutePath() : getSdCardPath()) + File.separator + APP_DIR_NAME + File.separator + OFFLINE_APK_DIR_NAME;
		} else {
			path = getSdCardPath() + File.separator + APP_DIR_NAME + File.separator + OFFLINE_APK_DIR_NAME;
		}
		FileUtils2.makeDirs(path);
		return path;
	}

	public static String getOfflineVideoAutoDir() {
		String path = getSdCardPath() + File.separator + APP_DIR_NAME + File.separator + OFFLINE_VIDEO_AUTO_DIR_NAME;
		FileUtils2.makeDirs(path);
		return path;
	}

	public static String getOfflineImageDir() {
		String path = getSdCardPath() + File.separator + APP_DIR_NAME + File.separator + OFFLINE_IMAGE_DIR_NAME;
		FileUtils2.makeDirs(path);
		return path;
	}

	/**
	 * Holds the first volume path matched by getRemovableStoragePath; it is public static, so it
	 * is shared process-wide and callers can preset or reset it.
	 */
	public static String cachedRemovablePath;

	/**
	 *
	 * Return the sd card path by removable or non-removable
	 *
	 * @param context
	 * @param isRemovable
	 *            true return removable path
	 */
	public static String getRemovableStoragePath(final Context context, boolean isRemovable) throws Exception {
		// StorageManager.getVolumeList and StorageVolume.getPath/isRemovable are reached by
		// reflection; a missing method or a failed invocation propagates as the declared
		// Exception.
		if (cachedRemovablePath == null) {
			StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
			Method getVolumeList = sm.getClass().getMethod("getVolumeList");
			Method getPath = volumeClass.getMethod("getPath");
			Method isRemovableMethod = volumeClass.getMethod("isRemovable");
			Object result = getVolumeList.invoke(sm);
			final int length = Array.getLength(result);
			// Volumes are scanned in the order the system returns them, and the first whose
			// removable flag equals isRemovable wins. If none matches, nothing is cached and null
			// is returned, so the next call scans again.
			for (int i = 0; i < length; i++) {
				Object storageVolumeElement = Array.get(result, i);
				String path = (String) getPath.invoke(storageVolumeElement);
				boolean removable = (Boolean) isRemovableMethod.invoke(storageVolumeElement);
				if (isRemovable == removable) {
					cachedRemovablePath = path;
					return path;
				}
			}
		} else {
			return cachedRemovablePath;
		}
		return null;
	}
}
