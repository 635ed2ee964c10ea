package com.aliyun.recorder.supply;

import java.util.List;

/**
 * Stand-in for the Aliyun short-video SDK's clip list (a video SDK, not rebuilt). Durations are in
 * milliseconds.
 */
public interface AliyunIClipManager {
    void setMinDuration(int minDuration);

    int getMinDuration();

    void setMaxDuration(int maxDuration);

    int getMaxDuration();

    /** Total length of the kept clips. */
    int getDuration();

    void deletePart();

    void deleteAllPart();

    List<String> getVideoPathList();
}
