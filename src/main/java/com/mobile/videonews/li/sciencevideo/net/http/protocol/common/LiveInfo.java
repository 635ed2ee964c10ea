/*
 * Holds the live-stream data of a content item: a VR flag, aspect ratio, status fields, start
 * time, appointment flag, pv, an H5 address and a list of videos. invalidate() replaces null or
 * empty strings with "" and a missing videos list with an empty one, then invalidates each video.
 * operateData() only calls the base class. ListContInfo.toNewListContInfo() uses toNewLiveInfo()
 * to give its copy a separate instance.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class LiveInfo extends BaseLogProtocol {

    private String isVr;
    private String aspectRatio;
    private String status;
    private List<VideoInfo> videos;
    private String app_name;
    private String video_name;
    private String stream_status;//直播状态
    private String cancel_reason;//取消直播的原因
    private String startTime;   //直播开始时间
    private String isAppoint;   //是否预约
    private String pv;

    //直播H5地址
    private String liveHtml;




    public String getApp_name() {
        return app_name;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public String getIsAppoint() {
        return isAppoint;
    }

    public String getIsVr() {
        return isVr;
    }

    public String getLiveHtml() {
        return liveHtml;
    }

    public String getPv() {
        return pv;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStream_status() {
        return stream_status;
    }

    public String getVideo_name() {
        return video_name;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    @Override
    public void invalidate() {
        // Base-class normalisation runs before this class's fields are fixed up.
        super.invalidate();
        // TextUtils.isEmpty treats null and "" alike. For example, isVr null becomes "" and "1" is
        // untouched, and every string field below follows the same rule.
        if (TextUtils.isEmpty(isVr)) {
            isVr = "";
        }
        if (TextUtils.isEmpty(aspectRatio)) {
            aspectRatio = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        // videos becomes an empty list when missing, so getVideos() returns non-null after this
        // method and the loop below never runs on null.
        if (videos == null) {
            videos = new ArrayList<VideoInfo>();
        }
        for (VideoInfo videoInfo : videos) {
            videoInfo.invalidate();
        }
        if (TextUtils.isEmpty(app_name)) {
            app_name = "";
        }
        if (TextUtils.isEmpty(video_name)) {
            video_name = "";
        }
        if (TextUtils.isEmpty(cancel_reason)) {
            cancel_reason = "";
        }
        if (TextUtils.isEmpty(stream_status)) {
            stream_status = "";
        }
        if (TextUtils.isEmpty(startTime)) {
            startTime = "";
        }
        if (TextUtils.isEmpty(isAppoint)) {
            isAppoint = "";
        }
        if (TextUtils.isEmpty(pv)) {
            pv = "";
        }
        if (TextUtils.isEmpty(liveHtml)) {
            liveHtml = "";
        }
    }

    @Override
    public void operateData() {
        // Only the base class is called; the videos list is not walked here, so its elements get
        // invalidate() but not operateData() through this class.
        super.operateData();
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public void setIsAppoint(String isAppoint) {
        this.isAppoint = isAppoint;
    }

    public void setIsVr(String isVr) {
        this.isVr = isVr;
    }

    public void setLiveHtml(String liveHtml) {
        this.liveHtml = liveHtml;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStream_status(String stream_status) {
        this.stream_status = stream_status;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }

    /**
     * Creates an instance with every field copied. Strings are assigned directly and each video is
     * copied through toNewVideoInfo(). A null videos list stays null in the copy.
     */
    public LiveInfo toNewLiveInfo() {
        LiveInfo newLiveInfo = new LiveInfo();
        newLiveInfo.isVr = this.isVr;
        newLiveInfo.aspectRatio = this.aspectRatio;
        newLiveInfo.status = this.status;
        if (this.videos != null) {
            newLiveInfo.videos = new ArrayList<>();
            for (int i = 0; i < this.videos.size(); i++) {
                newLiveInfo.videos.add(this.videos.get(i).toNewVideoInfo());
            }
        }
        newLiveInfo.app_name = this.app_name;
        newLiveInfo.video_name = this.video_name;
        newLiveInfo.cancel_reason = this.cancel_reason;
        newLiveInfo.stream_status = this.stream_status;
        newLiveInfo.startTime = this.startTime;
        newLiveInfo.isAppoint = this.isAppoint;
        newLiveInfo.pv = this.pv;
        newLiveInfo.liveHtml = this.liveHtml;
        return newLiveInfo;
    }
}
