package com.qu.preview.callback;

import android.hardware.Camera;

import java.util.List;

/**
 * Stand-in for the Aliyun short-video SDK's camera frame callback (a camera device, not rebuilt).
 */
public interface OnFrameCallBack {
    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);

    Camera.Size onChoosePreviewSize(List<Camera.Size> sizes, Camera.Size preferred);

    void openFailed();
}
