package com.aliyun.recorder.supply;

import android.graphics.Point;
import android.net.Uri;
import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;

/**
 * Stand-in for the Aliyun short-video SDK's recorder interface (a video SDK, not rebuilt).
 */
public interface AliyunIRecorder {
    void setDisplayView(SurfaceView view);

    void setOnFrameCallback(OnFrameCallBack callback);

    void setRecordCallback(RecordCallback callback);

    AliyunIClipManager getClipManager();

    void setMediaInfo(MediaInfo info);

    void setOutputPath(String path);

    void setVideoQuality(VideoQuality quality);

    void setGop(int gop);

    int getCameraCount();

    void setCamera(CameraType type);

    /** Switches between the cameras and returns the new one's type. */
    int switchCamera();

    void setLight(FlashType type);

    void setZoom(float zoom);

    void setFocus(Point point);

    void setFocusMode(int mode);

    void setExposureCompensationRatio(float ratio);

    void setBeautyStatus(boolean on);

    void setBeautyLevel(int level);

    void applyFilter(EffectFilter filter);

    void setRotation(int rotation);

    void startPreview();

    void stopPreview();

    int startRecording();

    void stopRecording();

    void cancelRecording();

    int finishRecording();

    /** Writes the project (the clips kept) to a file for the editor and returns its location. */
    Uri finishRecordingForEdit();

    void destroy();
}
