/*
 * Runs a full-screen camera screen that records a video as one or more clips through the recorder
 * SDK, then hands the result on to a crop, upload or gallery screen. onCreate reads theme
 * attributes and intent extras into fields, binds the views and configures the recorder. The
 * recorder's RecordCallback then drives the UI: onProgress updates the timeline and clock,
 * onComplete closes each clip, and onFinish routes the finished file. Touches on the record button
 * start and stop clips according to recordMode, and gestures on the preview surface change zoom,
 * exposure, focus and filter. Shared flags such as recording, deleting, cropAfterRecord and
 * maxDurationReached link the touch handlers to the callbacks, whose UI work is posted through
 * runOnUiThread.
 */
package com.mobile.videonews.li.sciencevideo.qupai.alirecorder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.aliyun.common.utils.CommonUtil;
import com.aliyun.common.utils.StorageUtils;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.CropKey;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.resource.asset.init.AssetInitializer;
import com.mobile.videonews.li.sciencevideo.qupai.alicrop.AliyunVideoCrop;
import com.mobile.videonews.li.sciencevideo.qupai.alirecorder.util.OrientationDetector;
import com.mobile.videonews.li.sciencevideo.qupai.alirecorder.event.EventBus;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.MediaSelectAty;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaLoader;
import com.mobile.videonews.li.sciencevideo.qupai.quwidgetview.RecordTimelineView;
import com.mobile.videonews.li.sciencevideo.qupai.upload.VideoUploadActivity;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.SettingsPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.qu.preview.callback.OnFrameCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import notchtools.geek.com.notchtools.c.c_2;
import notchtools.geek.com.notchtools.c.d_2;

/**
 * Activity that acts as its own click, touch, scale and gesture listener, so a single set of
 * fields holds the camera, clip and UI state that every handler reads and changes.
 */
public class AliyunVideoRecorder extends Activity implements View.OnClickListener, View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener, d_2 {

    private FrameLayout recordLayout;

    /**
     * Request code that launch uses when it starts this screen for a result.
     */
    public static final int REQUEST_CODE_RECORD = 4003;
    public static final String SOURCE_TYPE_RECORD = "2002";

    private LinearLayout recordingInsureLayout;
    private LinearLayout recordingDeleteLayout;

    private FrameLayout toolsBar;

    /**
     * Record-button behaviours chosen by recordMode in onTouch. MODE_TOUCH toggles on each press.
     * MODE_PRESS records while the button is held. MODE_AUTO records while held, and keeps
     * recording after a tap shorter than one second.
     */
    public static final int MODE_TOUCH = 0;
    public static final int MODE_PRESS = 1;
    public static final int MODE_AUTO = 2;

    /**
     * Resolution modes read by computeOutputSize, which maps them to output widths of 360, 480,
     * 540 and 720.
     */
    public static final int RESOLUTION_360P = 0;
    public static final int RESOLUTION_480P = 1;
    public static final int RESOLUTION_540P = 2;
    public static final int RESOLUTION_720P = 3;
    /**
     * Static, so the 3 dp value that the 16:9 branch of applyLayoutParams assigns stays in place
     * for later instances in the same process.
     */
    private static int timelineHeight = 20;
    private static final int DEFAULT_MIN_DURATION = 2000;
    private static final float DEFAULT_ZOOM_STEP = 0.3F;
    /**
     * Press length in milliseconds that separates a hold from a tap in MODE_AUTO.
     */
    private static final int ONE_SECOND_MS = 1000;

    /**
     * Aspect modes read by computeOutputSize and applyLayoutParams; the height is the width times
     * 4/3, 1 or 16/9.
     */
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_1_1 = 1;
    public static final int RATIO_16_9 = 2;

    public static final String EXTRA_RECORD_MODE = "record_mode";
    public static final String EXTRA_BEAUTY_STATUS = "beauty_status";
    public static final String EXTRA_BEAUTY_LEVEL = "beauty_level";
    public static final String EXTRA_CAMERA_TYPE = "camera_type";

    public static final String EXTRA_NEED_GALLERY = "need_gallery";
    public static final String EXTRA_OUTPUT_PATH = "output_path";

    /**
     * Request code matched in onActivityResult; an OK result carrying it is forwarded to the
     * caller as a gallery result.
     */
    private static final int REQUEST_CODE_MEDIA_SELECT = 2001;

    public static final String EXTRA_RESULT_TYPE = "result_type";

    /**
     * Values of EXTRA_RESULT_TYPE that tell the caller whether the result intent came from the
     * gallery picker or from a recording.
     */
    public static final int RESULT_TYPE_GALLERY = 4001;
    public static final int RESULT_TYPE_RECORD = 4002;

    private SurfaceView previewView;
    private RecordTimelineView recordTimeline;
    private ImageView ratioButton;
    private ImageView beautyButton;
    private ImageView cameraSwitchButton;
    private ImageView lightButton;
    private ImageView backButton;
    private ImageView recordButton;
    private ImageView deleteButton;
    private ImageView completeButton;
    private ImageView defaultIcon;
    private TextView recordTimeText;
    private TextView addTipText;
    private TextView deleteTipText;
    private LinearLayout localVideoSelectLayout;
    private TextView completeTipText;
    private TextView filterNameText;

    private OrientationDetector orientationDetector;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    private MediaScannerConnection mediaScanner;        //will be used to let the media scanner know this file is ready. (for gallery)

    private MediaLoader mediaLoader;
    private SettingsPopupWindow timelineHolder;

    private boolean beautyEnabled = true;

    private int beautyLevel;

    private int recordMode;

    /**
     * Filter paths that the fling gesture cycles through; it stays null unless setFilterList runs
     * while filterSettable is true.
     */
    private String[] filterList;

    /**
     * True between the first and second tap on the delete button, while the last clip is marked
     * for deletion on the timeline.
     */
    private boolean deleting = false;
    /**
     * Flash mode the user chose. It is kept apart from the light actually set, because recording
     * switches ON to TORCH on the back camera.
     */
    private FlashType flashType = FlashType.OFF;
    private CameraType cameraType = CameraType.FRONT;
    /**
     * Exposure compensation in the range 0 to 1, moved by vertical scrolls on the preview.
     */
    private float exposureRatio = .5f;

    /**
     * True while a clip is recording, as far as the touch handlers know; onPause, the max-duration
     * path and MODE_AUTO releases clear it.
     */
    private boolean recording = false;
    private AliyunIRecorder recorder;

    private AliyunIClipManager clipManager;

    /**
     * Set by the frame callback when the camera cannot open and cleared by the first frame; while
     * it is set, the record button only shows a permission tip.
     */
    private boolean cameraOpenFailed;

    private int pendingCount;

    private int minDuration;

    /**
     * Set by onMaxDuration and consumed by the next onComplete, which then disables the record
     * button.
     */
    private boolean maxDurationReached;

    private String[] filterPaths;

    /**
     * Zoom passed to the recorder, kept within 0 to 1 by onScale.
     */
    private float zoomLevel;

    /**
     * Position in filterList of the filter now applied; onFling wraps it at both ends.
     */
    private int filterIndex = 0;

    private int progressColor;
    private int progressDeleteColor;
    private int lineColor;
    /**
     * Timeline offset in pixels, read from a theme dimension with a default of 100. It is used as
     * a negative top margin or as a bottom margin, depending on the ratio.
     */
    private int timelinePosY;
    private int resolutionMode;
    private int maxDuration;
    private int ratioMode;
    private int gop;
    private int frameRate = 25;
    private int minCropDuration = 2000;
    private int minVideoDuration = 2000;
    private int maxVideoDuration = 10000;
    private int outputWidth = 0;
    private int outputHeight = 0;
    private VideoQuality videoQuality = VideoQuality.HD;
    private boolean needGallery;
    private boolean needClip;
    private VideoDisplayMode cropMode = VideoDisplayMode.SCALE;
    private AliyunVideoParam videoParam;
    /**
     * Orientation string of the first clip, passed to the crop screen; its starting value is "1".
     */
    private String initialTranWidth ="1";
    /**
     * Gate for setFilterList; bindViews sets it to false.
     */
    private boolean filterSettable = true;
    /**
     * Scale factor at the previous scale event, so that onScale adds only the change since then.
     */
    private float lastScaleFactor;
    private int lightDisabledIconRes;
    private int lightIconRes;
    /**
     * Time of the last ACTION_DOWN in MODE_AUTO, used to tell a hold from a tap.
     */
    private long pressStartTime;

    /**
     * Length in milliseconds of all confirmed clips plus the clip in progress, updated by
     * onProgress.
     */
    private long recordedDuration = 0;
    /**
     * Current rotation of the control icons, either 0 or 90, so that rotateControlIcons animates
     * only when it changes.
     */
    private int rotationState = 0;
    /**
     * Set by completeRecording so that the next onFinish opens the crop screen instead of the
     * upload screen; onFinish clears it.
     */
    private boolean cropAfterRecord = false;

    /**
     * Set by the recorder's onError and cleared when a recording starts; in MODE_AUTO, a short tap
     * after a failure resets recording.
     */
    private boolean recordFailed;

    /**
     * Set when openEditor falls back to finishing directly, so that completeRecording does not
     * call finishRecording a second time.
     */
    private boolean fallbackFinished;

    private RelativeLayout takeVideoLayout;
    private String sourceType ="0";
    private String topicName = "";
    private String topicId = "";
    private String pointName = "";
    private String pointId = "";
    /**
     * When true, onFinish hides the recording layout without opening the upload screen.
     */
    private boolean skipUpload = false;

    /**
     * Dimming background shown while the exit popup is open.
     */
    private View sharePopBackground;


    public static String getSdkVersion(){
        return "3.16.1";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the gallery picker is handled. The picker's intent is tagged
        // RESULT_TYPE_GALLERY and returned to this screen's caller, and then this screen closes.
        if (requestCode == REQUEST_CODE_MEDIA_SELECT) {
            if (resultCode == RESULT_OK) {
                data.putExtra(EXTRA_RESULT_TYPE, RESULT_TYPE_GALLERY);
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
            }
        }
    }

    @Override
    public void onBackPressed(){
        // Back is ignored while a clip is recording, so the user has to stop first.
        if (!recording) {
            setResult(RESULT_CANCELED);
            exitRecorder();
        }
    }

    @Override
    public void onClick(View view)  {
        // Beauty toggle: the button's activated state mirrors beautyEnabled, and the new status
        // goes straight to the recorder.
        if (view == beautyButton){
            if(beautyEnabled){
                beautyEnabled = false;
                beautyButton.setActivated(false);
            }else{
                beautyEnabled = true;
                beautyButton.setActivated(true);
            }
            recorder.setBeautyStatus(beautyEnabled);
        } else if (view == cameraSwitchButton){
            // switchCamera returns the new camera id. Only the back camera allows the light, so
            // switching to the back camera reapplies the stored flashType, and switching to the
            // front camera disables the button.
            int cameraId = recorder.switchCamera();
            if (cameraId == CameraType.BACK.getType()) {
                cameraType = CameraType.BACK;
                lightButton.setEnabled(true);
                lightButton.setImageResource(lightIconRes);
                cameraSwitchButton.setActivated(false);
                setFlashType(flashType);
            } else if (cameraId == CameraType.FRONT.getType()) {
                cameraType = CameraType.FRONT;
                lightButton.setEnabled(false);
                lightButton.setImageResource(lightDisabledIconRes);
                cameraSwitchButton.setActivated(true);
            }
        } else if (view == lightButton){
            // The flash cycles from OFF to AUTO to ON and back to OFF; TORCH, which is set only
            // during recording, also returns to OFF.
            if (flashType == FlashType.OFF) {
                flashType = FlashType.AUTO;
            } else if(flashType == FlashType.AUTO) {
                flashType = FlashType.ON;
            } else if(flashType == FlashType.ON || flashType == FlashType.TORCH) {
                flashType = FlashType.OFF;
            }
            // The selected and activated pair encodes the mode for the button's drawable: AUTO is
            // false and true, ON is true and false, OFF is true and true.
            switch (flashType) {
                case AUTO:
                    view.setSelected(false);
                    view.setActivated(true);
                    break;
                case ON:
                    view.setSelected(true);
                    view.setActivated(false);
                    break;
                case OFF:
                    view.setSelected(true);
                    view.setActivated(true);
                    break;
                default:
                    break;
            }
            recorder.setLight(flashType);
        } else if (view == ratioButton){
            // the ratio button has no action
        } else if (view == backButton) {
            onBackPressed();
        } else if (view == completeButton) {
            // Finishing is refused while a clip is recording; the toast differs by whether the
            // running total in recordedDuration has reached the minimum.
            if (recording) {
                if (recordedDuration >= clipManager.getMinDuration()) {
                    showToast(R.string.ali_record_short_progress);
                } else {
                    showToast(R.string.ali_record_short);
                }
            } else {
                // When not recording, the video is finished only if the confirmed clips reach the
                // minimum.
                if (clipManager.getDuration() >= clipManager.getMinDuration()) {
                    // finish editor video
                    recorder.finishRecording();
                } else {
                    showToast(R.string.ali_record_short);
                }
            }
        }else if (view == deleteButton){
            // Deleting takes two taps: the first only marks the last clip on the timeline, and the
            // second removes it.
            if (!deleting) {
                recordTimeline.markDeleting();
                // mark current state deleting
                deleteButton.setActivated(true);
                deleteTipText.setTextColor(getResources().getColor(R.color.li_common_red_color));
                deleting = true;
            } else {
                // confirm delete
                recordButton.setEnabled(true);

                recordTimeline.unmarkDeleting();
                deleteButton.setActivated(false);
                deleteTipText.setTextColor(getResources().getColor(R.color.li_common_white));
                clipManager.deletePart();
                deleting = false;
                updateCompleteButton();
                // Dimmed when the remaining clips fall below the minimum, matching the half alpha
                // used while the total is too short.
                if (clipManager.getDuration() < clipManager.getMinDuration()) {
                    completeButton.setAlpha(0.5f);
                }
                updateTimeText();

                // With no clips left, the screen returns to its starting state, including the
                // gallery entry when needGallery is set.
                if (clipManager.getDuration() == 0) {
                    if (needGallery) {
                        defaultIcon.setVisibility(View.VISIBLE);
                        addTipText.setVisibility(View.VISIBLE);
                    }
                    ratioButton.setEnabled(true);
                    completeButton.setVisibility(View.GONE);
                    completeTipText.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    deleteTipText.setVisibility(View.GONE);
                    recordTimeText.setVisibility(View.GONE);
                }

            }
        } else if(view == defaultIcon) {
            // Gallery entry: hides the recording controls and opens the media picker with fixed
            // settings (ratio 2, gop 5, 25 fps, HD, fill crop) plus the topic and point extras.
            recordLayout.setVisibility(View.GONE);
            // These locals shadow the fields of the same names, so the picker gets these fixed
            // values and not the ones read from the intent.
            int videoGop = 5;
            int frameRate = 25;
            VideoQuality videoQuality = VideoQuality.HD;
            VideoDisplayMode cropMode = CropKey.SCALE_FILL;

            Intent intent = new Intent(AliyunVideoRecorder.this, MediaSelectAty.class);
            int videoRatio = 2;
            intent.putExtra("video_ratio", videoRatio);
            intent.putExtra("crop_mode", cropMode);
            intent.putExtra("video_quality", videoQuality);
            intent.putExtra("video_framerate", frameRate);
            intent.putExtra("video_gop", videoGop);
            intent.putExtra("source_type", sourceType);
            intent.putExtra("KEY_PARAM_TOPIC_NAME", topicName);
            intent.putExtra("KEY_PARAM_TOPIC_ID", topicId);
            intent.putExtra("KEY_PARAM_POINT_ID", pointId);
            intent.putExtra("KEY_PARAM_POINT_NAME", pointName);

            // Started without asking for a result, so this screen stays underneath; onResume shows
            // the recording layout again on return.
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On devices without a notch, the title bar and status bar are hidden here; notched
        // devices instead get status bar handling and top padding in onResume.
        if (!ScreenUtils.hasNotch()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Keeps the screen on for the whole recording session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_recorder_demo);

        // The order matters. Theme attributes and intent extras are read before bindViews, which
        // uses the colours and needGallery. bindViews runs before initRecorder, which needs the
        // preview surface and the timeline. applyLayoutParams needs ratioMode and the bound views.
        initFilterPaths();
        readStyleAttributes();
        initOrientationDetector();
        readIntentParams();
        bindViews();
        initRecorder();
        applyLayoutParams();
        // Connected once here and disconnected in onDestroy; scanVideoFile uses it to add finished
        // files to the media store.
        mediaScanner = new MediaScannerConnection(this, null);
        mediaScanner.connect();
        initAssetsInBackground();

        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder and the scanner connection opened in onCreate.
        recorder.destroy();
        mediaScanner.disconnect();
        // Detaches the listener so that rotateControlIcons stops running, and asks for portrait
        // orientation.
        if (orientationDetector != null) {
            orientationDetector.setOrientationListener(null);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        EventBus.getInstance().unregister(this);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returns early when there are no filters. bindViews turns filterSettable off before
        // initRecorder calls setFilterList, so in the flow shown here filterList stays null.
        if (filterList == null || filterList.length == 0) {
            return true;
        }
        // if recording, do not switch filter
        if (recordButton.isActivated()) {
            return true;
        }

        // Only horizontal flings faster than 2000 pixels per second switch filters: a right fling
        // moves forward, a left fling moves back, and both wrap. Example with 16 filters: index 15
        // plus one wraps to 0, and index 0 minus one goes to 15.
        if (velocityX > 2000F) {
            filterIndex += 1;
            if (filterIndex >= filterList.length) {
                filterIndex = 0;
            }
        } else if(velocityX < -2000F) {
            filterIndex -= 1;
            if (filterIndex < 0) {
                filterIndex = filterList.length - 1;
            }
        } else {
            return true;
        }
        Logger.debug("jktag==record==", "===filterList[filterIndex]===" + filterList[filterIndex]);
        // showFilterName falls back to a placeholder text when the filter reports a null or empty
        // name.
        EffectFilter effectFilter = new EffectFilter(filterList[filterIndex]);

        recorder.applyFilter(effectFilter);

        showFilterName(effectFilter.getName());
        return false;
    }


    /**
     * Used when no editor class can be loaded. It marks the fallback so that completeRecording
     * skips its own finishRecording call, then finishes directly.
     */
    private void finishRecordingFallback(){
        fallbackFinished = true;
        recorder.finishRecording();
        recorder.getClipManager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An unfinished clip is cancelled rather than kept when the screen leaves the foreground,
        // and the flag is reset so the next press starts a new clip.
        if (recording) {
            // cancel on pause
            recorder.cancelRecording();
            recording = false;
        }
        // Stops the preview and hides the surface; onResume reverses both steps in the opposite
        // order.
        recorder.stopPreview();
        previewView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Notched devices keep the status bar, and the page layout is pushed down by the notch
        // height instead.
        if (ScreenUtils.hasNotch()) {
            ScreenUtils.setStatusBar(this, true, false);
            int notchHeight = ScreenUtils.getNotchHeight();
            takeVideoLayout.setPadding(0, notchHeight, 0, 0);

        }
        ScreenUtils.setStatusBarTextMode((Context) this, false, true);
        // Restores the layouts hidden by showRecordingUi or when leaving for the gallery, editor
        // or upload screen.
        recordLayout.setVisibility(View.VISIBLE);
        recordingInsureLayout.setVisibility(View.VISIBLE);
        recordingDeleteLayout.setVisibility(View.VISIBLE);

        previewView.setVisibility(View.VISIBLE);
        recorder.startPreview();
        // The orientation detector runs only while the screen is visible; onStop disables it.
        if (orientationDetector != null && orientationDetector.canDetectOrientation()) {
            orientationDetector.enable();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!ScreenUtils.hasNotch()) {
            // immersive full screen
            if (hasFocus && Build.VERSION.SDK_INT >= 19) {
                View decorView = getWindow().getDecorView();
                // Reapplied every time the window regains focus, on API 19 and later and only on
                // devices without a notch.
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(flags);
            }
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Zoom follows the change in the detector's scale factor since the last event. Example: a
        // factor of 1.0 at the start and then 1.2 raises zoomLevel by 0.2. The result is clamped
        // to 0 to 1 before it reaches the recorder.
        float delta = detector.getScaleFactor() - lastScaleFactor;
        zoomLevel += delta;
        lastScaleFactor = detector.getScaleFactor();
        // min
        if (zoomLevel < 0) {
            zoomLevel = 0;
        }
        // max
        if (zoomLevel > 1) {
            zoomLevel = 1;
        }
        recorder.setZoom(zoomLevel);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Records the starting factor so that the first onScale adds only the change made within
        // this gesture.
        lastScaleFactor = detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }


    @Override
    protected void onStart() {
        super.onStart();
        // onResume runs after this and sets a different status bar text mode, so onResume's
        // setting is the one shown.
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // auto focus
        recorder.setFocus(null);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolls with more than 20 pixels of horizontal movement are ignored, so exposure only
        // follows mostly vertical drags.
        if (Math.abs(distanceX) > 20.0F) {
            return false;
        }

        // distanceY is positive when dragging up, so dragging up raises exposure. Example: a
        // 96-pixel drag on a preview 1920 pixels high adds 0.05. The ratio is then clamped to 0 to
        // 1.
        exposureRatio += distanceY / previewView.getHeight();
        if (exposureRatio > 1) {
            exposureRatio = 1;
        }

        if (exposureRatio < 0) {
            exposureRatio = 0;
        }

        // Errors from the recorder here are swallowed, so a failed exposure change does not end
        // the gesture.
        try {
            recorder.setExposureCompensationRatio(exposureRatio);
        } catch (Exception e) {
            // ignored
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (orientationDetector != null) {
            orientationDetector.disable();
        }
    }

    @Override
    public void a(c_2 notchProperty) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == recordButton){
            // With the camera not opened, the press is consumed and only a permission tip is
            // shown.
            if (cameraOpenFailed) {
                Toast.makeText(this, R.string.camera_permission_tip, Toast.LENGTH_SHORT).show();
                return true;
            }
            switch (recordMode) {
                case MODE_TOUCH:
                    // Each ACTION_DOWN toggles: the first starts a clip if storage allows, and the
                    // next one stops it. ACTION_UP is ignored.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Logger.debug("XXXX","MODE_TOUCH_ACTION_DOWN --  isRecording "+recording);
                        if(!recording){
                            if(!hasEnoughStorage()){
                                return false;
                            }
                            recordButton.setHovered(true);
                            startRecordingToFile();
                            recording = true;
                        }else{
                            stopRecordingNow();
                            recording = false;
                        }
                    }
                    break;
                case MODE_PRESS:
                    // Records while the finger is down and stops on release or cancel; this branch
                    // leaves the recording field unchanged.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Logger.debug("XXXX","MODE_PRESS_ACTION_DOWN --  isRecording "+recording);
                        if(!hasEnoughStorage()){
                            return false;
                        }
                        recordButton.setSelected(true);
                        startRecordingToFile();
                    }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                        stopRecordingNow();
                    }
                    break;
                case MODE_AUTO:
                    // ACTION_DOWN starts a clip, or stops one that is running. The press time is
                    // kept so that the release can decide between a hold and a tap.
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        Logger.debug("XXXX","MODE_AUTO_ACTION_DOWN --  isRecording "+recording);
                        pressStartTime = System.currentTimeMillis();
                        if(!recording){
                            if(!hasEnoughStorage()){
                                return false;
                            }
                            recordButton.setPressed(true);
                            startRecordingToFile();
                            // After 200 ms, a button that is still pressed switches from the tap
                            // look (hovered) to the hold look (selected).
                            recordButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(recordButton.isPressed()){
                                        recordButton.setSelected(true);
                                        recordButton.setHovered(false);
                                    }
                                }
                            },200);
                            recording = true;
                        }else{
                            stopRecordingNow();
                            recording = false;
                        }
                    }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                        Logger.debug("XXXX","MODE_AUTO_ACTION_UP --  isRecording "+recording);
                        // A press held longer than ONE_SECOND_MS stops the clip on release.
                        // Example: down at t and up at t+1500 stops it, while up at t+400 leaves
                        // it recording until the next press. That shorter tap shows the hovered
                        // look unless onError has already fired.
                        long delta = System.currentTimeMillis() - pressStartTime;
                        recordButton.setPressed(false);
                        if(delta > ONE_SECOND_MS){
                            stopRecordingNow();
                            recording = false;
                        }else{
                            if (!recordFailed){
                                recordButton.setSelected(false);
                                recordButton.setHovered(true);
                            }else{
                                recording = false;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }else if(v == previewView){
            // Two or more pointers go to pinch zoom, and a single pointer goes to tap, scroll and
            // fling handling.
            if(event.getPointerCount() >= 2){
                scaleDetector.onTouchEvent(event);
            } else if(event.getPointerCount() == 1){
                gestureDetector.onTouchEvent(event);
            }
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }




    private void initFilterPaths() {
        // filter resource paths under the cache directory
        String resRootPath = StorageUtils.getCacheDirectory(this).getAbsolutePath()
                + File.separator + "LiVideoQuPaiEditorXh" + File.separator;
        Logger.debug("jktag==record","==initAssetPath=="+resRootPath);
        // Entry 0 is null and is applied when filterIndex is 0; the rest are fixed subfolders of
        // the filter directory, in the order that onFling steps through them.
        filterPaths = new String[]{
               null,
               resRootPath+"filter/huibai",
               resRootPath+"filter/fentao",
               resRootPath+"filter/zhaoyang",
               resRootPath+"filter/shanyao",
               resRootPath+"filter/nonglie",
               resRootPath+"filter/chihuang",
               resRootPath+"filter/hailan",
               resRootPath+"filter/yangguang",
               resRootPath+"filter/youya",
               resRootPath+"filter/jingdian",
               resRootPath+"filter/maicha",
               resRootPath+"filter/xianguo",
               resRootPath+"filter/xueli",
               resRootPath+"filter/hongrun",
               resRootPath+"filter/rourou"
       };
    }

    private void initOrientationDetector() {
        orientationDetector = new OrientationDetector(getApplicationContext());
        // Each orientation change recomputes the icon rotation; the detector is enabled in
        // onResume and disabled in onStop.
        orientationDetector.setOrientationListener(new OrientationDetector.OrientationListener() {
            @Override
            public void onOrientationChanged() {
                rotateControlIcons();
            }
        });
    }

    private void initRecorder() {
        recorder = AliyunRecorderCreator.getRecorderInstance(this);
        //set preview view
        recorder.setDisplayView(previewView);
        recorder.setOnFrameCallback(new OnFrameCallBack() {
            @Override
            public void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info) {
                // The first delivered frame shows that the camera works, so any earlier open
                // failure is cleared.
                if (cameraOpenFailed) {
                    cameraOpenFailed = false;
                }
            }

            @Override
            public Camera.Size onChoosePreviewSize(List<Camera.Size> list, Camera.Size size) {
                return null;
            }

            @Override
            public void openFailed() {
                cameraOpenFailed = true;
            }
        });
        // The durations go to the clip manager first and the timeline reads them back from it, so
        // both use the same limits.
        clipManager = recorder.getClipManager();
        clipManager.setMinDuration(minDuration);
        clipManager.setMaxDuration(maxDuration);
        recordTimeline.setMaxDuration(clipManager.getMaxDuration());
        recordTimeline.setMinDuration(clipManager.getMinDuration());

        // Example: RESOLUTION_720P with RATIO_4_3 gives 720 by 960.
        int[] videoSize = computeOutputSize(); // [width, height]

        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setVideoWidth(videoSize[0]);
        mediaInfo.setVideoHeight(videoSize[1]);
        recorder.setMediaInfo(mediaInfo);

        // With only one camera, the back camera is used.
        if (recorder.getCameraCount() == 1) {
            cameraType = CameraType.BACK;
        }

        recorder.setCamera(cameraType);
        recorder.setGop(gop);
        recorder.setVideoQuality(videoQuality);
        recorder.setRecordCallback(new RecordCallback() {
            @Override
            public void onComplete(final boolean validClip, final long clipDuration) {

                Logger.debug("jktagaliyunrecord==","onComplete==clipDuration=="+clipDuration);
                onRecordClipFinished(validClip, clipDuration);
                if (maxDurationReached) {
                    maxDurationReached = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            restoreControls();
                            AliyunVideoRecorder.this.recording = false;
                            recordButton.setEnabled(false);
                        }
                    });
                }
                if (!needClip) {
                    completeRecording();
                }
            }

            @Override
            public void onFinish(final String outputPath) {
                Logger.debug("jktagaliyunrecord==","onFinish==outputPath=="+outputPath);
                scanVideoFile(outputPath);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_OUTPUT_PATH, outputPath);
                intent.putExtra(EXTRA_RESULT_TYPE, RESULT_TYPE_RECORD);
                setResult(RESULT_OK, intent);
                // The crop screen gets fixed settings (ratio 2, fill crop, HD, gop 5, 25 fps) and
                // videoParam. The flag is cleared so that a later finish takes the upload path.
                if(cropAfterRecord){
                    int videoRatio = 2;
                    VideoDisplayMode cropMode = CropKey.SCALE_FILL;
                    VideoQuality videoQuality = VideoQuality.HD;
                    Intent i = new Intent(AliyunVideoRecorder.this, AliyunVideoCrop.class);
                    i.putExtra("video_path", outputPath);
                    i.putExtra("recordImmediaPath", outputPath);
                    i.putExtra("initTranWid", initialTranWidth);
                    i.putExtra("video_ratio", videoRatio);
                    i.putExtra("crop_mode", cropMode);
                    i.putExtra("video_quality", videoQuality);
                    i.putExtra("video_gop", 5);
                    i.putExtra("video_framerate", 25);
                    i.putExtra("mVideoParam", videoParam);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
                    cropAfterRecord= false;
                }else{
                    // Width and height swap when the first clip's orientation string is "0".
                    // Example: a computed 720 by 960 becomes width 960 and height 720.
                    int[] videoSize = computeOutputSize(); // [width, height]
                    List<String> videoList = clipManager.getVideoPathList();
                    if (videoList != null && videoList.size() > 0) {
                        String orien =  CommonUtils.getVideoOrientation(videoList.get(0));
                        if("0".equals(orien)){
                             outputHeight = videoSize[0];
                             outputWidth = videoSize[1];
                        }else{
                             outputWidth = videoSize[0];
                             outputHeight = videoSize[1];
                        }
                    } else {
                         outputWidth = videoSize[0];
                         outputHeight = videoSize[1];
                    }
                    // Total duration in whole seconds, truncated: 12,500 ms gives 12.
                    final long videoDuration = clipManager.getDuration() / 1000;


                    // Posted to the UI thread because this is a view change.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recordLayout.setVisibility(View.GONE);
                        }
                    });

                    if(!skipUpload){

                        // The upload screen starts after a 50 ms delay on the recording layout's
                        // handler. Its intent carries the size, duration, path and the topic and
                        // point extras.
                        recordLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent uploadIntent = new Intent(AliyunVideoRecorder.this, VideoUploadActivity.class);
                                computeOutputSize();
                                uploadIntent.putExtra("key_param_video_width", outputWidth);
                                uploadIntent.putExtra("key_param_video_height", outputHeight);
                                uploadIntent.putExtra("videoDuration", videoDuration);


                                uploadIntent.putExtra("KEY_PARAM_VIDEO_OUTPUTH", outputPath);
                                uploadIntent.putExtra("source_type", sourceType);
                                uploadIntent.putExtra("KEY_PARAM_TOPIC_NAME", topicName);
                                uploadIntent.putExtra("KEY_PARAM_TOPIC_ID", topicId);
                                uploadIntent.putExtra("KEY_PARAM_POINT_ID", pointId);
                                uploadIntent.putExtra("KEY_PARAM_POINT_NAME", pointName);
                                startActivity(uploadIntent);
                                overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
                            }
                        }, 50);

                        overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
                    }

                }

            }

            @Override
            public void onError(int errorCode) {
                Logger.debug("jktagaliyunrecord==","==handleRecordCallback=="+"errorCode=="+errorCode);

                // Marks the failure for the MODE_AUTO release handling and resets the record
                // button as it would for an invalid clip.
                recordFailed = true;
                onRecordClipFinished(false, 0);
            }

            @Override
            public void onInitReady() {
                // Applies the current filter and beauty level once the recorder is ready. The
                // filter is applied only when filterIndex falls inside filterList.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //applyFilter can be set before startPreview
                        if (AliyunVideoRecorder.this.filterList != null && AliyunVideoRecorder.this.filterList.length > filterIndex) {
                            EffectFilter effectFilter = new EffectFilter(AliyunVideoRecorder.this.filterList[filterIndex]);
                            recorder.applyFilter(effectFilter);
                        }
                        if (beautyEnabled) {
                            //setBeautyLevel can be set before startPreview
                            recorder.setBeautyLevel(beautyLevel);
                        }
                    }
                });
            }

            @Override
            public void onDrawReady() {

            }

            @Override
            public void onProgress(final long duration) {
                // duration is the length of the clip in progress; adding the confirmed total gives
                // the clock value.
                recordedDuration = clipManager.getDuration() + duration;
                Logger.debug("jktagaliyunrecord==","record onProgress===duration=="+duration+"=="+recordedDuration+"==="+clipManager.getMinDuration());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordTimeline.setProgress((int) duration);
                        // The cast applies before the division, giving whole seconds and then
                        // tenths. Example: 75,340 ms gives 75 s and 3 tenths, shown as 01:15.3.
                        int duration = (int) recordedDuration / 1000;
                        int mills = (int) ((recordedDuration - duration * 1000) / 100);
                        int minute = duration / 60;
                        int second = duration % 60;
                        recordTimeText.setText(String.format("%1$02d:%2$02d.%3$01d", minute, second, mills));
                        if (recordTimeText.getVisibility() != View.VISIBLE) {
                            recordTimeText.setVisibility(View.VISIBLE);
                        }
                        // The tools bar is hidden during recording; onRecordClipFinished shows it
                        // again.
                        toolsBar.setVisibility(View.GONE);
                        // The complete button becomes fully opaque once the running total reaches
                        // the minimum.
                        if (recordedDuration >= clipManager.getMinDuration()) {
                            completeButton.setVisibility(View.VISIBLE);
                            completeButton.setAlpha(1.0f);
                            completeTipText.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onPictureBack(final Bitmap bitmap) {

            }

            @Override
            public void onPictureDataBack(final byte[] data) {

            }

            @Override
            public void onMaxDuration() {
                // Only sets a flag; the next onComplete acts on it.
                maxDurationReached = true;
            }
        });
        // Defaults when the extras are missing: MODE_AUTO, beauty level 80 and beauty on. A
        // missing camera type keeps the current camera.
        setRecordMode(getIntent().getIntExtra(EXTRA_RECORD_MODE, MODE_AUTO));
        setFilterList(filterPaths);
        beautyLevel = getIntent().getIntExtra(EXTRA_BEAUTY_LEVEL, 80);
        // setBeautyLevel runs while beautyEnabled still holds its starting value of true, so the
        // level reaches the recorder before the status from the intent is applied.
        setBeautyLevel(beautyLevel);
        setBeautyEnabled(getIntent().getBooleanExtra(EXTRA_BEAUTY_STATUS, true));
        setCameraType((CameraType) getIntent().getSerializableExtra(EXTRA_CAMERA_TYPE));
        // With the front camera, this only disables the light button, and flashType stays OFF.
        setFlashType(FlashType.OFF);
        recorder.setExposureCompensationRatio(exposureRatio);
        recorder.setFocusMode(0);
    }

    /**
     * Refuses to start when the record button already shows recording, or when
     * CommonUtil.SDFreeSize reports less than 50000000; in the second case a toast explains why.
     */
    private boolean hasEnoughStorage() {
        if (recordButton.isActivated()) {
            return false;
        }
        if(CommonUtil.SDFreeSize() < 50000000L){
            Toast.makeText(this, R.string.no_free_memory, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void bindViews() {
        takeVideoLayout = (RelativeLayout) findViewById(R.id.rv_qupaipage_takevideo);
        previewView = (SurfaceView) findViewById(R.id.preview);
        previewView.setOnTouchListener(this);
        ratioButton = (ImageView) findViewById(R.id.switch_ratio);
        ratioButton.setOnClickListener(this);
        beautyButton = (ImageView) findViewById(R.id.switch_beauty);
        beautyButton.setOnClickListener(this);
        cameraSwitchButton = (ImageView) findViewById(R.id.switch_camera);
        cameraSwitchButton.setOnClickListener(this);
        lightButton = (ImageView) findViewById(R.id.switch_light);
        lightButton.setImageResource(R.drawable.snap_switch_light_selector);
        lightButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        recordButton = (ImageView) findViewById(R.id.record_btn);
        recordButton.setOnTouchListener(this);
        deleteButton = (ImageView) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        completeButton = (ImageView) findViewById(R.id.complete_btn);
        completeButton.setOnClickListener(this);
        recordTimeline = (RecordTimelineView) findViewById(R.id.record_timeline);
        recordTimeline.setColors(progressColor, progressDeleteColor, R.color.qupai_black_opacity_70pct, lineColor);
        recordTimeText = (TextView) findViewById(R.id.record_time);
        addTipText = (TextView) findViewById(R.id.tv_add_defatul_tip);
        deleteTipText = (TextView) findViewById(R.id.tv_delete_defatul_tip);
        completeTipText = (TextView) findViewById(R.id.tv_complete_tip);
        localVideoSelectLayout = (LinearLayout) findViewById(R.id.ll_local_video_select_content);
        recordingInsureLayout = (LinearLayout) findViewById(R.id.ll_recording_pro_insure);
        recordingDeleteLayout = (LinearLayout) findViewById(R.id.ll_recording_pro_delete);
        defaultIcon = (ImageView) findViewById(R.id.icon_default);
        // The gallery entry and its tip are hidden when the caller set need_gallery to false.
        if (!needGallery) {
            defaultIcon.setVisibility(View.GONE);
            addTipText.setVisibility(View.GONE);
        }

        toolsBar = (FrameLayout) findViewById(R.id.tools_bar);
        recordLayout = (FrameLayout) findViewById(R.id.record_layout);
        filterNameText = (TextView) findViewById(R.id.filter_txt);
        filterNameText.setVisibility(View.GONE);
        defaultIcon.setOnClickListener(this);

        scaleDetector = new ScaleGestureDetector(this, this);
        gestureDetector = new GestureDetector(this, this);
        // The complete button uses the next-step icon and confirm text for this screen.
        completeButton.setImageResource(R.drawable.iv_aq_reourd_nextstep_paiker);
        completeTipText.setText(R.string.action_insure);
        beautyButton.setVisibility(View.GONE);
        // Turned off before initRecorder calls setFilterList, so that call does not store
        // filterPaths.
        filterSettable = false;
        sharePopBackground = findViewById(R.id.share_pop_bg);
    }

    private void applyLayoutParams(){
        // Only layoutParams, which belongs to the timeline, is applied at the end; each ratio
        // branch also sets the bar backgrounds and the timeline colours.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams layoutParams = null;
        switch (ratioMode){
            case RATIO_1_1: {
                // preview and action params are built but not applied
                RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                previewParams.addRule(RelativeLayout.BELOW, R.id.tools_bar);
                layoutParams = new RelativeLayout.LayoutParams(screenWidth, timelineHeight);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.preview);
                RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                actionParams.addRule(RelativeLayout.ABOVE, R.id.record_timeline);
                // The negative top margin pulls the timeline up over the bottom of the preview by
                // timelinePosY pixels.
                layoutParams.topMargin = -timelinePosY;
                toolsBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                recordLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                recordTimeline.setColors(progressColor, progressDeleteColor, R.color.qupai_black_opacity_70pct, lineColor);
                break;
            }
            case RATIO_4_3: {
                int navigationBarHeight = getNavigationBarHeight();
                RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 4 / 3);
                float h_w = (float) screenHeight / screenWidth;
                // A navigation bar, or a height-to-width ratio below 1.7391305, gets a solid tools
                // bar; otherwise the preview sits below a transparent bar. Example: 1080 by 1920
                // with no navigation bar gives 1.78, so the transparent branch is taken.
                if (navigationBarHeight > 0 || h_w < 1.7391305F) {
                    toolsBar.setBackgroundColor(getResources().getColor(R.color.tools_bar_color));
                } else {
                    previewParams.addRule(RelativeLayout.BELOW, R.id.tools_bar);
                    toolsBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                layoutParams = new RelativeLayout.LayoutParams(screenWidth, timelineHeight);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.preview);
                RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                actionParams.addRule(RelativeLayout.ABOVE, R.id.record_timeline);
                layoutParams.topMargin = -timelinePosY;
                recordLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                recordTimeline.setColors(progressColor, progressDeleteColor, R.color.qupai_black_opacity_70pct, lineColor);
                break;
            }
            case RATIO_16_9: {
                RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 16 / 9);
                // At 16:9 the preview height is capped at the screen height. Example: a width of
                // 1080 gives 1920.
                if (previewParams.height > screenHeight) {
                    previewParams.height = screenHeight;
                }
                // The timeline becomes a 3 dp strip with a bottom margin and uses its own resource
                // colours.
                timelineHeight = ScreenUtils.dp2px(3);
                layoutParams = new RelativeLayout.LayoutParams(screenWidth, timelineHeight);
                layoutParams.bottomMargin = timelinePosY;
                Logger.debug("jktag==aliyunrecor==","timelinePosY=="+timelinePosY);
                toolsBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                recordLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                recordTimeline.setColors(R.color.li_active_yellow_running,R.color.li_sole_red, R.color.li_common_orange_color, R.color.qupai_transparent);
                break;
            }
            default:
                break;
        }
        if (layoutParams !=null){
            recordTimeline.setLayoutParams(layoutParams);
        }
    }

    private void updateCompleteButton() {
        // The test is strictly greater: with a minimum of 2000 ms and exactly 2000 ms recorded the
        // button stays inactive, while the complete action in onClick accepts that total.
        if (clipManager.getDuration() > clipManager.getMinDuration()) {
            completeButton.setActivated(true);
        } else {
            completeButton.setActivated(false);
        }
    }

    private void updateTimeText() {
        int duration = clipManager.getDuration();
        Logger.debug("******","AAA total`Time: " + duration);
        // Same format as onProgress, but counting confirmed clips only. Example: 4,260 ms shows
        // 00:04.2.
        int duration1 = duration / 1000;
        int mills = (duration - duration1 * 1000) / 100;
        int minute = duration1 / 60;
        int second = duration1 % 60;
        recordTimeText.setText(String.format("%1$02d:%2$02d.%3$01d", minute, second, mills));
        if (recordTimeText.getVisibility() != View.VISIBLE) {
            recordTimeText.setVisibility(View.VISIBLE);
        }
    }


    private void showExitConfirmDialog() {
        // Option 0 deletes the clips and closes the screen, option 1 deletes the clips and stays
        // so the user can record again, and any other option only dismisses.
        String[] actions = new String[]{"退出拍摄", "重新拍摄", "取消"};
        final OptionPopupWindow optionPopup = new OptionPopupWindow(this, "如果退出拍摄，您的视频将被删除", actions);
        optionPopup.setFocusable(false);
        optionPopup.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View view, int position) {
                optionPopup.dismiss();
                switch (position) {
                    case 0:
                        deleteClipsIfAny();
                        finish();
                        overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
                        break;
                    case 1:
                        deleteClipsIfAny();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The dimming background follows the popup as it is shown and dismissed.
        optionPopup.setCallback(new PopupCallback() {
            @Override
            public void onPopupShow() {
                sharePopBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPopupDismiss() {
                if (sharePopBackground != null) {
                    sharePopBackground.setVisibility(View.GONE);
                }
            }
        });
        // Anchored at the bottom of the page layout, 70 dp up.
        optionPopup.showAt(findViewById(R.id.rv_qupaipage_takevideo), Gravity.BOTTOM, 0, ScreenUtils.dp2px(70));
    }

    private void startRecordingToFile() {
        String outputPath;
        try {
            // Clips are written to DCIM/Camera on the path from StoragePaths and named by the
            // current time in milliseconds. A failed mkdirs only shows a toast, and an exception
            // leaves the path empty.
            String cameraRoot = StoragePaths.getRemovableStoragePath(this,false)+ File.separator + "DCIM" + File.separator +
                    "Camera" ;

            File camera = new File(cameraRoot);
            if (!camera.exists() && !camera.mkdirs()) {
                ToastUtil.showToast(this, R.string.download_continue_error);
            }
            outputPath = StoragePaths.getRemovableStoragePath(this,false)+ File.separator + "DCIM" + File.separator +
                    "Camera" + File.separator+System.currentTimeMillis() + ".mp4";
        }catch (Exception e){
            e.printStackTrace();
            outputPath = "";
        }
        try{
            recorder.setOutputPath(outputPath);
            Logger.debug("jktagaliyunrecord==","startRecording==videoPath=="+outputPath);

            // The rotation is computed from the device orientation when the clip starts, so each
            // clip keeps the orientation it began with.
            int finalRotation = computeRotation();
            showRecordingUi();
            recorder.setRotation(finalRotation);
            recordFailed = false;
            recorder.startRecording();
            // With flash ON and the back camera, the light is held as TORCH while recording;
            // restoreControls turns it OFF after the clip stops.
            if (flashType == FlashType.ON && cameraType == CameraType.BACK) {
                recorder.setLight(FlashType.TORCH);
            }
        }catch(Exception e){
            CommonUtils.showToastById(R.string.record_error);
        }
    }

    private void restoreControls(){
        // Shows the layouts that showRecordingUi hid and, if it was lit as a torch for the clip,
        // turns the light off.
        recordingInsureLayout.setVisibility(View.VISIBLE);
        recordingDeleteLayout.setVisibility(View.VISIBLE);
        if(flashType == FlashType.ON && cameraType == CameraType.BACK){
            recorder.setLight(FlashType.OFF);
        }
    }

    private void stopRecordingNow() {
        recorder.stopRecording();
        restoreControls();
    }

    private void completeRecording() {
        // cropAfterRecord makes the coming onFinish open the crop screen; fallbackFinished is
        // reset so that it reflects only this call to openEditor.
        cropAfterRecord = true;
        fallbackFinished = false;
        openEditor();
        List<String> pathList = recorder.getClipManager().getVideoPathList();
        if(pathList!=null && pathList.size()>0){
            // The first clip's orientation becomes initialTranWidth for the crop screen.
            initialTranWidth = CommonUtils.getVideoOrientation(pathList.get(0));
        }
        if (!fallbackFinished) {
            recorder.finishRecording();
        }
    }

    private void openEditor() {
        // Finishes the clips into an edit project and looks up the editor activity by name,
        // falling back to finishing directly when it cannot be loaded. Otherwise it hides the
        // recording layout and fills an intent with a FILL-scaled videoParam sized by
        // computeOutputSize, the project JSON path and the clip file list.
        Uri projectUri = recorder.finishRecordingForEdit();
        List<String> fileList = recorder.getClipManager().getVideoPathList();
        projectUri.getPath();


        Class editorClass;
        try {
            editorClass = Class.forName("com.mobile.videonews.li.video.qupai.alieditor.editor.EditorActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            editorClass = null;
        }
        if (editorClass == null) {
            // no editor available, finish the recording directly
            finishRecordingFallback();
            return;
        }
        recordLayout.setVisibility(View.GONE);
        Intent intent = new Intent(this, editorClass);
        int[] videoSize = computeOutputSize(); // [width, height]
        videoParam.setScaleMode(VideoDisplayMode.FILL);
        videoParam.setOutputWidth(videoSize[0]);
        videoParam.setOutputHeight(videoSize[1]);
        intent.putExtra("video_param", videoParam);
        intent.putExtra("project_json_path", projectUri.getPath());
        intent.putStringArrayListExtra("temp_file_list", (ArrayList<String>) fileList);
    }

    private void showToast(int msgId) {
        Toast toast = Toast.makeText(this, msgId, Toast.LENGTH_SHORT);
        // Shown at the bottom of the screen, 110 dp up.
        toast.setGravity(Gravity.BOTTOM, 0, ScreenUtils.dp2px(110));
        toast.show();
    }

    private void deleteClipsIfAny() {
        // Does nothing without a clip manager or when nothing has been recorded.
        if (clipManager == null) {
            return;
        }
        if (clipManager != null && clipManager.getDuration() > 0) {
            resetRecording();
        }
    }

    private void resetRecording() {
        // Removes every clip, then returns the controls to their state before recording. The
        // record button is re-enabled in case the maximum duration had disabled it.
        clipManager.deleteAllPart();
        if (needGallery) {
            defaultIcon.setVisibility(View.VISIBLE);
            addTipText.setVisibility(View.VISIBLE);
        }
        // reset timeline
        recordTimeline.reset();

        ratioButton.setEnabled(true);

        recordButton.setEnabled(true);
        completeButton.setVisibility(View.GONE);
        completeTipText.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        deleteTipText.setVisibility(View.GONE);
        recordTimeText.setVisibility(View.GONE);
    }

    public void setRecordMode(int recordMode) {
        // Takes effect on the next touch; a value other than MODE_TOUCH, MODE_PRESS or MODE_AUTO
        // makes the record button do nothing.
        this.recordMode = recordMode;
    }

    private void showFilterName(String name){
        Logger.debug("jktag==record==","===showFilter==name=="+name);
        String filterName = (name == null || name.isEmpty()) ? getString(R.string.filter_null) : name;

        // Cancels a running fade, so a quick second fling restarts from alpha 0.3 with the new
        // name.
        filterNameText.animate().cancel();
        filterNameText.setText(filterName);
        filterNameText.setVisibility(View.VISIBLE);
        filterNameText.setAlpha(0.3f);
        fadeInFilterName();

    }

    private void fadeInFilterName(){
        // Fades to full alpha over 500 ms, then starts the fade-out when that ends.
        filterNameText.animate().alpha(1.0f).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutFilterName();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    private void fadeOutFilterName(){
        // Fades out over 500 ms and clears the end listener that fadeInFilterName installed.
        filterNameText.animate().alpha(0f).setDuration(500).start();
        filterNameText.animate().setListener(null);
    }

    private void exitRecorder() {
        // With recorded clips the user has to confirm, since leaving deletes them; with none, the
        // screen closes at once.
        if (clipManager.getDuration() > 0) {
            showExitConfirmDialog();
        } else {
            deleteClipsIfAny();
            recordLayout.setVisibility(View.GONE);
            finish();
            overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
        }
    }

    private void initAssetsInBackground() {
        // AssetInitializer runs off the UI thread on the shared pool executor, alongside other
        // AsyncTasks; nothing happens when it completes.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                AssetInitializer.init((Context) AliyunVideoRecorder.this, (View) null);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        // Defaults: 720p, 2 to 30 seconds, 4:3, gop 5, HD quality, and need_clip and need_gallery
        // both true.
        resolutionMode = intent.getIntExtra("video_resolution", RESOLUTION_720P);
        minDuration = intent.getIntExtra("min_duration", 2000);
        maxDuration = intent.getIntExtra("max_duration", 30000);
        ratioMode = intent.getIntExtra("video_ratio", RATIO_4_3);
        gop = intent.getIntExtra("video_gop", 5);
        videoQuality = (VideoQuality) intent.getSerializableExtra("video_quality");
        if (videoQuality == null) {
            videoQuality = VideoQuality.HD;
        }
        needClip = intent.getBooleanExtra("need_clip", true);

        needGallery = intent.getBooleanExtra(EXTRA_NEED_GALLERY, true);

        // videoParam is built with a fixed 25 fps and the gop and quality read above.
        videoParam = new AliyunVideoParam.Builder()
                .gop(gop)
                .frameRate(25)
                .videoQuality(videoQuality)
                .build();

        frameRate = intent.getIntExtra("video_framerate", 25);
        cropMode = (VideoDisplayMode) intent.getSerializableExtra("crop_mode");
        if (cropMode == null) {
            cropMode = VideoDisplayMode.SCALE;
        }
        minCropDuration = intent.getIntExtra("min_crop_duration", 2000);
        minVideoDuration = intent.getIntExtra("min_video_duration", 2000);
        maxVideoDuration = intent.getIntExtra("max_video_duration", 10000);

        // Read under "sourceType", the key that launch writes; without that extra, sourceType is
        // null.
        sourceType = intent.getStringExtra("sourceType");
        topicName = intent.getStringExtra("KEY_PARAM_TOPIC_NAME");
        topicId = intent.getStringExtra("KEY_PARAM_TOPIC_ID");
        pointId = intent.getStringExtra("KEY_PARAM_POINT_ID");
        pointName = intent.getStringExtra("KEY_PARAM_POINT_NAME");
    }

    private int computeRotation(){
        // Maps the device orientation in degrees to a recorder rotation: 45 to 135 gives 180, 135
        // to 225 gives 270, 225 to 315 gives 0, and anything else gives 90.
        int orientation = orientationDetector.getOrientation();
        int rotation = 90;
        if(orientation >=45 && orientation < 135){
            rotation = 180;
        }
        if (orientation >= 135 && orientation < 225) {
            rotation = 270;
        }
        if (orientation >= 225 && orientation < 315) {
            rotation = 0;
        }
        // For the front camera, rotations other than 0 are mirrored. Example: orientation 10 gives
        // 90, which is mirrored to 270; orientation 100 gives 180, which stays 180.
        if (cameraType == CameraType.FRONT && rotation != 0) {
            rotation = 360 - rotation; // for video
        }
        Logger.debug("jktag===MyOrientationDetector","generated rotation ..."+rotation);
        return rotation;
    }
    private int[] computeOutputSize() {
        int[] videoSize = new int[2];
        int calcWidth = 0;
        int calcHeight = 0;

        // The width comes from resolutionMode and the height from ratioMode, using integer
        // arithmetic; unknown modes leave 0. Example: RESOLUTION_480P with RATIO_16_9 gives 480 by
        // 853, because 480*16/9 truncates.
        switch (resolutionMode) {
            case RESOLUTION_540P:
                calcWidth = 540;
                break;
            case RESOLUTION_480P:
                calcWidth = 480;
                break;
            case RESOLUTION_360P:
                calcWidth = 360;
                break;
            case RESOLUTION_720P:
                calcWidth = 720;
                break;
        }

        switch (ratioMode) {
            case RATIO_4_3:
                calcHeight = calcWidth * 4 / 3;
                break;
            case RATIO_1_1:
                calcHeight = calcWidth;
                break;
            case RATIO_16_9:
                calcHeight = calcWidth * 16 / 9;
                break;
        }

        videoSize[0] = calcWidth;
        videoSize[1] = calcHeight;

        return videoSize;
    }

    private void readStyleAttributes() {
        int[] attrs = new int[]{
                R.attr.qusnap_tint_color,
                R.attr.qusnap_timeline_del_backgound_color,
                R.attr.qusnap_timeline_backgound_color,
                R.attr.qusnap_time_line_pos_y,
                R.attr.qusnap_switch_light_icon_disable,
                R.attr.qusnap_switch_light_icon
        };

        // Indexes 0 to 3 follow the order of attrs; the two light icons are fixed drawables and
        // are not read from the theme.
        TypedArray typedArray = this.obtainStyledAttributes(attrs);

        progressColor = typedArray.getResourceId(0, R.color.record_fill_progress);
        progressDeleteColor = typedArray.getResourceId(1, android.R.color.holo_red_dark);
        lineColor = typedArray.getResourceId(2, R.color.editor_overlay_line);
        timelinePosY = (int) typedArray.getDimension(3, 100);
        lightDisabledIconRes = R.drawable.icon_aliqupai_light_dismiss;
        lightIconRes = R.drawable.snap_switch_light_selector;

        // Recycled once the values are copied into fields.
        typedArray.recycle();
    }

    private void rotateControlIcons() {
        // Only rotation 0, which comes from orientations 225 to 315 with either camera, turns the
        // icons to 90 degrees; any other value turns them back. rotationState stops each turn from
        // repeating.
        int rotation = computeRotation();
        if (cameraSwitchButton != null) {
            if (rotation == 0) {
                if (rotationState == 0) {
                    rotateView(cameraSwitchButton, 0, 90);
                    rotateView(lightButton, 0, 90);
                    rotateView(beautyButton, 0, 90);
                    rotationState = 90;
                }
            } else {
                if (rotationState == 90) {
                    rotateView(cameraSwitchButton, 90, 0);
                    rotateView(lightButton, 90, 0);
                    rotateView(beautyButton, 90, 0);
                    rotationState = 0;
                }
            }
        }
    }

    public int getNavigationBarHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        int navigationBarHeight = 0;
        // getRealMetrics is called through reflection, and the real height minus the app's display
        // height is taken as the navigation bar. Example: 2160 real and 2040 usable gives 120. On
        // failure it returns 0.
        try {
            // real metrics include the navigation bar
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, dm);
            navigationBarHeight = dm.heightPixels - wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }

    private void showRecordingUi(){
        // The activated record button marks recording for hasEnoughStorage and onFling. The
        // complete button shows at half alpha until onProgress reaches the minimum. The delete
        // button is visible but disabled until the clip ends, and any pending delete mark is
        // dropped.
        recordButton.setActivated(true);
        defaultIcon.setVisibility(View.GONE);
        addTipText.setVisibility(View.GONE);

        completeButton.setVisibility(View.VISIBLE);
        completeButton.setAlpha(0.5f);
        completeTipText.setVisibility(View.VISIBLE);
        recordingInsureLayout.setVisibility(View.GONE);
        recordingDeleteLayout.setVisibility(View.GONE);

        deleteButton.setVisibility(View.VISIBLE);
        deleteTipText.setVisibility(View.VISIBLE);
        ratioButton.setEnabled(false);
        beautyButton.setEnabled(false);
        cameraSwitchButton.setEnabled(false);
        cameraSwitchButton.setAlpha(0.5f);
        backButton.setAlpha(0.5f);
        lightButton.setAlpha(0.5f);
        lightButton.setEnabled(false);
        deleteButton.setEnabled(false);

        deleteButton.setActivated(false);
        deleteTipText.setTextColor(getResources().getColor(R.color.li_common_white));
        deleting = false;
    }

    private void restartPreviewWithSize(int width, int height) {
        // Stops the preview, sets the new size through MediaInfo, and starts the preview again.
        recorder.stopPreview();

        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setVideoWidth(width);
        mediaInfo.setVideoHeight(height);
        recorder.setMediaInfo(mediaInfo);
        recorder.startPreview();
    }

    private void scanVideoFile(String path) {
        try {
            // Scan errors are swallowed, so a failed scan does not block returning the result.
            mediaScanner.scanFile(path, "video/mp4");
        } catch (Exception e) {
            // ignored
        }
    }

    public static void launchForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {

        // Copies the snap parameters into extras under the keys that readIntentParams reads, and
        // starts for a result with the caller's request code.
        Intent intent = new Intent(activity, AliyunVideoRecorder.class);
        intent.putExtra("video_resolution", param.getResolutionMode());
        intent.putExtra("video_ratio", param.getRatioMode());
        intent.putExtra(EXTRA_RECORD_MODE, param.getRecordMode());
        intent.putExtra("filter_list", param.getFilterList());

        intent.putExtra(EXTRA_BEAUTY_LEVEL, param.getBeautyLevel());
        intent.putExtra(EXTRA_BEAUTY_STATUS, param.getBeautyStatus());
        intent.putExtra(EXTRA_CAMERA_TYPE, param.getCameraType());
        intent.putExtra("falsh_type", param.getFlashType());
        intent.putExtra("need_clip", param.isNeedClip());
        intent.putExtra("max_duration", param.getMaxDuration());
        intent.putExtra("min_duration", param.getMinDuration());
        intent.putExtra("video_quality", param.getVideoQuality());
        intent.putExtra("video_gop", param.getGop());
        intent.putExtra("video_framerate", param.getFrameRate());
        intent.putExtra("crop_mode", param.getScaleMode());
        intent.putExtra("min_crop_duration", param.getMinCropDuration());
        intent.putExtra("min_video_duration", param.getMinVideoDuration());
        intent.putExtra("max_video_duration", param.getMaxVideoDuration());

        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Context context, AliyunSnapVideoParam param,String fromType,
                              String sourceType,String topicId,String topicName,String pointId,String pointName) {
        Intent intent = new Intent(context,  AliyunVideoRecorder.class);
        intent.putExtra("video_resolution", param.getResolutionMode());
        intent.putExtra("video_ratio", param.getRatioMode());
        intent.putExtra(EXTRA_RECORD_MODE, param.getRecordMode());
        intent.putExtra("filter_list", param.getFilterList());

        intent.putExtra(EXTRA_BEAUTY_LEVEL, param.getBeautyLevel());
        intent.putExtra(EXTRA_BEAUTY_STATUS, param.getBeautyStatus());
        intent.putExtra(EXTRA_CAMERA_TYPE, param.getCameraType());
        intent.putExtra("falsh_type", param.getFlashType());
        intent.putExtra("need_clip", param.isNeedClip());
        intent.putExtra("max_duration", param.getMaxDuration());
        intent.putExtra("min_duration", param.getMinDuration());
        intent.putExtra("video_quality", param.getVideoQuality());
        intent.putExtra("video_gop", param.getGop());
        intent.putExtra("video_framerate", param.getFrameRate());
        intent.putExtra("crop_mode", param.getScaleMode());
        intent.putExtra("min_crop_duration", param.getMinCropDuration());
        intent.putExtra("min_video_duration", param.getMinVideoDuration());
        intent.putExtra("max_video_duration", param.getMaxVideoDuration());

        intent.putExtra("sourceType", sourceType);
        intent.putExtra("fromType", fromType);
        intent.putExtra("KEY_PARAM_TOPIC_ID", topicId);
        intent.putExtra("KEY_PARAM_TOPIC_NAME", topicName);
        intent.putExtra("KEY_PARAM_POINT_ID", pointId);
        intent.putExtra("KEY_PARAM_POINT_NAME", pointName);

        // Starts only when given an Activity, using REQUEST_CODE_RECORD; any other context starts
        // nothing.
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent,REQUEST_CODE_RECORD);
            activity.overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
        }
    }

    /**
     * Replaces the recording settings and rebuilds videoParam. computeOutputSize reads
     * resolutionMode and ratioMode on every call, while the clip manager keeps the limits set in
     * initRecorder.
     */
    public void setRecordParams(int resolutionMode, int minDuration, int maxDuration, int ratioMode, int gop, VideoQuality videoQuality) {
        this.resolutionMode = resolutionMode;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.ratioMode = ratioMode;
        this.gop = gop;
        this.videoQuality = videoQuality;
        videoParam = new AliyunVideoParam.Builder()
                .gop(gop)
                .frameRate(25)
                .videoQuality(videoQuality)
                .build();
    }


    public void setFilterList(String[] filterList) {
        if (filterSettable) {
            this.filterList = filterList;
        }
    }

    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
        if(beautyEnabled){
            beautyButton.setActivated(true);
        }else{
            beautyButton.setActivated(false);
        }
        recorder.setBeautyStatus(beautyEnabled);
    }

    public void setBeautyLevel(int level) {
        // While beauty is off the level is dropped, not stored; onInitReady sends beautyLevel
        // again when beauty is enabled.
        if(beautyEnabled){
            recorder.setBeautyLevel(level);
        }
    }

    public void setCameraType(CameraType type) {
        // A null type, as from a missing intent extra, keeps the current camera.
        if (type == null) {
            return;
        }
        recorder.setCamera(type);
        this.cameraType = type;
        if(type == CameraType.BACK){
            cameraSwitchButton.setActivated(false);
        }else if(type == CameraType.FRONT){
            cameraSwitchButton.setActivated(true);
        }
    }

    public void setFlashType(FlashType flashType) {
        if(flashType == null){
            return;
        }
        // On the front camera the light button is disabled and the stored flashType is left
        // unchanged; only on the back camera is the mode stored and sent to the recorder.
        if (cameraType == CameraType.FRONT) {
            lightButton.setEnabled(false);
            lightButton.setImageResource(lightDisabledIconRes);
            return;
        }else if(cameraType == CameraType.BACK){
            lightButton.setEnabled(true);
            lightButton.setImageResource(lightIconRes);
        }
        this.flashType = flashType;
        switch (this.flashType) {
            case AUTO:
                lightButton.setSelected(false);
                lightButton.setActivated(true);
                break;
            case ON:
                lightButton.setSelected(true);
                lightButton.setActivated(false);
                break;
            case OFF:
                lightButton.setSelected(true);
                lightButton.setActivated(true);
                break;
            default:
                break;
        }
        recorder.setLight(this.flashType);
    }


    private void rotateView(ImageView imageView, int startDegree, int endDegree) {
        // Animates the view's rotation property over 10 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation",startDegree, endDegree);
        animator.setDuration(10);
        animator.start();
    }

    private void onRecordClipFinished(final boolean validClip, final long clipDuration) {

        // Runs on the UI thread because it is reached from recorder callbacks. A valid clip is
        // committed to the timeline at its final length, and an invalid one resets the in-progress
        // bar to 0. The controls disabled by showRecordingUi come back, and the complete button's
        // activation is refreshed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordButton.setActivated(false);
                recordButton.setHovered(false);
                recordButton.setSelected(false);
                if (validClip) {
                    recordTimeline.setProgress((int) clipDuration);
                    recordTimeline.confirmClip();
                } else {
                    recordTimeline.setProgress(0);
                }
                Logger.debug("jktag==validClip","validClip=="+validClip+"clipDuration=="+clipDuration);
                toolsBar.setVisibility(View.VISIBLE);
                beautyButton.setEnabled(true);
                cameraSwitchButton.setEnabled(true);
                cameraSwitchButton.setAlpha(1.0f);
                backButton.setAlpha(1.0f);
                lightButton.setAlpha(1.0f);
                lightButton.setEnabled(true);
                completeButton.setEnabled(true);
                deleteButton.setEnabled(true);
                deleteTipText.setTextColor(getResources().getColor(R.color.li_common_white));

                updateCompleteButton();
            }
        });
    }

}
