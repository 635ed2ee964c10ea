package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 视频播放信息
 */
public class VideoInfo extends BaseLogProtocol {

    private String videoId;

    private String url;
    /**
     * 清晰度, 本地文件为 "local"
     */
    private String tag;

    private String format;

    private String fileSize;

    private String duration;

    private int width;

    private int height;

    public String getVideoId() {
        return videoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFormat() {
        return format;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(videoId)) {
            videoId = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        if (TextUtils.isEmpty(format)) {
            format = "";
        }
        if (TextUtils.isEmpty(fileSize)) {
            fileSize = "";
        }
        if (TextUtils.isEmpty(duration)) {
            duration = "";
        }
    }

    public VideoInfo toNewVideoInfo() {
        VideoInfo info = new VideoInfo();
        info.videoId = this.videoId;
        info.url = this.url;
        info.tag = this.tag;
        info.format = this.format;
        info.fileSize = this.fileSize;
        info.duration = this.duration;
        info.width = this.width;
        info.height = this.height;
        return info;
    }
}
