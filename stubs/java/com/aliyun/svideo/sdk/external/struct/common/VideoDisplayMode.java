package com.aliyun.svideo.sdk.external.struct.common;

/**
 * Stand-in for the Aliyun short-video SDK's scale mode (a video SDK, not rebuilt): SCALE fits the
 * frame inside the output, FILL crops it to cover the output.
 */
public enum VideoDisplayMode {
    SCALE, FILL
}
