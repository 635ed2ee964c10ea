/*
 * Holds the recorder and import settings as plain fields set only through Builder, with no checks
 * and no defaults except needRecord, which starts true; build hands back the builder's own
 * instance.
 */
package com.aliyun.svideo.sdk.external.struct.snap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;

/**
 * Stand-in for the Aliyun short-video SDK's recorder and import settings (a video SDK, not
 * rebuilt). Durations are in milliseconds.
 */
public class AliyunSnapVideoParam {
    private int resolutionMode;
    private int ratioMode;
    private int recordMode;
    private String[] filterList;
    private int beautyLevel;
    private boolean beautyStatus;
    private CameraType cameraType;
    private FlashType flashType;
    private boolean needClip;
    private int maxDuration;
    private int minDuration;
    private VideoQuality videoQuality;
    private int gop;
    private int minVideoDuration;
    private int maxVideoDuration;
    private int minCropDuration;
    private int frameRate;
    private VideoDisplayMode scaleMode;
    private boolean needRecord = true;

    public int getResolutionMode() {
        return resolutionMode;
    }

    public int getRatioMode() {
        return ratioMode;
    }

    public int getRecordMode() {
        return recordMode;
    }

    public String[] getFilterList() {
        return filterList;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public boolean getBeautyStatus() {
        return beautyStatus;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public FlashType getFlashType() {
        return flashType;
    }

    public boolean isNeedClip() {
        return needClip;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public int getGop() {
        return gop;
    }

    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public int getMinCropDuration() {
        return minCropDuration;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public VideoDisplayMode getScaleMode() {
        return scaleMode;
    }

    public boolean isNeedRecord() {
        return needRecord;
    }

    public static class Builder {
        private final AliyunSnapVideoParam param = new AliyunSnapVideoParam();

        public Builder setResulutionMode(int value) {
            param.resolutionMode = value;
            return this;
        }

        public Builder setRatioMode(int value) {
            param.ratioMode = value;
            return this;
        }

        public Builder setRecordMode(int value) {
            param.recordMode = value;
            return this;
        }

        public Builder setFilterList(String[] value) {
            param.filterList = value;
            return this;
        }

        public Builder setBeautyLevel(int value) {
            param.beautyLevel = value;
            return this;
        }

        public Builder setBeautyStatus(boolean value) {
            param.beautyStatus = value;
            return this;
        }

        public Builder setCameraType(CameraType value) {
            param.cameraType = value;
            return this;
        }

        public Builder setFlashType(FlashType value) {
            param.flashType = value;
            return this;
        }

        public Builder setNeedClip(boolean value) {
            param.needClip = value;
            return this;
        }

        public Builder setMaxDuration(int value) {
            param.maxDuration = value;
            return this;
        }

        public Builder setMinDuration(int value) {
            param.minDuration = value;
            return this;
        }

        public Builder setVideQuality(VideoQuality value) {
            param.videoQuality = value;
            return this;
        }

        public Builder setGop(int value) {
            param.gop = value;
            return this;
        }

        public Builder setMinVideoDuration(int value) {
            param.minVideoDuration = value;
            return this;
        }

        public Builder setMaxVideoDuration(int value) {
            param.maxVideoDuration = value;
            return this;
        }

        public Builder setMinCropDuration(int value) {
            param.minCropDuration = value;
            return this;
        }

        public Builder setFrameRate(int value) {
            param.frameRate = value;
            return this;
        }

        public Builder setCropMode(VideoDisplayMode value) {
            param.scaleMode = value;
            return this;
        }

        public AliyunSnapVideoParam build() {
            return param;
        }
    }
}
