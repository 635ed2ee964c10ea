package com.aliyun.svideo.sdk.external.struct.recorder;

/**
 * Stand-in for the Aliyun short-video SDK's flash modes (a video SDK, not rebuilt).
 */
public enum FlashType {
    ON, OFF, AUTO, TORCH
}
