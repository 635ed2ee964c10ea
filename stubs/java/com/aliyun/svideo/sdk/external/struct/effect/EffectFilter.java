package com.aliyun.svideo.sdk.external.struct.effect;

import java.io.File;

/**
 * Stand-in for the Aliyun short-video SDK's filter (a video SDK, not rebuilt): a filter folder,
 * named after its last path part.
 */
public class EffectFilter {
    private final String path;

    public EffectFilter(String path) {
        this.path = path;
    }

    public String getName() {
        return path == null ? null : new File(path).getName();
    }
}
