/*
 * Downloads a video URL through the system DownloadManager into the camera folder under external
 * storage, named by the current time in milliseconds. It then listens for the matching
 * download-complete broadcast. startDownload enqueues the request and then registers a receiver
 * keyed to the returned id. That receiver shows a toast and unregisters itself when the id
 * arrives.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.mobile.videonews.li.sciencevideo.R;

import java.io.File;

/**
 * 视频下载
 */

public class VideoDownloader {


    /**
     * The context is used both to reach the DownloadManager and, through startDownload, to
     * register the completion receiver.
     */
    private Context context;
    private String url;

    /**
     * Holds the latest registered receiver. Calling startDownload again replaces the reference,
     * but each receiver unregisters itself from its own context.
     */
    private BroadcastReceiver receiver;

    public VideoDownloader(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void startDownload() {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //不在系统下载管理界面中显示
        request.setVisibleInDownloadsUi(false);

//在通知栏显示下载进度
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


        // The file name is this millisecond value plus ".mp4", so two downloads started in the
        // same millisecond would target the same file.
        long currentTimeMillis = System.currentTimeMillis();
        String localPath = Environment.getExternalStorageDirectory() + File.separator  + "DCIM" + File.separator + "Camera" + File.separator;

        //设置保存位置和名称
        request.setDestinationUri( Uri.fromFile(new File(localPath,currentTimeMillis+".mp4")));

        //加入下载队列
        long downloadId = downloadManager.enqueue(request);

        // Registration needs the id returned by enqueue, so it must follow the enqueue call.
        registerCompleteReceiver(context,downloadId);

        Toast.makeText(context,R.string.video_downloading,Toast.LENGTH_SHORT).show();
    }


    /**
     * The receiver must be unregistered from the same context it was registered on, which is why
     * ctx is used for both calls.
     */
    public void registerCompleteReceiver(Context ctx,long downloadId){
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is used when the extra is missing, and it is not an id returned by enqueue.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts for other downloads are ignored, and the receiver stays
                // registered until this id arrives.
                if(id==downloadId){
                    CommonUtils.showToast("视频已保存到本地");
                    ctx.unregisterReceiver(this);
                }
            }
        };
        ctx.registerReceiver(receiver, intentFilter);
    }


}
