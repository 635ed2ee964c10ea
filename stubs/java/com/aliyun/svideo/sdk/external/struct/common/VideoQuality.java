package com.aliyun.svideo.sdk.external.struct.common;

/**
 * Stand-in for the Aliyun short-video SDK's encode quality (a video SDK, not rebuilt).
 */
public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
