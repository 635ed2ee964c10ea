/*
 * Lets the user choose a time range and a framing for one video, previews it, and then hands the
 * video on. A MediaPlayer draws into a TextureView. Slider callbacks set startTime, endTime and
 * handlePosition, and a Handler tick every 100 ms moves the seek bar's frame marker by wall-clock
 * time, looping playback back to the trim start once endTime is reached. The transform button
 * switches the preview between a fit-inside view and a pannable cover view; startCrop maps that
 * view rectangle and the time range into a CropParam for the crop SDK, whose callbacks return the
 * output path as the activity result. The next button instead runs a VideoImporter on the intent's
 * MediaInfo, or opens VideoUploadActivity with the source path, so onCreate reads the extras
 * before it builds the importer, views and preview.
 */
package com.mobile.videonews.li.sciencevideo.qupai.alicrop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aliyun.common.utils.DensityUtil;
import com.aliyun.common.utils.FileUtils;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.qupai.alicrop.media.ThumbnailAdapter;
import com.mobile.videonews.li.sciencevideo.qupai.alicrop.media.ThumbnailLoader;
import com.mobile.videonews.li.sciencevideo.qupai.alirecorder.manager.ActivityCollector;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.MediaFileUtil;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.MediaSelectAty;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.VideoImporter;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaInfo;
import com.mobile.videonews.li.sciencevideo.qupai.quwidgetview.FanProgressBar;
import com.mobile.videonews.li.sciencevideo.qupai.quwidgetview.HorizontalListView;
import com.mobile.videonews.li.sciencevideo.qupai.quwidgetview.LoadingDialog;
import com.mobile.videonews.li.sciencevideo.qupai.quwidgetview.PlaybackListenerHost;
import com.mobile.videonews.li.sciencevideo.qupai.quwidgetview.VideoSliceSeekBar;
import com.mobile.videonews.li.sciencevideo.qupai.quwidgetview.VideoTrimFrameLayout;
import com.mobile.videonews.li.sciencevideo.qupai.upload.VideoUploadActivity;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 裁剪Activity。
 */
public class AliyunVideoCrop extends Activity implements MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener, CropCallback, View.OnClickListener,
        VideoSliceSeekBar.OnSliceChangeListener, Handler.Callback, HorizontalListView.OnScrollListener, VideoTrimFrameLayout.OnTrimListener, PlaybackListenerHost.PlaybackListener {
    /**
     * Intent extra keys read by readIntentExtras; startForResult and start write the same names as
     * string literals, so renaming a constant does not change those callers.
     */
    public static final String VIDEO_PATH = "video_path";
    public static final String VIDEO_RESOLUTION = "video_resolution";
    public static final String CROP_MODE = "crop_mode";
    public static final String VIDEO_RATIO = "video_ratio";
    public static final String VIDEO_QUALITY = "video_quality";
    public static final String VIDEO_FRAMERATE = "video_framerate";
    public static final String VIDEO_GOP = "video_gop";
    public static final String MIN_CROP_DURATION = "min_crop_duration";
    /**
     * Aliases of the SDK display modes: SCALE_CROP marks the cover preview built by fitToScale,
     * SCALE_FILL the whole-video preview built by fitToFill, and the transform button flips
     * between them.
     */
    public static final VideoDisplayMode SCALE_CROP = VideoDisplayMode.SCALE;
    public static final VideoDisplayMode SCALE_FILL = VideoDisplayMode.FILL;
    /**
     * Result keys; onComplete writes the same names as literals, with the duration in
     * milliseconds.
     */
    public static final String RESULT_KEY_CROP_PATH = "crop_path";
    public static final String RESULT_KEY_DURATION = "duration";
    public static final String CROP_CODE = "2003";
    /**
     * Play states, also reused as Handler message codes: a STATE_PLAYING message is the 100 ms
     * progress tick and a STATE_PAUSED message a deferred pause. playState holds STATE_IDLE only
     * until playback first starts.
     */
    private static final int STATE_PLAYING = 1000;
    private static final int STATE_PAUSED = 1001;
    private static final int STATE_IDLE = 1003;
    /**
     * Static, set from 5 dp in initViews and used to size the crop progress ring.
     */
    private static int outStrokeWidth;

    /**
     * 进度条中的seekbar
     */
    private VideoSliceSeekBar seekBar;

    /**
     * 裁剪, 合成的controller
     */
    private AliyunICrop crop;
    /**
     * 缩略图listview
     */
    private HorizontalListView listView;

    /**
     * 播放的framelayout
     */
    private VideoTrimFrameLayout frame;
    /**
     * textureview 用以播放
     */
    private TextureView textureView;
    /**
     * surface
     */
    private Surface surface;
    /**
     * player
     */
    private MediaPlayer player;
    /**
     * back button
     */
    private ImageView backBtn;
    /**
     * toggle between crop and fill
     */
    private ImageView transformBtn;
    /**
     * next
     */
    private TextView nextBtn;
    /**
     * 裁剪时长
     */
    private TextView durationTxt;
    /**
     * 裁剪开始时间
     */
    private TextView startTimeTxt;
    /**
     * 裁剪结束时间
     */
    private TextView endTimeTxt;
    /**
     * 裁剪开始时间的线性布局
     */
    private LinearLayout startTimeLayout;
    /**
     * 裁剪结束时间的线性布局
     */
    private LinearLayout endTimeLayout;
    /**
     * 缩略图列表的线性布局
     */
    private LinearLayout listLayout;
    /**
     * 进度条和时长的布局
     */
    private RelativeLayout bottomLayout;
    /**
     * Padded by the status bar height in onResume when immersive mode is supported.
     */
    private RelativeLayout rootLayout;
    /**
     * 缩略图listview 的适配器
     */
    private ThumbnailAdapter adapter;
    /**
     * 请求缩略图的加载器
     */
    private ThumbnailLoader thumbnailLoader;
    /**
     * 裁剪按钮的progressbar
     */
    private FanProgressBar cropProgress;
    /**
     * progress background
     */
    private FrameLayout cropProgressBg;
    /**
     * play button
     */
    private ImageView playBtn;
    /**
     * 播放状态
     */
    private int playState = STATE_IDLE;

    /**
     * Connected in onCreate and disconnected in onDestroy; scanCroppedFile uses it between the
     * two.
     */
    private MediaScannerConnection scannerConnection;

    /**
     * 当前播放位置（毫秒）
     */
    private int currentPlayPos = 0;
    /**
     * 页面暂停过，准备好后从暂停位置继续播放
     */
    private boolean wasPaused = false;
    /**
     * 是否正在裁剪
     */
    private boolean isCropping = false;


    public static final String getVersion() {
        return "3.16.1";
    }

    /**
     * 源视频路径
     */
    private String path;

    /**
     * 视频总时长
     */
    private long videoDuration;

    /**
     * 裁剪生成Mp4视频的高度配置
     */
    private int resolutionMode;
    /**
     * 画幅比例模式
     */
    private int ratioMode;

    /**
     * Encoder settings copied into CropParam by startCrop; readIntentExtras supplies defaults of
     * gop 5 and frame rate 25, and quality falls back to HD when the extra is absent.
     */
    private int frameRate;
    private int gop;
    private VideoQuality quality = VideoQuality.HD;

    /**
     * 生成的cropPath
     */
    private String cropPath;
    /**
     * 裁剪开始时间,默认为0
     */
    private long startTime;

    /**
     * 裁剪结束时间
     */
    private long endTime;

    /**
     * 视频宽
     */
    private int videoWidth;
    /**
     * 视频高
     */
    private int videoHeight;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * TextureView 容器的测量宽
     */
    private int frameWidth;
    /**
     * TextureView 容器的测量高
     */
    private int frameHeight;
    /**
     * 预览画面的拖动偏移
     */
    private int scrollOffsetX;
    /**
     * Pan of the cover preview in preview pixels, together with scrollOffsetX: onVideoScroll keeps
     * it within half the overflow, resetOffsets zeroes it and startCrop scales it into video
     * pixels.
     */
    private int scrollOffsetY;
    /**
     * 截取视频最小裁剪时间
     */
    private int minCropDuration = 1000;

    /**
     * 裁剪模式
     */
    private VideoDisplayMode cropMode = VideoDisplayMode.SCALE;

    /**
     * Orientation flag from the intent. The value "0" selects the landscape box in
     * adjustPreviewLayout and swapped output dimensions in startCrop; readIntentExtras turns a
     * missing value into an empty string.
     */
    private String initTranWid;
    private String paikeAddManu = "";
    private String thumbnailPath = "";
    /**
     * handlePosition is the play-handle position in microseconds, like startTime and endTime.
     * currentSliderType holds the last slider moved (0 left, 1 right, 2 handle); startPlayback
     * uses the handle once and then resets this to 0.
     */
    private long handlePosition = 0L;
    private long currentSliderType = 0L;

    /**
     * Passed to ThumbnailAdapter; no limit unless changed.
     */
    private int maxDuration = Integer.MAX_VALUE;

    /**
     * Runs on the looper that owns handler. A STATE_PLAYING message is one progress tick that
     * reposts itself; a STATE_PAUSED message pauses playback. Returning false lets Handler's own
     * handleMessage run afterwards.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case STATE_PLAYING: {
                if (this.player == null)
                    break;

                // The position is estimated from wall-clock time, not read from the player:
                // playBaseTime in ms plus the time since playStartMillis. Example: base 2000 with
                // playback started 1500 ms ago gives 3500.
                this.currentPlayPos = (int) (this.playBaseTime + System.currentTimeMillis() - this.playStartMillis);
                // endTime is in microseconds, so /1000 compares in ms: with endTime 10,000,000 the
                // tick runs until 10000 ms. The marker is a fraction of videoDuration, e.g.
                // 3500/30000 ≈ 0.117. At the end, startPlayback seeks back, so the selected range
                // loops.
                if (this.currentPlayPos < this.endTime / 1000) {
                    this.seekBar.showFrameProgress(true);
                    this.seekBar.setFrameProgress(((float) this.currentPlayPos) / this.videoDuration);
                    this.handler.sendEmptyMessageDelayed(STATE_PLAYING, 100);
                } else {
                    this.startPlayback();
                }
                break;
            }
            // Posted 100 ms after onPrepared restarts a player that was paused, so one frame at
            // currentPlayPos is drawn before playback stops again.
            case STATE_PAUSED: {
                this.pausePlayback();
                this.playState = STATE_PAUSED;
                break;
            }
        }

        return false;
    }

    @Override  // android.app.Activity
    public void onBackPressed() {
        // While a crop runs, back cancels it and the activity stays open; onCancelComplete then
        // cleans up.
        if (this.isCropping) {
            this.crop.cancel();
        } else {
            this.finish();
        }
    }

    @Override  // com.aliyun.crop.supply.CropCallback
    public void onCancelComplete() {
        // SDK callbacks may arrive off the UI thread, so view changes are posted. The file
        // deletion, result code 0 and flag reset below run on the calling thread.
        this.runOnUiThread(new Runnable() {  // android.app.Activity
            @Override
            public void run() {
                cropProgressBg.setVisibility(View.GONE);
                seekBar.setSliceBlocked(false);
            }
        });
        this.deleteCropFile();
        this.setResult(0);
        this.isCropping = false;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View view) {
        // Ignored while cropping. Each fit method sets cropMode itself, so a click turns the fill
        // view into the cover view and back again.
        if (view == this.transformBtn) {
            if (this.isCropping) {
                return;
            } else {
                if (this.cropMode == SCALE_FILL) {
                    this.fitToScale(this.videoWidth, this.videoHeight);
                } else if (this.cropMode == SCALE_CROP) {
                    this.fitToFill(this.videoWidth, this.videoHeight);
                }
            }
        } else if (view == this.nextBtn) {
            // In import mode, the importer processes the intent's MediaInfo with
            // importDisplayMode, and its callbacks in initMediaImport open VideoUploadActivity.
            // Nothing happens when the importer holds no media.
            int mediaCount = importer.getMediaCount();
            if (isImportMode) {
                if (mediaCount > 0) {
                    importer.setContext(this);
                    MediaFileUtil.printVideoInfo(((MediaInfo) importer.getMediaList().get(0)).filePath);
                    importer.startImport(importDisplayMode);
                    loadingDialog = LoadingDialog.show(this, null, getResources().getString(com.mobile.videonews.li.sciencevideo.R.string.wait));
                    loadingDialog.setCancelable(true);
                    // Cancelling the dialog disables next until the importer reports
                    // onCancelComplete, which enables it again.
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            nextBtn.setEnabled(false);
                            importer.cancel();
                        }
                    });
                }

            } else {
                // Outside import mode, the source path is handed to the upload screen unchanged,
                // with the measured video size, the duration and the topic and point values from
                // the intent.
                Intent intent = new Intent(AliyunVideoCrop.this, VideoUploadActivity.class);
                intent.putExtra("KEY_PARAM_VIDEO_OUTPUTH", path);
                intent.putExtra("key_param_video_width", videoWidth);
                intent.putExtra("key_param_video_height", videoHeight);
                intent.putExtra("source_type", sourceType);
                intent.putExtra("KEY_PARAM_TOPIC_ID", topicId);
                intent.putExtra("KEY_PARAM_TOPIC_NAME", topicName);
                intent.putExtra("KEY_PARAM_POINT_ID", pointId);
                intent.putExtra("KEY_PARAM_POINT_NAME", pointName);
                intent.putExtra("videoDuration", videoDuration);
                intent.putExtra("source_type", sourceType);
                startActivity(intent);
                overridePendingTransition(com.mobile.videonews.li.sciencevideo.R.anim.fade_in_delay, com.mobile.videonews.li.sciencevideo.R.anim.fade_out_delay);

            }

        } else if (view == this.backBtn) {
            this.onBackPressed();
        } else if (view == this.playBtn) {
            this.togglePlayback();
        }

    }

    @Override  // com.aliyun.crop.supply.CropCallback
    public void onComplete(long timeUsed) {
        // Success path: the file is scanned into the media store, then the intent that started
        // this activity is reused as the result. It carries cropPath, the length in ms as (endTime
        // − startTime)/1000 (for example, 12,500,000 µs gives 12500), and "crop" or "fill" from
        // cropMode.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cropProgress.setVisibility(View.GONE);
                cropProgressBg.setVisibility(View.GONE);
                seekBar.setSliceBlocked(false);
                AliyunVideoCrop.this.scanCroppedFile();
                Intent intent = AliyunVideoCrop.this.getIntent();
                intent.putExtra("crop_path", cropPath);
                intent.putExtra("duration", (endTime - startTime) / 1000);
                if (cropMode == SCALE_CROP) {
                    intent.putExtra("cropMode", "crop");
                } else {
                    intent.putExtra("cropMode", "fill");
                }

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Cleared on the callback thread, which may happen before the posted block runs.
        this.isCropping = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature is requested before setContentView, which the platform requires for
        // requestWindowFeature.
        this.requestWindowFeature(1);

        if (!ScreenUtils.isImmersiveSupported()) {
            this.getWindow().setFlags(1024, 1024);
        }

        this.getWindow().addFlags(128);
        this.setContentView(com.mobile.videonews.li.sciencevideo.R.layout.activity_crop);
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        ScreenUtils.setStatusBarTextMode(this, true, true);

        // The crop instance must exist before readIntentExtras, which may ask it for the video
        // duration. Extras are read before the importer, views and preview are built, because each
        // depends on them: mediaInfo, path and durations, and ratioMode with the orientation
        // fields.
        this.crop = AliyunCropCreator.createCropInstance(this);
        this.crop.setCropCallback(this);

        this.readIntentExtras();
        this.initMediaImport();
        this.initViews();
        this.initPreview();

        this.scannerConnection = new MediaScannerConnection(this, null);
        this.scannerConnection.connect();
        ActivityCollector.getInstance().addActivity(this);
    }

    @Override  // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate acquired: the scanner connection, the importer and the
        // ActivityCollector entry.
        scannerConnection.disconnect();
        importer.release();
        ActivityCollector.getInstance().removeActivity(this);
    }

    @Override  // com.aliyun.crop.supply.CropCallback
    public void onError(int errorCode) {
        // Restores the UI as cancel does, but neither deletes the file nor finishes. Two SDK codes
        // get specific toasts; any other code only restores the UI. Result code 0 is set with the
        // original intent.
        this.runOnUiThread(new Runnable() {  // android.app.Activity
            @Override
            public void run() {
                cropProgressBg.setVisibility(View.GONE);
                seekBar.setSliceBlocked(false);
                switch (errorCode) {
                    case -20004001: {
                        ToastUtil.showToast(AliyunVideoCrop.this, com.mobile.videonews.li.sciencevideo.R.string.video_crop_error);
                        break;
                    }
                    case -20004002: {
                        ToastUtil.showToast(AliyunVideoCrop.this, R.string.not_supported_audio);
                        break;
                    }
                }

                AliyunVideoCrop.this.setResult(0, AliyunVideoCrop.this.getIntent());
            }
        });
        this.isCropping = false;
    }

    @Override  // android.app.Activity
    protected void onPause() {
        // A playing preview moves to STATE_PAUSED so that onResume resumes it. wasPaused tells
        // onPrepared, if the surface is recreated, to restore currentPlayPos instead of starting
        // from the trim start.
        int state = AliyunVideoCrop.this.playState;
        if (state == STATE_PLAYING) {
            AliyunVideoCrop.this.pausePlayback();
            AliyunVideoCrop.this.playState = STATE_PAUSED;
        }
        this.wasPaused = true;
        super.onPause();
    }

    @Override  // com.aliyun.crop.supply.CropCallback
    public void onProgress(int percent) {
        // Forwards the SDK percentage to the ring on the UI thread.
        this.runOnUiThread(new Runnable() {  // android.app.Activity
            @Override
            public void run() {
                cropProgress.setProgress((float) percent);
            }
        });
    }

    @Override  // android.app.Activity
    protected void onResume() {
        super.onResume();
        // Any loading dialog still showing is dismissed on return.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        // STATE_PLAYING only restarts the tick; STATE_PAUSED resumes the player and marks it
        // playing. If the player was released along with its surface, resumePlayback returns at
        // once and the state is set anyway; the new player's onPrepared then restores the paused
        // frame through wasPaused.
        if (this.playState == STATE_PLAYING) {
            if (this.seekBar != null) {
                this.handler.sendEmptyMessage(STATE_PLAYING);
            }
        } else if (this.playState == STATE_PAUSED) {
            this.resumePlayback();
            this.playState = STATE_PLAYING;
        }
        // In immersive mode the content would sit under the status bar, so the root layout is
        // padded by the bar's height.
        if (ScreenUtils.isImmersiveSupported()) {
            ScreenUtils.setStatusBar(this, true, false);
            ScreenUtils.setStatusBarTextMode((Context) this, false, true);
            int statusHeight = ScreenUtils.getStatusBarHeight();
            this.rootLayout.setPadding(0, statusHeight, 0, 0);
        }
    }

    /**
     * There is one player per surface, built on the intent path and prepared synchronously. An
     * IOException is logged and shown to the user, and leaves an unprepared player in place. The first prepare
     * starts from the trim start; after a pause, playback goes back to currentPlayPos.
     */
    @Override  // android.view.TextureView$SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (this.player == null) {
            this.surface = new Surface(surfaceTexture);
            this.player = new MediaPlayer();
            this.player.setSurface(this.surface);
            try {
                this.player.setDataSource(this.path);
                this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // After a pause, the new player starts, seeks to currentPlayPos, and a
                        // STATE_PAUSED message 100 ms later stops it. The paused frame therefore
                        // shows, and handleMessage sets playState back to STATE_PAUSED.
                        if (!AliyunVideoCrop.this.wasPaused) {
                            AliyunVideoCrop.this.startPlayback();
                            AliyunVideoCrop.this.playState = STATE_PLAYING;
                        } else {
                            AliyunVideoCrop.this.wasPaused = false;
                            player.start();
                            playBtn.setImageResource(R.drawable.iv_aq_pause_control);
                            player.seekTo(currentPlayPos);
                            handler.sendEmptyMessageDelayed(STATE_PAUSED, 100);

                        }
                    }
                });
                this.player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, R.string.video_crop_error);
            }

            this.player.setOnVideoSizeChangedListener(this);
        }
    }

    @Override  // android.view.TextureView$SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is stopped and released before its surface. Nulling player makes the next
        // onSurfaceTextureAvailable build a fresh one, and the playback helpers return early in
        // the meantime. Returning true lets the TextureView release its SurfaceTexture.
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
            this.surface.release();
            this.surface = null;
        }

        return true;
    }

    @Override  // android.view.TextureView$SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override  // android.view.TextureView$SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override  // android.media.MediaPlayer$OnVideoSizeChangedListener
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {

        Logger.debug("jktag==onVideoSizeChanged", "==width===" + width + "==height===" + height);
        // The container size captured here is used by both fit methods and by startCrop, which
        // refuses to crop while it is still 0.
        this.frameWidth = this.frame.getWidth();
        this.frameHeight = this.frame.getHeight();

        this.videoWidth = width;
        this.videoHeight = height;
        if (this.crop != null) {
            try {
                // endTime is reset to the full duration reported by the crop SDK, in microseconds,
                // on each size change. On an exception it keeps its previous value and a toast is
                // shown.
                this.endTime = this.crop.getVideoDuration(this.path);
            } catch (Exception e) {

                ToastUtil.showToast(this, R.string.video_crop_error);
            }
        } else {
            this.endTime = Integer.MAX_VALUE;
        }

        // Reapplies the current mode. Each fit method keeps that mode, so nothing toggles here.
        if (this.cropMode == AliyunVideoCrop.SCALE_CROP) {
            this.fitToScale(width, height);
        } else if (this.cropMode == AliyunVideoCrop.SCALE_FILL) {
            this.fitToFill(width, height);
        }
    }

    /**
     * Sizes the TextureView so the whole video fits inside the container. A landscape video always
     * spans the container width. A portrait video spans the height when its long/short ratio
     * exceeds the target ratio, and the width otherwise. Example: container 1080x1920, video
     * 720x1440, 16:9 target: ratio 2.0 > 1.78, so height 1920 and width 960. Margins and pan
     * offsets return to zero and cropMode becomes SCALE_FILL.
     */
    private void fitToFill(int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.textureView.getLayoutParams();

        // ratio compares the long side to the short side whatever the orientation; mRatio is the
        // target shape from ratioMode and stays 1 for any other mode.
        int min = Math.min(width, height);
        float ratio = ((float) (Math.max(width, height))) / ((float) min);
        float mRatio = 1;
        switch (this.ratioMode) {
            case 0: {
                mRatio = 1.3333334F; // 4:3
                break;
            }
            case 1: {
                mRatio = 1F; // 1:1
                break;
            }
            case 2: {
                mRatio = 1.7777778F; // 16:9
                break;
            }
        }

        if (width > height) {
            params.width = this.frameWidth;
            params.height = this.frameWidth * height / width;
        } else {
            if (ratio > mRatio) {
                params.height = this.frameHeight;
                params.width = this.frameHeight * width / height;
            } else {
                params.width = this.frameWidth;
                params.height = this.frameWidth * height / width;
            }
        }
        params.setMargins(0, 0, 0, 0);
        this.textureView.setLayoutParams(params);

        this.cropMode = AliyunVideoCrop.SCALE_FILL;
        this.transformBtn.setActivated(false);
        this.resetOffsets();
    }

    @Override
    public void onSliceChanged(Long count, int position) {

    }

    @Override
    public void onSliderChanged(float leftSlider, float rightSlider, int currentSliderType, float handleSliderProgress) {
        // Slider values are percentages of videoDuration, which is in ms. The moved slider's
        // position in ms goes into l and is stored ×1000 as microseconds, while l itself is passed
        // to seekTo. Example: videoDuration 30000 and leftSlider 10 give l 3000, startTime
        // 3,000,000 and a seek to 3000.
        this.currentSliderType = ((long) currentSliderType);

        long l = 0;

        if (currentSliderType == 0) {
            l = ((long) (leftSlider * (((float) this.videoDuration)) / 100f));
            this.startTime = 1000 * l;
        } else if (currentSliderType == 1) {
            l = ((long) ((rightSlider * (((float) this.videoDuration))) / 100f));
            this.endTime = 1000 * l;
        } else if (currentSliderType == 2) {
            l = ((long) ((handleSliderProgress * (((float) this.videoDuration))) / 100f));
            this.handlePosition = 1000 * l;
        }
        this.updateTrimLabels();
        // The play base follows the handle when it was the slider moved; for either trim slider it
        // is the trim start. The frame marker moves without animation, and only while that base
        // lies before the trim end.
        if (currentSliderType == 2) {
            this.playBaseTime = this.handlePosition / 1000;
        } else {
            this.playBaseTime = this.startTime / 1000;
        }
        this.currentPlayPos = ((int) this.playBaseTime);
        if (this.currentPlayPos < this.endTime / 1000) {
            this.seekBar.setFrameProgress(((float) this.currentPlayPos) / this.videoDuration, false);
        }
        this.player.seekTo(((int) l));
    }

    @Override
    public void onTrimStart() {
        // needRestart makes the next resumePlayback restart from the trim start, and a playing
        // preview restarts at once. The time labels shown by updateTrimLabels are hidden after a
        // 10 ms delay.
        this.needRestart = true;
        if (this.playState == STATE_PLAYING) {
            this.startPlayback();
        }
        startTimeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTimeLayout.setVisibility(View.GONE);
                endTimeLayout.setVisibility(View.GONE);
            }
        }, 10);
    }

    @Override
    public void onTrimPause() {
        // Only the player and its UI pause; playState keeps its value.
        this.pausePlayback();
    }

    /**
     * 拖动预览画面，偏移限制在超出容器的范围内
     */
    @Override
    public void onVideoScroll(float distanceX, float distanceY) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.textureView.getLayoutParams();
        int width = params.width;
        int height = params.height;
        // Only a view larger than the container can pan. Each axis adds the gesture distance and
        // clamps it to half the overflow: a 1920-wide view in a 608-wide container overflows by
        // 1312, so scrollOffsetX stays within ±656. The offsets are applied as right and bottom
        // margins.
        if (width > this.frameWidth || height > this.frameHeight) {
            int overflowX = width - this.frameWidth;
            int overflowY = height - this.frameHeight;
            if (overflowX > 0) {
                int maxOffset = overflowX / 2;
                this.scrollOffsetX = (int) (this.scrollOffsetX + distanceX);
                if (this.scrollOffsetX > maxOffset) {
                    this.scrollOffsetX = maxOffset;
                }
                if (this.scrollOffsetX < -maxOffset) {
                    this.scrollOffsetX = -maxOffset;
                }
            }
            if (overflowY > 0) {
                int maxOffset = overflowY / 2;
                this.scrollOffsetY = (int) (this.scrollOffsetY + distanceY);
                if (this.scrollOffsetY > maxOffset) {
                    this.scrollOffsetY = maxOffset;
                }
                if (this.scrollOffsetY < -maxOffset) {
                    this.scrollOffsetY = -maxOffset;
                }
            }
            params.setMargins(0, 0, this.scrollOffsetX, this.scrollOffsetY);
        }
        this.textureView.setLayoutParams(params);
    }

    /**
     * Runs FileUtils.deleteFile on the shared AsyncTask thread pool so the disk access stays off
     * the UI thread; cropPath is read when the task runs.
     */
    private void deleteCropFile() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                FileUtils.deleteFile(AliyunVideoCrop.this.cropPath);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Counterpart of fitToFill: sizes the TextureView so the video covers the whole container and
     * overflows in one direction for onVideoScroll to pan. A landscape video always matches the
     * container height. A portrait video matches the width when it is taller than the target
     * ratio, and the height otherwise. Example: container 608x1080 and video 1920x1080 give height
     * 1080, width 1920 and an overflow of 1312. Sets SCALE_CROP, activates the button and
     * recentres the pan.
     */
    private void fitToScale(int width, int height) {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.textureView.getLayoutParams();

        int min = Math.min(width, height);
        float ratio = ((float) (Math.max(width, height))) / ((float) min);
        float mRatio = 1;

        switch (this.ratioMode) {
            case 0: {
                mRatio = 1.3333334F; // 4:3
                break;
            }
            case 1: {
                mRatio = 1F; // 1:1
                break;
            }
            case 2: {
                mRatio = 1.7777778F; // 16:9
                break;
            }
        }

        if (width > height) {
            params.height = this.frameHeight;
            params.width = this.frameHeight * width / height;
        } else {
            if (ratio > mRatio) {
                params.width = this.frameWidth;
                params.height = this.frameWidth * height / width;
            } else {
                params.height = this.frameHeight;
                params.width = this.frameHeight * width / height;
            }
        }
        params.setMargins(0, 0, 0, 0);
        this.textureView.setLayoutParams(params);

        this.cropMode = AliyunVideoCrop.SCALE_CROP;
        this.transformBtn.setActivated(true);
        this.resetOffsets();
    }

    /**
     * Refreshes the duration, start and end labels after a slider move and shows the two time
     * labels that onTrimStart hides. Microseconds become whole seconds shown as minutes'seconds'':
     * endTime 15,000,000 and startTime 2,500,000 give 12.5, rounded to 13, shown as 0'13''.
     * Positions are proportional to player.getDuration() in ms across the screen width, and fall
     * back to 0 while there is no player.
     */
    private void updateTrimLabels() {
        //剪辑时长
        float t = Math.round((this.endTime - this.startTime) / ((float) 1000) / 1000F);
        int minute = ((int) (t / 60F));
        int second = ((int) (t % 60F));
        this.durationTxt.setText(minute + "'" + second + "''");
        // Evaluated in long arithmetic, so /2 truncates before scaling to the screen; the label is
        // then placed at half the screen minus this value and half its own width.
        float width = this.player != null ? (this.player.getDuration() - this.endTime / 1000 - this.startTime / 1000) / 2 * ScreenUtils.getScreenWidth() / this.player.getDuration() : 0f;
        float left1 = (((float) (ScreenUtils.getScreenWidth() / 2)) - width) - (this.durationTxt.getWidth() / 2);
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) this.durationTxt.getLayoutParams();
        params.setMargins(((int) left1), 0, 0, 0);
        this.durationTxt.setLayoutParams(params);

        //开始时间
        float x = Math.round(this.startTime / ((float) 1000) / 1000F);
        minute = ((int) (x / 60F));
        second = ((int) (x % 60F));
        this.startTimeTxt.setText(minute + "'" + second + "''");
        // Start label: its centre sits at startTime's share of the screen width, e.g. 3000 ms of a
        // 30000 ms video on a 1080 px screen gives 108 px; half the label width is subtracted and
        // the margin never goes below 0.
        float left = this.player != null ? this.startTime / 1000 * ScreenUtils.getScreenWidth() / this.player.getDuration() : 0f;
        left -= (this.startTimeLayout.getWidth() / 2);

        params = (android.widget.RelativeLayout.LayoutParams) this.startTimeLayout.getLayoutParams();
        params.setMargins(((int) (left < 0 ? 0 : left)), 0, 0, ScreenUtils.dp2px(16));
        this.startTimeLayout.setLayoutParams(params);

        //结束时间
        x = Math.round(this.endTime / ((float) 1000) / 1000F);
        minute = ((int) (x / 60F));
        second = ((int) (x % 60F));
        this.endTimeTxt.setText(minute + "'" + second + "''");
        left = this.player != null ? this.endTime / 1000 * ScreenUtils.getScreenWidth() / this.player.getDuration() : 0f;
        left -= (this.endTimeLayout.getWidth() / 2);
        params = (android.widget.RelativeLayout.LayoutParams) this.endTimeLayout.getLayoutParams();
        // End label: the same proportional position, capped so that 1.2 times its text width,
        // measured at size 10, still fits before the right edge of the screen.
        double width1 = ScreenUtils.getTextWidth(this.endTimeTxt.getText().toString(), 10);
        float f = (float) (width1 * 1.2);
        params.setMargins(((int) (left > ScreenUtils.getScreenWidth() - f ? ScreenUtils.getScreenWidth() - f : left)), 0, 0, ScreenUtils.dp2px(16));
        this.endTimeLayout.setLayoutParams(params);
        this.startTimeLayout.setVisibility(View.VISIBLE);
        this.endTimeLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Must run after readIntentExtras: the thumbnail loader uses path, and the adapter and the
     * seek bar's minimum gap use videoDuration, minCropDuration and maxDuration.
     */
    private void initViews() {
        AliyunVideoCrop.outStrokeWidth = DensityUtil.dip2px(this, 5);
        this.thumbnailLoader = new ThumbnailLoader();
        this.thumbnailLoader.setVideoPath(this.path);
        this.seekBar = ((VideoSliceSeekBar) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.seek_bar));
        this.seekBar.setSeekBarChangeListener(this);

        // Minimum slider gap as a percentage: minCropDuration over videoDuration, truncated, plus
        // 1, capped at 100. Example: 1000 ms of a 30000 ms video gives 3.33, so the gap is 4%; a
        // 500 ms video would give 201, capped to 100.
        int maxSelectDuration = (int) (((float) this.minCropDuration) / ((float) this.videoDuration) * 100f) + 1;
        maxSelectDuration = maxSelectDuration > 100 ? 100 : maxSelectDuration;
        this.seekBar.setProgressMinDiff(maxSelectDuration);

        this.listView = (HorizontalListView) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.video_tailor_image_list);
        this.listView.setScrollListener(this);
        this.adapter = new ThumbnailAdapter(this, this.videoDuration, this.maxDuration, this.thumbnailLoader, this.seekBar);
        this.listView.setAdapter(this.adapter);
        this.transformBtn = ((ImageView) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.transform));
        this.transformBtn.setOnClickListener(this);
        this.nextBtn = ((TextView) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.next));
        this.nextBtn.setOnClickListener(this);
        this.backBtn = ((ImageView) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.back));
        this.playBtn = (ImageView) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.iv_control_play);
        this.backBtn.setOnClickListener(this);
        this.playBtn.setOnClickListener(this);
        this.durationTxt = ((TextView) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.duration_txt));
        this.startTimeTxt = ((TextView) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.tv_duration_start));
        this.endTimeTxt = ((TextView) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.tv_duration_end));
        this.startTimeLayout = ((LinearLayout) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.ll_duration_start));
        this.endTimeLayout = ((LinearLayout) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.ll_duration_end));
        this.listLayout = ((LinearLayout) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.list_layout));
        this.bottomLayout = ((RelativeLayout) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.rl_bottom_crop_nel));
        this.rootLayout = ((RelativeLayout) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.trim_root));
        // Initially shows the whole video's length: 125400 ms rounds to 125 s and shows as 2'5''.
        // Before the first layout pass getWidth returns 0, so the margin here is half the screen
        // width.
        int totalTime = Math.round(this.videoDuration / 1000f);
        int minute = totalTime / 60;
        int second = totalTime % 60;
        this.durationTxt.setText(minute + "'" + second + "''");
        float left = (((float) (ScreenUtils.getScreenWidth() / 2)) - (this.durationTxt.getWidth() / 2));
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) this.durationTxt.getLayoutParams();
        params.setMargins(((int) left), 0, 0, 0);
        this.durationTxt.setLayoutParams(params);
        this.cropProgressBg = (FrameLayout) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.crop_progress_bg);
        this.cropProgressBg.setVisibility(View.GONE);
        this.cropProgress = ((FanProgressBar) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.crop_progress));
        // A 40 dp ring: the outer radius is half of 40 dp minus half the stroke, and the drawing
        // is offset by half the stroke, so the 5 dp stroke stays inside the view.
        this.cropProgress.setOutRadius(DensityUtil.dip2px(this, 40) / 2 - AliyunVideoCrop.outStrokeWidth / 2);
        this.cropProgress.setOffset(AliyunVideoCrop.outStrokeWidth / 2, AliyunVideoCrop.outStrokeWidth / 2);
        this.cropProgress.setOutStrokeWidth(AliyunVideoCrop.outStrokeWidth);
        this.adjustSeekBarLayout();

        // The trimming controls start hidden, and the next button gets the upload label and
        // colour.
        this.bottomLayout.setVisibility(View.GONE);
        this.listLayout.setVisibility(View.GONE);
        this.playBtn.setVisibility(View.GONE);
        this.durationTxt.setVisibility(View.GONE);

        this.nextBtn.setText(R.string.insure_upload_videonew);
        this.nextBtn.setTextColor(getResources().getColor(R.color.li_active_yellow_running));
    }

    /**
     * Launches MediaSelectAty, not this class, and copies every snap parameter into extras under
     * the keys as written. start below does the same without requesting a result.
     */
    public static void startForResult(Activity activity, int requestCode, AliyunSnapVideoParam mVideoParam) {

        Intent intent = new Intent(activity, MediaSelectAty.class);
        intent.putExtra("video_resolution", mVideoParam.getResolutionMode());
        intent.putExtra("video_ratio", mVideoParam.getRatioMode());
        intent.putExtra("need_record", mVideoParam.isNeedRecord());
        intent.putExtra("video_quality", mVideoParam.getVideoQuality());
        intent.putExtra("video_gop", mVideoParam.getGop());
        intent.putExtra("video_framerate", mVideoParam.getFrameRate());
        intent.putExtra("crop_mode", mVideoParam.getScaleMode());
        intent.putExtra("min_crop_duration", mVideoParam.getMinCropDuration());
        intent.putExtra("min_video_duration", mVideoParam.getMinVideoDuration());
        intent.putExtra("max_video_duration", mVideoParam.getMaxVideoDuration());
        intent.putExtra("record_mode", mVideoParam.getRecordMode());
        intent.putExtra("filter_list", mVideoParam.getFilterList());
        intent.putExtra("beauty_level", mVideoParam.getBeautyLevel());
        intent.putExtra("beauty_status", mVideoParam.getBeautyStatus());
        intent.putExtra("camera_type", mVideoParam.getCameraType());
        intent.putExtra("falsh_type", mVideoParam.getFlashType());
        intent.putExtra("need_clip", mVideoParam.isNeedClip());
        intent.putExtra("max_duration", mVideoParam.getMaxDuration());
        intent.putExtra("min_duration", mVideoParam.getMinDuration());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, AliyunSnapVideoParam mVideoParam) {

        Intent intent = new Intent(context, MediaSelectAty.class);
        intent.putExtra("video_resolution", mVideoParam.getResolutionMode());
        intent.putExtra("video_ratio", mVideoParam.getRatioMode());
        intent.putExtra("need_record", mVideoParam.isNeedRecord());
        intent.putExtra("video_quality", mVideoParam.getVideoQuality());
        intent.putExtra("video_gop", mVideoParam.getGop());
        intent.putExtra("video_framerate", mVideoParam.getFrameRate());
        intent.putExtra("crop_mode", mVideoParam.getScaleMode());
        intent.putExtra("min_crop_duration", mVideoParam.getMinCropDuration());
        intent.putExtra("min_video_duration", mVideoParam.getMinVideoDuration());
        intent.putExtra("max_video_duration", mVideoParam.getMaxVideoDuration());
        intent.putExtra("record_mode", mVideoParam.getRecordMode());
        intent.putExtra("filter_list", mVideoParam.getFilterList());
        intent.putExtra("beauty_level", mVideoParam.getBeautyLevel());
        intent.putExtra("beauty_status", mVideoParam.getBeautyStatus());
        intent.putExtra("camera_type", mVideoParam.getCameraType());
        intent.putExtra("falsh_type", mVideoParam.getFlashType());
        intent.putExtra("need_clip", mVideoParam.isNeedClip());
        intent.putExtra("max_duration", mVideoParam.getMaxDuration());
        intent.putExtra("min_duration", mVideoParam.getMinDuration());
        context.startActivity(intent);
    }
    /**
     * Both fit methods call this after zeroing the margins, so the stored pan matches a centred
     * view.
     */
    private void resetOffsets() {
        this.scrollOffsetX = 0;
        this.scrollOffsetY = 0;
    }

    /**
     * Sizes the preview container from ratioMode: mode 0 uses the screen width by width×4/3, mode
     * 1 a screen-width square, and other modes except 2 leave it unchanged. Mode 2 uses a
     * landscape box when the thumbnail's orientation is "0", or when a record path exists and
     * initTranWid is "0" (each && pair binds before the ||). Otherwise it uses a 9:16 box as tall
     * as the screen minus 40 dp, placed 40 dp from the top.
     */
    private void adjustPreviewLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.frame.getLayoutParams();
        switch (this.ratioMode) {
            case 0: {
                layoutParams.width = this.screenWidth;
                layoutParams.height = layoutParams.width * 4 / 3;
                break;
            }
            case 1: {
                layoutParams.width = this.screenWidth;
                layoutParams.height = layoutParams.width;
                break;
            }
            case 2: {
                boolean isRecord = false;
                if (!TextUtils.isEmpty(this.recordPath)) {
                    isRecord = true;
                }
                if (!TextUtils.isEmpty(thumbnailPath) && CommonUtils.getImageOrientation(thumbnailPath).equals("0") || isRecord && initTranWid.equals("0")) {
                    layoutParams.width = ScreenUtils.getScreenWidth();
                    layoutParams.height = layoutParams.width * 9 / 16;
                    // Landscape top margin is (screen height − 40 dp − box height + 80 dp)/2.
                    // Example at 3 px per dp on a 1080x2340 screen: box height 607, so the margin
                    // is (2340 − 120 − 607 + 240)/2 = 926.
                    layoutParams.setMargins(0, (ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(40) - layoutParams.height + ScreenUtils.dp2px(80)) / 2, 0, 0);
                } else {
                    layoutParams.height = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(40);
                    layoutParams.width = layoutParams.height * 9 / 16;
                    layoutParams.setMargins(0, ScreenUtils.dp2px(40), 0, ScreenUtils.dp2px(0));
                }
                break;
            }
            default:
                break;
        }
        this.frame.setLayoutParams(layoutParams);
    }


    @Override
    public void onTrimEnd() {

    }

    /**
     * 恢复播放时从裁剪起点重新开始
     */
    private boolean needRestart = false;

    /**
     * Connects the trim frame's gesture callbacks and sizes the container before the TextureView
     * listener is set. The player chain then starts from onSurfaceTextureAvailable.
     */
    public void initPreview() {
        this.frame = ((VideoTrimFrameLayout) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.video_surfaceLayout));
        this.frame.setPlaybackListener(this);
        this.frame.setOnTrimListener(this);
        this.adjustPreviewLayout();
        this.textureView = ((TextureView) this.findViewById(com.mobile.videonews.li.sciencevideo.R.id.video_textureview));
        this.textureView.setSurfaceTextureListener(this);
    }

    /**
     * Play button state machine: IDLE starts from the trim start, or from the handle if it was
     * last moved; PLAYING pauses; PAUSED resumes, restarting from the trim start when onTrimStart
     * has set needRestart.
     */
    private void togglePlayback() {
        if (this.playState == STATE_IDLE) {
            this.startPlayback();
            this.playState = STATE_PLAYING;
        } else if (this.playState == STATE_PLAYING) {
            this.pausePlayback();
            this.playState = STATE_PAUSED;
        } else if (this.playState == STATE_PAUSED) {
            this.resumePlayback();
            this.playState = STATE_PLAYING;
        }
    }

    /**
     * 本次播放的起始位置（毫秒）
     */
    private long playBaseTime;
    /**
     * 本次播放开始时的系统时间
     */
    private long playStartMillis;

    /**
     * Removing pending STATE_PLAYING messages ends the handleMessage tick loop and hides the frame
     * marker; updating playState is left to the caller.
     */
    private void pausePlayback() {
        if (this.player == null)
            return;

        this.player.pause();
        this.playBtn.setImageResource(R.drawable.iv_aq_play_control);
        this.handler.removeMessages(STATE_PLAYING);
        this.seekBar.showFrameProgress(false);
        this.seekBar.invalidate();
    }


    /**
     * Seeks to the handle if it was the last slider moved, else to the trim start, converting
     * microseconds to ms. The handle is used once: currentSliderType goes back to 0, so the next
     * loop from handleMessage restarts at startTime. playBaseTime and playStartMillis are reset
     * together because handleMessage derives the position from both.
     */
    private void startPlayback() {
        if (this.player == null) {
            return;
        }

        if (this.currentSliderType == 2) {
            this.player.seekTo(((int) (this.handlePosition / 1000)));
        } else {
            this.player.seekTo(((int) (this.startTime / 1000)));
        }

        this.player.start();
        this.playBtn.setImageResource(R.drawable.iv_aq_pause_control);
        if (this.currentSliderType == 2) {
            this.playBaseTime = this.handlePosition / 1000;
            this.currentSliderType = 0;
        } else {
            this.playBaseTime = this.startTime / 1000;
        }
        this.playStartMillis = System.currentTimeMillis();
        // Clearing pending ticks before sending a new one keeps a single tick chain; the literal
        // 1000 equals STATE_PLAYING.
        this.handler.removeMessages(STATE_PLAYING);
        this.handler.sendEmptyMessage(1000);
    }

    /**
     * Continues from the player's current position, unless needRestart is set; in that case it
     * restarts through startPlayback and clears the flag.
     */
    private void resumePlayback() {
        if (this.player == null)
            return;

        if (this.needRestart) {
            this.startPlayback();
            this.needRestart = false;
        } else {
            this.player.start();
            this.playBtn.setImageResource(R.drawable.iv_aq_pause_control);
            this.handler.sendEmptyMessage(1000);
        }
    }

    /**
     * Reads the launch extras. Missing string extras come back null, except initTranWid, which
     * becomes empty. videoDuration comes from "video_duration" in ms; if that is 0, the crop SDK's
     * duration, in endTime's microsecond units, is divided by 1000. An exception there shows a
     * toast and leaves the value as read.
     */
    private void readIntentExtras() {
        initTranWid = getIntent().getStringExtra("initTranWid");
        recordPath = getIntent().getStringExtra("recordImmediaPath");
        paikeAddManu = getIntent().getStringExtra("paikeAddManu");
        thumbnailPath = getIntent().getStringExtra("thumbnailPath");
        sourceType = getIntent().getStringExtra("source_type");
        mediaInfo = (MediaInfo) this.getIntent().getParcelableExtra("mediaInfo");
        topicName = getIntent().getStringExtra("KEY_PARAM_TOPIC_NAME");
        topicId = getIntent().getStringExtra("KEY_PARAM_TOPIC_ID");
        pointId = getIntent().getStringExtra("KEY_PARAM_POINT_ID");
        pointName = getIntent().getStringExtra("KEY_PARAM_POINT_NAME");
        if (getIntent().getSerializableExtra("mVideoParam") != null) {
            videoParam = (AliyunVideoParam) getIntent().getSerializableExtra("mVideoParam");
        }
        if (TextUtils.isEmpty(initTranWid)) {
            initTranWid = "";
        }
        this.path = this.getIntent().getStringExtra(AliyunVideoCrop.VIDEO_PATH);
        try {
            this.videoDuration = ((long) this.getIntent().getIntExtra("video_duration", 0));
            if (this.videoDuration == ((long) 0)) {
                this.videoDuration = this.crop.getVideoDuration(this.path) / 1000;
            }
        } catch (Exception e) {
            ToastUtil.showToast(this, R.string.video_crop_error);
        }
        // The resolution mode defaults to 3, which startCrop maps to 720. cropMode and
        // importDisplayMode both come from the CROP_MODE extra and default to SCALE.
        this.resolutionMode = this.getIntent().getIntExtra(AliyunVideoCrop.VIDEO_RESOLUTION, 3);
        this.cropMode = ((VideoDisplayMode) this.getIntent().getSerializableExtra(AliyunVideoCrop.CROP_MODE));

        if (this.cropMode == null) {
            this.cropMode = VideoDisplayMode.SCALE;
        }

        this.quality = ((VideoQuality) this.getIntent().getSerializableExtra(AliyunVideoCrop.VIDEO_QUALITY));

        if (this.quality == null) {
            this.quality = VideoQuality.HD;
        }
        this.importDisplayMode = ((VideoDisplayMode) this.getIntent().getSerializableExtra(AliyunVideoCrop.CROP_MODE));
        if (this.importDisplayMode == null) {
            this.importDisplayMode = VideoDisplayMode.SCALE;
        }
        // Further defaults when an extra is absent: gop 5, frame rate 25, ratio mode 2 (the 16:9
        // case in the layout and crop code), and a 1000 ms minimum crop.
        this.gop = this.getIntent().getIntExtra(AliyunVideoCrop.VIDEO_GOP, 5);
        this.frameRate = this.getIntent().getIntExtra(AliyunVideoCrop.VIDEO_FRAMERATE, 25);
        this.ratioMode = this.getIntent().getIntExtra(AliyunVideoCrop.VIDEO_RATIO, 2);
        this.minCropDuration = this.getIntent().getIntExtra(AliyunVideoCrop.MIN_CROP_DURATION, 1000);
    }


    @Override
    public void onScrolled(View listView, int scrollX, int scrollY, int velocityX, int velocityY) {

    }

    /**
     * 将生成的crop file 扫描到 sd 卡中去
     */
    private void scanCroppedFile() {
        this.scannerConnection.scanFile(this.cropPath, "video/mp4");
    }


    /**
     * Sets the thumbnail strip and the seek bar to a height of one sixth of the screen width, e.g.
     * 180 px on a 1080 px screen.
     */
    private void adjustSeekBarLayout() {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.listView.getLayoutParams();
        params.height = this.screenWidth / 6;
        this.listView.setLayoutParams(params);
        this.seekBar.setLayoutParams(new FrameLayout.LayoutParams(-1, this.screenWidth / 6));

    }

    /**
     * 截取前视频处理
     */
    private void startCrop() {
        // A container size of 0 means onVideoSizeChanged has not yet run, so there is no preview
        // geometry to map.
        if (this.frameWidth == 0 || this.frameHeight == 0) {
            ToastUtil.showToast(this, R.string.video_crop_error);
            this.isCropping = false;
            return;
        }

        // A second call while a crop is running does nothing.
        if (this.isCropping) {
            return;
        }

        int startX = 0;
        int startY = 0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.textureView.getLayoutParams();
        // Output goes to a new timestamped MP4 in the DCIM folder of external storage; onComplete
        // returns this path, and cancelling deletes it.
        this.cropPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "crop_" + System.currentTimeMillis() + ".mp4";

        float mRatio = 1;
        float videoRatio = ((float) this.videoHeight) / (this.videoWidth);
        Logger.debug("jktag==aliyuncrop==", "===videoHeight==" + this.videoHeight + "===videoWidth==" + this.videoWidth + "====videoRatio==" + videoRatio);
        switch (this.ratioMode) {
            case 0: {
                mRatio = 1.3333334F; // 4:3
                break;
            }
            case 1: {
                mRatio = 1F; // 1:1
                break;
            }
            case 2: {
                mRatio = 1.7777778F; // 16:9
                break;
            }
        }
        int resolution;
        int outputHeight;
        int cropWidth;
        int cropHeight;
        // videoRatio is height over width. A video taller than the target shape keeps its full
        // width, and startY comes from the preview: half the overflow plus the pan, scaled by
        // videoWidth/frameWidth into video pixels and rounded up to a multiple of 4. Example: a
        // 2000-high view in a 1600 container with no pan, video width 1080 and container width 900
        // give 200 × 1080/900 = 240.
        if (videoRatio > mRatio) {
            startX = 0;
            startY = ((((params.height - this.frameHeight) / 2) + this.scrollOffsetY) * this.videoWidth / this.frameWidth);
            while ((startY % 4) != 0) {
                startY++;
            }

            // Resolution modes 0 to 3 give 360, 480, 540 and 720 as the output's short side; any
            // other mode gives 0.
            switch (this.resolutionMode) {
                case 0: {
                    resolution = 360;
                    break;
                }
                case 1: {
                    resolution = 480;
                    break;
                }
                case 2: {
                    resolution = 540;
                    break;
                }
                case 3: {
                    resolution = 720;
                    break;
                }
                default: {
                    resolution = 0;
                    break;
                }
            }
            // The crop height follows the target shape from the full width, and the output height
            // follows it from the resolution: ratio mode 2 with 720 gives 1280.
            cropWidth = this.videoWidth;

            switch (this.ratioMode) {
                case 0: {
                    cropHeight = cropWidth * 4 / 3;
                    outputHeight = resolution * 4 / 3;
                    break;
                }
                case 1: {
                    cropHeight = cropWidth;
                    outputHeight = resolution;
                    break;
                }
                case 2: {
                    cropHeight = cropWidth * 16 / 9;
                    outputHeight = resolution * 16 / 9;
                    break;
                }
                default:
                    cropHeight = 0;
                    outputHeight = 0;
                    break;
            }
        } else {
            // Otherwise the full height is kept, and startX comes from the horizontal overflow and
            // pan, scaled by videoHeight/frameHeight and rounded up to a multiple of 4. The crop
            // width is then height×3/4, ×1 or ×9/16.
            startY = 0;
            startX = ((((params.width - this.frameWidth) / 2) + this.scrollOffsetX) * this.videoHeight / this.frameHeight);

            while (startX % 4 != 0) {
                startX++;
            }

            switch (this.resolutionMode) {
                case 0: {
                    resolution = 360;
                    break;
                }
                case 1: {
                    resolution = 480;
                    break;
                }
                case 2: {
                    resolution = 540;
                    break;
                }
                case 3: {
                    resolution = 720;
                    break;
                }
                default: {
                    resolution = 0;
                    break;
                }
            }

            cropHeight = this.videoHeight;
            switch (this.ratioMode) {
                case 0: {
                    cropWidth = cropHeight * 3 / 4;
                    outputHeight = resolution * 4 / 3;
                    break;
                }
                case 1: {
                    cropWidth = cropHeight;
                    outputHeight = resolution;
                    break;
                }
                case 2: {
                    cropWidth = cropHeight * 9 / 16;
                    outputHeight = resolution * 16 / 9;
                    break;
                }
                default:
                    cropWidth = 0;
                    outputHeight = 0;
                    break;
            }
        }

        CropParam mCropParam = new CropParam();

        mCropParam.setOutputPath(this.cropPath);
        mCropParam.setInputPath(this.path);

        // 横向输出时交换输出宽高与裁剪区域宽高
        if (TextUtils.isEmpty(thumbnailPath) && !TextUtils.isEmpty(initTranWid)) {
            // The orientation comes from initTranWid when there is no thumbnail and initTranWid is
            // set, and from the thumbnail otherwise. "0" is the swapped case: output 1280 by 720
            // instead of 720 by 1280, with crop width and height exchanged to match.
            if (!initTranWid.equals("0")) {
                mCropParam.setOutputWidth(resolution);
                mCropParam.setOutputHeight(outputHeight);
            } else {
                mCropParam.setOutputWidth(outputHeight);
                mCropParam.setOutputHeight(resolution);
                int temp = cropHeight;
                cropHeight = cropWidth;
                cropWidth = temp;
            }
        } else {
            if (!CommonUtils.getImageOrientation(thumbnailPath).equals("0")) {
                mCropParam.setOutputWidth(resolution);
                mCropParam.setOutputHeight(outputHeight);
            } else {
                mCropParam.setOutputWidth(outputHeight);
                mCropParam.setOutputHeight(resolution);
                int temp = cropHeight;
                cropHeight = cropWidth;
                cropWidth = temp;
            }
        }
        // The crop rectangle starts at the aligned offset and spans cropWidth by cropHeight in
        // source pixels; start and end times are passed in microseconds.
        mCropParam.setCropRect(new Rect(startX, startY, cropWidth + startX, cropHeight + startY));
        mCropParam.setStartTime(this.startTime);
        mCropParam.setEndTime(this.endTime);
        mCropParam.setScaleMode(this.cropMode);
        mCropParam.setFrameRate(this.frameRate);
        mCropParam.setGop(this.gop);
        mCropParam.setQuality(this.quality);

        // Ranges of five minutes or more are refused. Microseconds /1000/1000/60 truncates, so 299
        // s gives 4 and passes, while 300 s gives 5.
        long duration = this.endTime - this.startTime;
        if (duration / 1000 / 1000 / 60 >= 5)// 5分钟
        {
            ToastUtil.showToast(this, R.string.video_duration_5min_tip);
            this.isCropping = false;
            return;
        }
        // From here the SDK owns the run: the slices stay locked and isCropping stays set until
        // onComplete, onError or onCancelComplete clears them.
        this.cropProgressBg.setVisibility(View.VISIBLE);
        this.crop.setCropParam(mCropParam);
        this.isCropping = true;
        this.seekBar.setSliceBlocked(true);
        this.crop.startCrop();
    }




    /**
     * Import and upload state: importer is built in initMediaImport from mediaInfo, and onClick
     * shows loadingDialog. readIntentExtras overwrites the topic, point, record path and source
     * type strings, so any of them is null when its extra is absent.
     */
    private MediaInfo mediaInfo;
    private VideoImporter importer;
    private LoadingDialog loadingDialog;
    private VideoDisplayMode importDisplayMode = VideoDisplayMode.SCALE;
    private boolean isImportMode = true;
    private String[] dialogItems = null;
    private AliyunVideoParam videoParam;
    private OptionDialog optionDialog;
    private String topicName = "";
    private String topicId = "";
    private String pointName = "";
    private String pointId = "";
    private String recordPath = "";
    private boolean firstLoad = true;
    private String sourceType = "0";
    /**
     * Created while the activity is constructed, so it uses that thread's looper; its messages
     * reach handleMessage through the Handler.Callback.
     */
    private Handler handler = new Handler(this);
    /**
     * Builds the importer around the single MediaInfo from the intent; onClick starts it later.
     * Success opens VideoUploadActivity with the first imported file, progress feeds the loading
     * dialog, errors show on the UI thread with the same two-code mapping as crop errors, and
     * cancel completion re-enables next.
     */
    private void initMediaImport() {
        importer = new VideoImporter();
        importer.setContext(this);
        importer.prepare();
        importer.addMedia(mediaInfo);
        importer.setImportCallback(new VideoImporter.ImportCallback() {
            @Override
            public void onImportSuccess(List<MediaInfo> mediaList) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A null or empty list opens nothing; the dialog has already been dismissed above.
                if (mediaList != null && mediaList.size() != 0) {
                    MediaFileUtil.printVideoInfo(mediaList.get(0).filePath);
                    Intent intent = new Intent(AliyunVideoCrop.this, VideoUploadActivity.class);
                    intent.putExtra("KEY_PARAM_VIDEO_OUTPUTH", mediaList.get(0).filePath);
                    intent.putExtra("key_param_video_width", videoWidth);
                    intent.putExtra("key_param_video_height", videoHeight);
                    intent.putExtra("source_type", sourceType);
                    intent.putExtra("KEY_PARAM_TOPIC_ID", topicId);
                    intent.putExtra("KEY_PARAM_TOPIC_NAME", topicName);
                    intent.putExtra("KEY_PARAM_POINT_ID", pointId);
                    intent.putExtra("KEY_PARAM_POINT_NAME", pointName);
                    intent.putExtra("videoDuration", videoDuration);
                    intent.putExtra("source_type", sourceType);
                    AliyunVideoCrop.this.startActivity(intent);
                    overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);

                }
            }

            @Override
            public void onProgress(int progress) {
                if (loadingDialog != null) {
                    loadingDialog.setProgress(progress);
                }
            }

            @Override
            public void onError(Throwable e, int Code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        switch (Code) {
                            case -20004001:
                                ToastUtil.showToast(AliyunVideoCrop.this, R.string.video_crop_error);
                                break;
                            case -20004002:
                                ToastUtil.showToast(AliyunVideoCrop.this, R.string.not_supported_audio);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onCancelComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nextBtn.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Builds the option dialog once and reuses it. Item 0 only closes the dialog, item 1 finishes
     * the activity, and other positions do nothing.
     */
    private void showSaveDialog() {
        dialogItems = getResources().getStringArray(com.mobile.videonews.li.sciencevideo.R.array.btn_select_editor);
        if (optionDialog == null) {
            optionDialog = new OptionDialog(this, null, getResources().getString(R.string.if_edit_file_save), dialogItems, 3);
            optionDialog.setItemClickListener(new OptionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    switch (position) {
                        case 0:
                            optionDialog.cancel();
                            break;
                        case 1:
                            finish();
                            break;
                    }
                }
            });
        }
        optionDialog.show();
    }
}
