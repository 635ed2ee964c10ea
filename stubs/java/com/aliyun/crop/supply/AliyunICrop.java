package com.aliyun.crop.supply;

import com.aliyun.crop.struct.CropParam;

/**
 * Stand-in for the Aliyun short-video SDK's crop interface (a video SDK, not rebuilt).
 */
public interface AliyunICrop {
    void setCropCallback(CropCallback callback);

    int setCropParam(CropParam param);

    int startCrop();

    void cancel();

    /** The video's length in microseconds. */
    long getVideoDuration(String path) throws Exception;
}
