/*
 * Holds the fields of one activity entry, including image, share and video sub-objects, and
 * prepares them in two passes. invalidate replaces null or empty strings with defaults, creates
 * absent sub-objects and lists, and cascades into the image and video entries. operateData then
 * cascades operateData into the same children and fills an empty share title from the name.
 * operateData iterates playVideos and images without null checks, so it depends on invalidate
 * having run first to turn absent lists into empty ones.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class ModuleActivityInfo extends BaseLogProtocol {

    private String activityId;
    /**
     * The int fields (type, joinNums, status, runStatus, outOpen) are not touched by invalidate
     * and stay 0 when never set.
     */
    private int type;
    private String name;
    private String configType;
    private String aspectRatio;
    private ImageInfo pic;
    private String summary;
    private String startTime;
    private String finishTime;

    private List<ImageInfo> images;
    private String forwardType;
    private String isAd;
    private String adMonitorUrl;
    private String adExpMonitorUrl;
    private String link;
    private String cornerLabel;
    private String pointId;
    private String pointName;
    private ShareInfo shareInfo;
    private List<VideoInfo> playVideos;
    private int joinNums;
    private int status;
    private int runStatus;
    private int outOpen;

    public String getActivityId() {
        return activityId;
    }

    public String getAdExpMonitorUrl() {
        return adExpMonitorUrl;
    }

    public String getAdMonitorUrl() {
        return adMonitorUrl;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getConfigType() {
        return configType;
    }

    public String getCornerLabel() {
        return cornerLabel;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getForwardType() {
        return forwardType;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getIsAd() {
        return isAd;
    }

    public int getJoinNums() {
        return joinNums;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public int getOutOpen() {
        return outOpen;
    }

    public ImageInfo getPic() {
        return pic;
    }

    public List<VideoInfo> getPlayVideos() {
        return playVideos;
    }

    public String getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public int getRunStatus() {
        return runStatus;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public int getType() {
        return type;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAdExpMonitorUrl(String adExpMonitorUrl) {
        this.adExpMonitorUrl = adExpMonitorUrl;
    }

    public void setAdMonitorUrl(String adMonitorUrl) {
        this.adMonitorUrl = adMonitorUrl;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public void setCornerLabel(String cornerLabel) {
        this.cornerLabel = cornerLabel;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

    public void setJoinNums(int joinNums) {
        this.joinNums = joinNums;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutOpen(int outOpen) {
        this.outOpen = outOpen;
    }

    public void setPic(ImageInfo pic) {
        this.pic = pic;
    }

    public void setPlayVideos(List<VideoInfo> playVideos) {
        this.playVideos = playVideos;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setRunStatus(int runStatus) {
        this.runStatus = runStatus;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Order matters in one place: name is normalized before the share step near the end, so the
     * title fallback copies either the received name or an empty string, never null.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if(TextUtils.isEmpty(activityId)) {
            activityId = "";
        }
        if(TextUtils.isEmpty(name)) {
            name = "";
        }
        // Unlike the other strings, an empty configType falls back to "0" instead of "", so
        // readers get "0" when the value was missing.
        if(TextUtils.isEmpty(configType)) {
            configType = "0";
        }
        if(TextUtils.isEmpty(aspectRatio)) {
            aspectRatio = "";
        }
        // The main image is created when absent and invalidated either way, so getPic never
        // returns null after this pass.
        if(null == pic){
            pic = new ImageInfo();
        }
        pic.invalidate();
        if(TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if(TextUtils.isEmpty(startTime)) {
            startTime = "";
        }
        if(TextUtils.isEmpty(finishTime)) {
            finishTime = "";
        }
        if(null==images){
            images = new ArrayList<>();
        }
        for(ImageInfo imageInfo : images){
            imageInfo.invalidate();
        }

        if(TextUtils.isEmpty(forwardType)){
            forwardType = "";
        }
        if(TextUtils.isEmpty(isAd)) {
            isAd = "";
        }
        if(TextUtils.isEmpty(adMonitorUrl)) {
            adMonitorUrl = "";
        }
        if(TextUtils.isEmpty(adExpMonitorUrl)) {
            adExpMonitorUrl = "";
        }

        if(TextUtils.isEmpty(link)) {
            link = "";
        }
        if(TextUtils.isEmpty(cornerLabel)) {
            cornerLabel = "";
        }

        if(TextUtils.isEmpty(pointId)) {
            pointId = "";
        }
        if(TextUtils.isEmpty(pointName)) {
            pointName = "";
        }

        // A missing share object is created and invalidated. A received one is not invalidated
        // here, but it takes the name as its title when its own title is empty. For example, name
        // "Spring Quiz" with an empty title gives the title "Spring Quiz".
        if(null==shareInfo){
            shareInfo = new ShareInfo();
            shareInfo.invalidate();
        }else{
            if(TextUtils.isEmpty(shareInfo.getTitle())){
                shareInfo.setTitle(name);
            }
        }
        // An absent video list becomes empty, so both loops over it, here and in operateData, run
        // zero times.
        if(null==playVideos){
            playVideos = new ArrayList<>();
        }

        for(VideoInfo videoInfo : playVideos){
            videoInfo.invalidate();
        }

    }

    /**
     * This must run after invalidate: playVideos and images are iterated directly and would still
     * be null if they were never received.
     */
    @Override
    public void operateData() {
        super.operateData();
        for(VideoInfo videoInfo : playVideos){
            videoInfo.operateData();
        }
        // The title fallback is checked again after the share object's own operateData, so an
        // empty title at this point still ends up holding the name.
        if(null!=shareInfo){
            shareInfo.operateData();
            if(TextUtils.isEmpty(shareInfo.getTitle())){
                shareInfo.setTitle(name);
            }
        }
        for(ImageInfo imageInfo : images){
            imageInfo.operateData();
        }
    }
}
