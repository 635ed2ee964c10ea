package com.aliyun.crop.supply;

/**
 * Stand-in for the Aliyun short-video SDK's crop callback (a video SDK, not rebuilt).
 */
public interface CropCallback {
    void onProgress(int percent);

    void onError(int errorCode);

    void onComplete(long timeUsed);

    void onCancelComplete();
}
