/*
 * Holds one post as a protocol model, with its author, images and nested child comments.
 * invalidate runs first and replaces null or empty strings with "" and null lists with empty
 * lists, then passes the same cleanup down to each image, each child comment and the author when
 * one is present. operateData runs afterwards and gives every child comment the post's request id,
 * the list size and its own 1-based position, then processes the images and the author.
 * operateData loops over childList and images without null checks, so invalidate (or setters given
 * non-null lists) must come before it.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子数据
 */
public class PostInfo extends BaseLogProtocol {
    private String postId;
    private String name;
    /**
     * The only nested reference that invalidate does not replace when missing, so this can stay
     * null.
     */
    private UserInfo userInfo;
    private String pubTime;
    private String status;
    private String desc;
    /**
     * Becomes an empty list in invalidate when absent, and each element is invalidated there and
     * processed in operateData.
     */
    private List<ImageInfo> images;
    /**
     * Counts such as this one are kept as strings, and invalidate normalizes them to "" rather
     * than "0".
     */
    private String topTimes;
    private String commentTimes;
    private String closeComment;
    private String stepTimes;
    private String isfavorited;
    private String postHtml;
    private String moreCommentUrl;
    private String sharePic;
    private String shareUrl;
    /**
     * Child comments of the post; operateData stamps each with the post's request id and its place
     * in this list.
     */
    private List<CommentInfo> childList;


    public List<CommentInfo> getChildList() {
        return childList;
    }

    public String getCloseComment() {
        return closeComment;
    }

    public String getCommentTimes() {
        return commentTimes;
    }

    public String getDesc() {
        return desc;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getIsfavorited() {
        return isfavorited;
    }

    public String getMoreCommentUrl() {
        return moreCommentUrl;
    }

    public String getName() {
        return name;
    }

    public String getPostHtml() {
        return postHtml;
    }

    public String getPostId() {
        return postId;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getStepTimes() {
        return stepTimes;
    }

    public String getTopTimes() {
        return topTimes;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void invalidate() {
        // The base class is cleaned up first, before this class's own fields are touched.
        super.invalidate();
        // TextUtils.isEmpty is true for both null and "", so only null actually changes here; a
        // present empty string stays "".
        if (TextUtils.isEmpty(postId)) {
            postId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }

        if (TextUtils.isEmpty(status)) {
            status = "";
        }

        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }

        if (TextUtils.isEmpty(topTimes)) {
            topTimes = "";
        }
        if (TextUtils.isEmpty(closeComment)) {
            closeComment = "";
        }
        if (TextUtils.isEmpty(stepTimes)) {
            stepTimes = "";
        }
        // Creating the list here lets the loop below and the loop in operateData run without null
        // checks.
        if (childList == null) {
            childList = new ArrayList<CommentInfo>();
        }
        for (CommentInfo entity : childList) {
            entity.invalidate();
        }

        if (images == null) {
            images = new ArrayList<ImageInfo>();
        }
        for (ImageInfo entity : images) {
            entity.invalidate();
        }

        if (TextUtils.isEmpty(commentTimes)) {
            commentTimes = "";
        }
        if (TextUtils.isEmpty(isfavorited)) {
            isfavorited = "";
        }
        if (TextUtils.isEmpty(postHtml)) {
            postHtml = "";
        }
        if (TextUtils.isEmpty(sharePic)) {
            sharePic = "";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        if (TextUtils.isEmpty(moreCommentUrl)) {
            moreCommentUrl = "";
        }

        // An absent author is left null rather than defaulted, so getUserInfo can still return
        // null after invalidate.
        if (userInfo != null) {
            userInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // With three child comments, they get positions 1, 2 and 3, each gets a count of 3, and
        // all of them share this post's request id.
        for (int i = 0; i < childList.size(); i++) {
            CommentInfo entity = childList.get(i);
            // Children take the parent's request id before their own operateData runs, so that run
            // already sees it.
            entity.setReqId(getReqId());
            entity.setLogCount(childList.size());
            entity.setLogPosition(i + 1);
            entity.operateData();
        }
        // Throws a NullPointerException if images is still null, which invalidate prevents.
        for (ImageInfo imageInfo : images) {
            imageInfo.operateData();
        }
        if (userInfo != null) {
            userInfo.operateData();
        }
    }

    /**
     * Stores the reference as given; a null passed here after invalidate comes back as null for
     * operateData until invalidate runs again.
     */
    public void setChildList(List<CommentInfo> childList) {
        this.childList = childList;
    }

    public void setCloseComment(String closeComment) {
        this.closeComment = closeComment;
    }

    public void setCommentTimes(String commentTimes) {
        this.commentTimes = commentTimes;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setIsfavorited(String isfavorited) {
        this.isfavorited = isfavorited;
    }

    public void setMoreCommentUrl(String moreCommentUrl) {
        this.moreCommentUrl = moreCommentUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostHtml(String postHtml) {
        this.postHtml = postHtml;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStepTimes(String stepTimes) {
        this.stepTimes = stepTimes;
    }

    public void setTopTimes(String topTimes) {
        this.topTimes = topTimes;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
