package com.aliyun.svideo.sdk.external.struct.common;

/**
 * Stand-in for the Aliyun short-video SDK's crop keys (a video SDK, not rebuilt).
 */
public class CropKey {
    public static final VideoDisplayMode SCALE_CROP = VideoDisplayMode.SCALE;
    public static final VideoDisplayMode SCALE_FILL = VideoDisplayMode.FILL;
}
