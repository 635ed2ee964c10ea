/*
 * Manages the in-app upgrade. It decides from the server's loading config whether a newer version
 * code exists, then builds the update or install dialog. It downloads the APK either through the
 * system DownloadManager or through a resumable OkHttp download on an IO thread, and then launches
 * the package installer. All paths share state in SharedPrefsHelper: a stamp that names the APK
 * file together with the server version code (0 means no download has started), the resumable
 * download's saved offset and expected total size, and the highest version code the user chose to
 * ignore. Each method rebuilds the file name as version code + stamp + ".apk", so the stamp must
 * survive from download to install.
 */
package com.mobile.videonews.li.sciencevideo.util;

import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.setting.SettingAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.listener.OnSelectListener;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.LoadingInfo;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sciencevideo.widget.NetFlowDialog;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.FileUtils2;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUpdateManager {

    /**
     * Package-private entry point used by the dialog handlers and by the resumable download's
     * failure path to discard any partial or finished APK along with its stamp.
     */
    static void resetUpdate() {
        clearApkDownloadState();
    }

    /**
     * Returns false only when no complete downloaded APK is present. Otherwise it returns true,
     * even on Android 8.0+ without install permission, where it only opens the unknown-sources
     * settings page and installs nothing.
     */
    public static boolean installUpdate(Context mContext) {
        if (!isUpdateEnabled()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!canInstallPackages(mContext)) {
                openUnknownSourcesSettings(mContext);
                return true;
            }
        }
        installApk(mContext);
        return true;
    }

    /**
     * Android 8.0+ requires the app itself to be allowed to request package installs; a null
     * context counts as not allowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean canInstallPackages(Context context) {
        if (context == null) {
            return false;
        } else {
            return context.getPackageManager().canRequestPackageInstalls();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void openUnknownSourcesSettings(Context context) {
        if (context == null) {
            return;
        }
        // The package: Uri opens the settings page for this app specifically.
        Uri packageNameUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageNameUri);
        // The cast means callers must pass an Activity context here or a ClassCastException is
        // thrown; the result arrives in that activity's onActivityResult.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, 7);
    }

    /**
     * Both the existence and the completeness check must pass; showUpdateDialog uses this to offer
     * the install dialog instead of the download dialog.
     */
    public static boolean isUpdateEnabled() {
        return CommonUtils.isUpdateApkExists() && CommonUtils.isUpdateApkComplete();
    }

    /**
     * Reports only whether the APK file for the current server version and saved stamp exists, not
     * whether it is complete; isApkDownloadComplete does the size check.
     */
    public static boolean isApkDownloaded() {
        boolean sIsApkDownloaded = false;

        LoadingInfo loadingInfo = LoadingConfigManager.getInstance().getLoadingProtocol().getData();
        if (loadingInfo != null && LoadingConfigManager.getInstance().getLoadingProtocol() != null) {
            String format = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionCode();
            String sApkDownloadPath = StoragePaths.getOfflineApkDir();
            long sNoFlowApkDownloadStamp = SharedPrefsHelper.getInstance().getLong("LIVIDEO_NO_FLOW_APK_DOWN_STAMP", 0);
            // A stamp of 0 means no download has started since the last reset, so there is no file
            // name to look for.
            if (sNoFlowApkDownloadStamp == 0) {
                return false;
            }
            // Example: version code "120" and stamp 5000 give the file name "1205000.apk" in the
            // offline APK directory.
            sIsApkDownloaded = FileUtils2.exists(sApkDownloadPath + File.separator + format + sNoFlowApkDownloadStamp + ".apk");
        }
        return sIsApkDownloaded;
    }

    /**
     * Zeroing the stamp makes the next download take a fresh stamp from the current time, so a new
     * file name is used rather than the cleared one.
     */
    private static void clearApkDownloadState() {
        LiVideoApplication.getInstance().clearOfflineApk();
        SharedPrefsHelper.getInstance().putLong("LIVIDEO_NO_FLOW_APK_DOWN_STAMP", 0);
    }

    /**
     * Returns the dialog without showing it, or null when no update applies. When a finished
     * download is already on disk, the install dialog is returned instead of the download dialog.
     */
    public static NetFlowDialog showUpdateDialog(final Context context, final boolean cancelable, final OnSelectListener listener) {
        if (isUpdateEnabled()) {
            return showNewVersionDialog(context, cancelable);
        }
        if (needUpdate(context, cancelable)) {
            String title = context.getResources().getString(R.string.version_update_title,
                    LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionName());
            // Update descriptions are joined with line breaks and no trailing newline: ["A", "B"]
            // becomes "A\nB", and an empty list gives an empty body.
            String content = "";
            for (int i = 0; i < LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getUpdateDesc().size(); i++) {
                if (i == 0) {
                    content = content + LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getUpdateDesc().get(i);
                } else {
                    content = content + "\n" + LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getUpdateDesc().get(i);
                }
            }
            final NetFlowDialog netFlowDialog = new NetFlowDialog(context, title, content, context.getResources().getString(R.string.version_update_btn1),
                    context.getResources().getString(R.string.version_update_btn2), context.getResources().getString(R.string.version_update_btn3), 4);
            netFlowDialog.setResultListener(new NetFlowDialog.OnResultListener() {

                @Override
                public void onResult(NetFlowDialog dialog, int which) {
                    // which identifies the tapped button: 1 downloads through DownloadManager, 2
                    // starts the resumable download, and 3 ignores this version.
                    switch (which) {
                        case 1:
                            // Addresses that do not end in ".apk" get an error toast instead of a
                            // download.
                            if (LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getAddress().endsWith(".apk")) {
                                // An existing file for the current stamp is kept; otherwise stale
                                // state is cleared so the download starts under a new stamp.
                                if (!isApkDownloaded()) {
                                    resetUpdate();
                                }
                                // Without storage permission, the listener is told which button
                                // was pressed and permission is requested; the early return skips
                                // dialog.cancel(), so the dialog stays open.
                                if (!PermissionUtils.hasStoragePermission(context)) {
                                    if (listener != null) {
                                        listener.onSelect(which);
                                    }

                                    PermissionUtils.requestStoragePermission(context);
                                    return;
                                } else {
                                    downloadApk(context, LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getAddress());
                                }
                            } else {
                                CommonUtils.showToastById(R.string.version_update_error);
                            }
                            break;
                        case 2:
                            if (LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getAddress().endsWith(".apk")) {
                                if (!isApkDownloaded()) {
                                    resetUpdate();
                                }
                                // The resumable download starts only on Wi-Fi; on other networks
                                // the dialog simply closes.
                                if (NetworkUtils.isWifiConnected(context)) {
                                    if (!PermissionUtils.hasStoragePermission(context)) {
                                        if (listener != null) {
                                            listener.onSelect(which);
                                        }

                                        PermissionUtils.requestStoragePermission(context);
                                        return;
                                    } else {
                                        startFlowDownload();
                                    }
                                }
                            }
                            break;
                        case 3:
                            // Storing the server version code as the ignored maximum makes
                            // needUpdate skip this version whenever it is called with the ignore
                            // flag set; a non-numeric code throws NumberFormatException here.
                            resetUpdate();
                            SharedPrefsHelper.getInstance().putInt("CURRENT_IGNORE_MAX_CODE",
                                    Integer.parseInt(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionCode()));
                            if (listener != null) {
                                listener.onSelect(which);
                            }
                            break;
                    }
                    dialog.cancel();
                }
            });
            return netFlowDialog;
        }
        return null;
    }

    /**
     * Complete means the file exists and is at least as large as the total saved by the resumable
     * download. An unsaved total reads as 0, so then any existing file counts. Example: total
     * 5000000 with size 4999000 gives false, and 5000000 with 5000000 gives true; a failure
     * reading the size gives false.
     */
    public static boolean isApkDownloadComplete() {
        String curVersion = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionCode();
        String sApkDownloadPath = StoragePaths.getOfflineApkDir();
        long sNoFlowApkDownloadStamp = SharedPrefsHelper.getInstance().getLong("LIVIDEO_NO_FLOW_APK_DOWN_STAMP", 0);
        String apkDownloadPath = sApkDownloadPath + File.separator + curVersion + sNoFlowApkDownloadStamp + ".apk";
        boolean netFlowDownload = false;
        if (FileUtils2.exists(apkDownloadPath)) {
            try {
                long size = FileUtils2.getFileSize(apkDownloadPath);
                long totalSize = SharedPrefsHelper.getInstance().getLong("LIVIDEO_UPDATA_FLOW_APK_TOTAL_SIZE", 0);
                netFlowDownload = totalSize <= size;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return netFlowDownload;
    }

    /**
     * The second parameter decides whether the ignored version is honoured; a missing protocol,
     * data or version info means no update.
     */
    public static boolean needUpdate(Context context, boolean cacadeIgnore) {
        if (LoadingConfigManager.getInstance().getLoadingProtocol() == null ||
                LoadingConfigManager.getInstance().getLoadingProtocol().getData() == null ||
                LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo() == null) {
            return false;
        }
        int curVer = ColorUtils.getVersionCode(context);
        int newVersion = Integer.parseInt(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionCode());//字符串转成整型
        // Example: installed 10, server 12, ignored 12 gives false with the flag true, because 12
        // is not above 12, and true with the flag false. A server code of 10 or lower never counts
        // as an update.
        if (newVersion > curVer && (!cacadeIgnore || newVersion > SharedPrefsHelper.getInstance().getInt("CURRENT_IGNORE_MAX_CODE", 0))) {
            return true;
        }
        return false;
    }

    /**
     * Resumes from the offset and total saved by the previous run; both read as 0 the first time,
     * so downloadWithResume starts at byte 0.
     */
    public static void startFlowDownload() {
        long sUpdateFlowAlreadySize = SharedPrefsHelper.getInstance().getLong("LIVIDEO_UPDATA_FLOW_ALREADY_SIZE", 0);
        long sApkFlowTotalSize = SharedPrefsHelper.getInstance().getLong("LIVIDEO_UPDATA_FLOW_APK_TOTAL_SIZE", 0);
        downloadWithResume(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getAddress(), sUpdateFlowAlreadySize,
                sApkFlowTotalSize, "LIVIDEO_UPDATA_FLOW_ALREADY_SIZE", "LIVIDEO_UPDATA_FLOW_APK_TOTAL_SIZE");
    }

    /**
     * Logs instead of throwing, so one failing close in the download's finally block does not stop
     * the remaining ones; callers check for null first.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Builds, without showing, a two-button dialog whose body combines the title and descriptions;
     * returns null when needUpdate finds the server version not newer or ignored.
     */
    public static NetFlowDialog showNewVersionDialog(final Context context, final boolean cancelable) {
        if (needUpdate(context, cancelable)) {
            String title = context.getResources().getString(R.string.version_update_title,
                    LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionName());
            String content = "";
            for (int i = 0; i < LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getUpdateDesc().size(); i++) {
                if (i == 0) {
                    content = content + LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getUpdateDesc().get(i);
                } else {
                    content = content + "\n" + LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getUpdateDesc().get(i);
                }
            }
            final NetFlowDialog netFlowDialog = new NetFlowDialog(context, CommonUtils.getFormattedString(R.string.version_update_new_tip),
                    title + "\n" + content, context.getResources().getString(R.string.version_update_new_cancle),
                    context.getResources().getString(R.string.version_update_new_install), 2);
            netFlowDialog.setResultListener(new NetFlowDialog.OnResultListener() {

                @Override
                public void onResult(NetFlowDialog dialog, int which) {
                    switch (which) {
                        // Button 2 installs; any other button only closes the dialog.
                        case 2:
                            installUpdate(context);
                            break;
                    }
                    dialog.cancel();
                }
            });
            return netFlowDialog;
        }
        return null;
    }

    /**
     * On Android 8.0+ a missing install permission only opens the settings page, and the download
     * is still queued. DownloadManager does the transfer over mobile data or Wi-Fi and notifies on
     * completion.
     */
    public static void downloadApk(Context context, String downloadUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!canInstallPackages(context)) {
                openUnknownSourcesSettings(context);
            }
        }

        // 获取系统服务
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 设置下载地址(String网络路径 -->Uri 对象)
        Uri downloadUri = Uri.parse(downloadUrl);
        // 创建一个下载请求
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // 设置允许下载的网络类型（移动网络和wifi）
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 设置是否在系统下载管理界面中显示
        request.setVisibleInDownloadsUi(false);
        // 设置是否在通知栏显示下载进度通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 设置文件的类型（mime type）
        request.setMimeType("application/vnd.android.package-archive");

        // Parsing here makes a non-numeric server version code throw NumberFormatException before
        // anything is queued.
        int versionCode = Integer.parseInt(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionCode());
        String curVersion = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionCode();
        String sApkDownloadPath = StoragePaths.getOfflineApkPath();
        long sNoFlowApkDownloadStamp = SharedPrefsHelper.getInstance().getLong("LIVIDEO_NO_FLOW_APK_DOWN_STAMP", 0);
        // The stamp is created once and persisted, so installApk and isApkDownloaded later rebuild
        // the same file name until clearApkDownloadState zeroes it.
        if (sNoFlowApkDownloadStamp == 0) {
            sNoFlowApkDownloadStamp = System.currentTimeMillis();
            SharedPrefsHelper.getInstance().putLong("LIVIDEO_NO_FLOW_APK_DOWN_STAMP", sNoFlowApkDownloadStamp);
        }
        // The file goes into a subfolder of the app's external files directory, named version code
        // + stamp + ".apk".
        request.setDestinationInExternalFilesDir(context, sApkDownloadPath, curVersion + sNoFlowApkDownloadStamp + ".apk");
        // 将下载请求加入下载队列，返回下载编号
        long downloadId = -1;

        downloadId = downloadManager.enqueue(request);

        // Only SettingAty is given the download id, so it can register a receiver for this
        // download.
        if (context instanceof SettingAty) {
            ((SettingAty) context).registerDownloadReceiver(downloadId);
        }
        Toast.makeText(context, R.string.app_downloading, Toast.LENGTH_SHORT).show();

    }

    /**
     * Opens the system installer for the APK named by the server version code and saved stamp
     * without checking that the file exists; installUpdate checks isUpdateEnabled before calling
     * it.
     */
    public static void installApk(Context ctx) {
        String curVersion = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionCode();
        String sApkDownloadPath = StoragePaths.getOfflineApkDir();
        long sNoFlowApkDownloadStamp = SharedPrefsHelper.getInstance().getLong("LIVIDEO_NO_FLOW_APK_DOWN_STAMP", 0);
        Intent update = new Intent(Intent.ACTION_VIEW);
        File pathfile = new File(sApkDownloadPath + File.separator + curVersion + sNoFlowApkDownloadStamp + ".apk");
        //兼容7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(ctx, DeviceUtils.getPackageName(ctx) + ".fileprovider", pathfile);
            update.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            update.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            update.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            update.setDataAndType(Uri.fromFile(pathfile), "application/vnd.android.package-archive");
            // NEW_TASK lets this start the installer from a non-Activity context.
            update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(update);
    }

    /**
     * The two key parameters name the SharedPreferences entries where the offset and expected
     * total are written back, so a later call with the same keys can resume.
     */
    public static void downloadWithResume(final String address, final long currentOffsetPos, final long totalFlowSize, final String currentOffsetPosKey, final String totalFlowSizeKey) {
        // 断点下载，先得知道总共的字节数和已经下载了多少字节
        String curVersion = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionCode();
        String sApkDownloadPath = StoragePaths.getOfflineApkDir();
        long sNoFlowApkDownloadStamp = SharedPrefsHelper.getInstance().getLong("LIVIDEO_NO_FLOW_APK_DOWN_STAMP", 0);
        // As in downloadApk, a stamp is created and persisted if none exists, so the partial file
        // keeps one name across runs.
        if (sNoFlowApkDownloadStamp == 0) {
            sNoFlowApkDownloadStamp = System.currentTimeMillis();
            SharedPrefsHelper.getInstance().putLong("LIVIDEO_NO_FLOW_APK_DOWN_STAMP", sNoFlowApkDownloadStamp);
        }
        final String filePath = sApkDownloadPath + File.separator + curVersion + sNoFlowApkDownloadStamp + ".apk";
        final OkHttpClient client = new OkHttpClient();
        // The body runs on an IO thread through subscribeOn. It emits nothing and the observer
        // ignores all events, so progress is visible only through the saved preferences.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onStart();
                long currentTimePos = 0;
                long expectedTotalSize = totalFlowSize;
                InputStream is = null;
                BufferedInputStream bis = null;
                RandomAccessFile saveFile = null;
                Response response = null;
                try {
                    // "rwd" mode writes each content change synchronously to storage, so bytes
                    // already written survive the process being killed; it also creates an empty
                    // file if none exists.
                    saveFile = new RandomAccessFile(filePath, "rwd");
                    long fileTotalSize = saveFile.length();
                    // The saved offset is trusted only up to the real file length: a saved offset
                    // of 300000 with a 250000-byte file resumes from 250000.
                    if (fileTotalSize < currentOffsetPos) {
                        currentTimePos = fileTotalSize;
                        // 本地文件比记录的位置短，以文件实际长度为准
                        SharedPrefsHelper.getInstance().putLong(currentOffsetPosKey, fileTotalSize);
                    } else {
                        currentTimePos = currentOffsetPos;
                    }

                    // A non-empty file at least as long as the expected total counts as finished:
                    // its length is saved as the total and no request is made. With no saved total
                    // (0), any non-empty file takes this path.
                    if (fileTotalSize != 0 && expectedTotalSize <= fileTotalSize) {
                        SharedPrefsHelper.getInstance().putLong(totalFlowSizeKey, fileTotalSize);
                    } else {
                        // Requests the remaining bytes, for example "bytes=250000-", and the seek
                        // places them at that offset in the file.
                        Request request = new Request.Builder().url(address).header("RANGE", "bytes=" + currentTimePos + "-").build();
                        saveFile.seek(currentTimePos);
                        response = client.newCall(request).execute();
                        // Any non-2xx status goes to the catch block, which clears the download
                        // through resetUpdate.
                        if (response.code() >= 300 || response.code() < 200) {
                            throw new Exception("response error");
                        }
                        // A server that ignores the range replies 200 with the whole file, so the
                        // partial file is truncated and writing restarts at 0.
                        if (currentTimePos > 0 && response.code() != 206) {
                            // 服务器未按范围返回，从头写入完整文件
                            currentTimePos = 0;
                            saveFile.setLength(0);
                            saveFile.seek(0);
                        }
                        ResponseBody body = response.body();
                        if (body != null) {
                            // The total is learned only on a fresh start, where the body length is
                            // the whole file. On a resumed 206 response the body is only the
                            // remainder, so the saved total is kept. OkHttp reports -1 when the
                            // length is unknown.
                            if (currentTimePos == 0) {
                                SharedPrefsHelper.getInstance().putLong(totalFlowSizeKey, body.contentLength());
                                expectedTotalSize = body.contentLength();
                            }
                            // 剩下的下载到文件中
                            is = body.byteStream();
                            bis = new BufferedInputStream(is);
                            byte[] bs = new byte[2048];
                            int baseProgress = 0;
                            // Saves the offset roughly every 1% of the total: a total of 20000000
                            // gives 200000 bytes, about every 98 reads of 2048 bytes. With a total
                            // under 100, or -1, this is 0, so the offset is saved after every
                            // read.
                            long progressPerBlock = expectedTotalSize / 100;
                            int len;
                            while ((len = bis.read(bs)) > 0) {
                                saveFile.write(bs, 0, len);
                                currentTimePos += len;
                                baseProgress += len;
                                if (baseProgress >= progressPerBlock) {
                                    // 保存断点下载的位置
                                    SharedPrefsHelper.getInstance().putLong(currentOffsetPosKey, currentTimePos);
                                    baseProgress = 0;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resetUpdate();
                } finally {
                    // Runs on success and failure alike, so the last position reached is persisted
                    // before the streams, the response body and the file are closed.
                    SharedPrefsHelper.getInstance().putLong(currentOffsetPosKey, currentTimePos);
                    if (bis != null) {
                        closeQuietly(bis);
                    }
                    if (is != null) {
                        closeQuietly(is);
                    }
                    if (response != null && response.body() != null) {
                        closeQuietly(response.body());
                    }
                    if (saveFile != null) {
                        closeQuietly(saveFile);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }
}
