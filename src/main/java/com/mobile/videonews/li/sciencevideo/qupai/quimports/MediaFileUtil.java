/*
 * Opens a media file with the native parser, reads its video and audio properties into a map, and
 * logs them with the file size at debug level; any failure is logged as an error, and the parser
 * is released in every case.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quimports;

import android.util.Log;

import com.duanqu.transcode.NativeParser;
import com.mobile.videonews.li.sdk.util.FileUtils2;

import java.util.LinkedHashMap;

/**
 * 媒体工具类
 */

public class MediaFileUtil {


    public static void printVideoInfo(String path) {
        NativeParser parser = new NativeParser();
        try {
            parser.init(path);
            // Insertion order is kept, so the logged fields appear in the order they are put.
            LinkedHashMap<String, Object> videoInfo = new LinkedHashMap<>();

            // NativeParser value keys: 7 height, 6 width, 11 gop, 4 frame count,
            // 3 video duration, 5 bitrate, 18 audio duration
            int videoHeight = Integer.parseInt(parser.getValue(7));
            // A missing or non-numeric value throws NumberFormatException, which the catch below
            // logs.
            int videoWidth = Integer.parseInt(parser.getValue(6));
            int gopInterval = Integer.parseInt(parser.getValue(11));
            int numOfFrames = Integer.parseInt(parser.getValue(4));
            long videoDuration = Long.parseLong(parser.getValue(3));
            long bitrate = Long.parseLong(parser.getValue(5));
            long audioDuration = Long.parseLong(parser.getValue(18));

            videoInfo.put("path", path);
            videoInfo.put("width", videoWidth);
            videoInfo.put("height", videoHeight);
            videoInfo.put("videoDuration", videoDuration);
            videoInfo.put("audioDuration", audioDuration);
            videoInfo.put("gop", gopInterval);
            // Frames divided by duration, scaled by one million: 300 frames over 10000000 gives
            // 30.0. Float division means zero duration yields Infinity or NaN rather than an
            // exception.
            videoInfo.put("frameRate", 1.0f * numOfFrames / videoDuration * 1000 * 1000);
            videoInfo.put("bitrate", bitrate);

            String info = videoInfo.toString() + " 文件大小："+ FileUtils2.getFileSize(path);
            Log.d("printVideoInfo", info);

        } catch (Exception e) {
            Log.e("printVideoInfo", e.getMessage());
        } finally {
            // Runs after both success and failure.
            parser.release();
            parser.dispose();
        }
    }
}
