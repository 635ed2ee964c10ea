/*
 * Groups a content id with separate image and video ids and their upload policy objects, stored
 * and returned as they are. There is no invalidate override, so unlike the sibling records none of
 * these fields gets a default. Any of them may be null when read, and callers must check before
 * use.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class OssUploadContentInfo extends BaseLogProtocol {

    private String contId;
    private String imageId;
    private OssUploadPolicyInfo imagePolicy;
    private String videoId;
    private OssUploadPolicyInfo videoPolicy;

    public String getContId() {
        return contId;
    }

    public String getImageId() {
        return imageId;
    }

    public OssUploadPolicyInfo getImagePolicy() {
        return imagePolicy;
    }

    public String getVideoId() {
        return videoId;
    }

    public OssUploadPolicyInfo getVideoPolicy() {
        return videoPolicy;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImagePolicy(OssUploadPolicyInfo imagePolicy) {
        this.imagePolicy = imagePolicy;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPolicy(OssUploadPolicyInfo videoPolicy) {
        this.videoPolicy = videoPolicy;
    }
}
