package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.recorder.supply.AliyunIRecorder;

/**
 * Stand-in for the Aliyun short-video SDK's recorder factory (a video SDK, not rebuilt).
 */
public class AliyunRecorderCreator {
    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new ClipRecorder(context);
    }
}
