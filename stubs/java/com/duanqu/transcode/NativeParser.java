package com.duanqu.transcode;

import android.media.MediaMetadataRetriever;

/**
 * Stand-in for the Aliyun short-video SDK's media parser (a native codec library, not rebuilt),
 * over MediaMetadataRetriever. Keys: 3 video duration (us), 4 frame count, 5 bit rate, 6 width,
 * 7 height, 18 audio duration (us). A value the platform can't tell (such as 11, the gop) is null.
 */
public class NativeParser {
    public static final int VIDEO_DURATION = 3;
    public static final int VIDEO_FRAME_COUNT = 4;
    public static final int VIDEO_BIT_RATE = 5;
    public static final int VIDEO_WIDTH = 6;
    public static final int VIDEO_HEIGHT = 7;
    public static final int AUDIO_DURATION = 18;

    private MediaMetadataRetriever retriever;

    public int init(String path) {
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        return 0;
    }

    public String getValue(int key) {
        if (retriever == null) {
            return null;
        }
        switch (key) {
            case VIDEO_DURATION:
                return micros(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            case VIDEO_FRAME_COUNT:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            case VIDEO_BIT_RATE:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            case VIDEO_WIDTH:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            case VIDEO_HEIGHT:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            case AUDIO_DURATION:
                return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))
                        ? micros(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) : "0";
            default:
                return null;
        }
    }

    private static String micros(String millis) {
        return millis == null ? null : String.valueOf(Long.parseLong(millis) * 1000);
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }

    public void dispose() {
        retriever = null;
    }
}
