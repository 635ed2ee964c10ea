/*
 * Holds one comment as parsed from a server response, together with its author, the user it
 * answers, the item it was posted on and a nested list of replies of the same type. invalidate
 * walks this tree first. It turns null text fields into empty strings and makes sure every reply
 * list exists. operateData then walks the tree again and gives each reply its list size, its
 * 1-based position and this comment's request id before recursing into it. operateData reads
 * replyList without a null check, so invalidate has to run on a comment before operateData does.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论实体
 */
public class CommentInfo extends BaseLogProtocol {
    /**
     * 所@的 评论的Id
     */
    private String atCommentId;
    /**
     * 所@的用户
     */
    private UserInfo atUser;
    /**
     * 评论ID，回复ID
     */
    private String commentId;
    // 评论类型
    private String commentType;
    /**
     * 评论内容
     */
    private String content;
    /**
     * 所评论的具体内容
     */
    private ListContInfo contentInfo;
    /**
     * 评论内容类型
     */
    private String ctype;
    // 更多回复的URL
    private String moreReplyUrl;
    /**
     * 父评论Id
     */
    private String parentId;
    /**
     * 内容的ID
     */
    private String postId;
    /**
     * 内容的类型和id
     */
    private PostInfo postInfo;
    //点赞次数
    private String praiseTimes;
    //评论时间
    private String pubTime;
    /**
     * 回复列表
     */
    private List<CommentInfo> replyList;
    //回复次数
    private String replyTimes;
    // 被回复的评论的内容（如果有）
    private String replyedContent;
    /**
     * 新浪平台的评论实体
     */
    private SinaCommentInfo sinaComment;
    //评论状态
    private String status;
    //踩次数
    private String stepTimes;
    // 评论人
    private UserInfo userInfo;

    public String getAtCommentId() {
        return atCommentId;
    }

    public UserInfo getAtUser() {
        return atUser;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getContent() {
        return content;
    }

    public ListContInfo getContentInfo() {
        return contentInfo;
    }

    public String getCtype() {
        return ctype;
    }

    public String getMoreReplyUrl() {
        return moreReplyUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPostId() {
        return postId;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public String getPubTime() {
        return pubTime;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this comment. It is null
     * until invalidate or setReplyList gives it a value.
     */
    public List<CommentInfo> getReplyList() {
        return replyList;
    }

    public String getReplyTimes() {
        return replyTimes;
    }

    public String getReplyedContent() {
        return replyedContent;
    }

    public SinaCommentInfo getSinaComment() {
        return sinaComment;
    }

    public String getStatus() {
        return status;
    }

    public String getStepTimes() {
        return stepTimes;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void invalidate() {
        // The parent's normalisation runs before any field of this class is touched.
        super.invalidate();
        // TextUtils.isEmpty is true for both null and "", so this only changes null to "". A
        // commentId of "" stays "", and a value such as "42" is left alone. Each string check
        // below follows the same rule.
        if (TextUtils.isEmpty(commentId)) {
            commentId = "";
        }
        if (TextUtils.isEmpty(commentType)) {
            commentType = "";
        }
        if (TextUtils.isEmpty(postId)) {
            postId = "";
        }
        if (TextUtils.isEmpty(parentId)) {
            parentId = "";
        }
        if (TextUtils.isEmpty(atCommentId)) {
            atCommentId = "";
        }
        // Nested objects are normalised in place only when present. A null atUser, userInfo,
        // contentInfo, postInfo or sinaComment stays null, so callers must still check these.
        if (null != atUser) {
            atUser.invalidate();
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (null != userInfo) {
            userInfo.invalidate();
        }
        // Creating the list here is what lets operateData iterate replyList without a null check.
        if (null == replyList) {
            replyList = new ArrayList<CommentInfo>();
        }
        // Each reply is normalised recursively, so replies of replies also end up with a non-null
        // replyList.
        for (CommentInfo commentInfo : replyList) {
            commentInfo.invalidate();
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }
        if (TextUtils.isEmpty(praiseTimes)) {
            praiseTimes = "";
        }
        if (TextUtils.isEmpty(stepTimes)) {
            stepTimes = "";
        }
        if (TextUtils.isEmpty(replyTimes)) {
            replyTimes = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        // ctype and replyedContent are not touched in this method and can still be null
        // afterwards.
        if (TextUtils.isEmpty(moreReplyUrl)) {
            moreReplyUrl = "";
        }
        if (null != contentInfo) {
            contentInfo.invalidate();
        }
        if (null != postInfo) {
            postInfo.invalidate();
        }
        if (null != sinaComment) {
            sinaComment.invalidate();
        }
    }

    @Override
    public void operateData() {
        // The parent's processing runs first, then the nested objects, then the replies.
        super.operateData();

        // These need the same null guards as in invalidate, because missing nested objects are
        // never created.
        if (atUser != null) {
            atUser.operateData();
        }
        if (null != userInfo) {
            userInfo.operateData();
        }
        if (null != contentInfo) {
            contentInfo.operateData();
        }
        if (null != postInfo) {
            postInfo.operateData();
        }
        if (null != sinaComment) {
            sinaComment.operateData();
        }

        // replyList must be non-null here, which invalidate guarantees. With three replies, each
        // one gets a log count of 3, and they get positions 1, 2 and 3.
        for (int i = 0; i < replyList.size(); i++) {
            CommentInfo commentInfo = replyList.get(i);
            commentInfo.setLogCount(replyList.size());
            commentInfo.setLogPosition(i + 1);
            // Each reply inherits this comment's request id. All three values are set before the
            // reply's own operateData, so its nested replies receive the same request id in turn.
            commentInfo.setReqId(getReqId());
            commentInfo.operateData();
        }
    }

    public void setAtCommentId(String atCommentId) {
        this.atCommentId = atCommentId;
    }

    public void setAtUser(UserInfo atUser) {
        this.atUser = atUser;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentInfo(ListContInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setMoreReplyUrl(String moreReplyUrl) {
        this.moreReplyUrl = moreReplyUrl;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    /**
     * Passing null leaves replyList null, and operateData then needs another invalidate call
     * first.
     */
    public void setReplyList(List<CommentInfo> replyList) {
        this.replyList = replyList;
    }

    public void setReplyTimes(String replyTimes) {
        this.replyTimes = replyTimes;
    }

    public void setReplyedContent(String replyedContent) {
        this.replyedContent = replyedContent;
    }

    public void setSinaComment(SinaCommentInfo sinaComment) {
        this.sinaComment = sinaComment;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStepTimes(String stepTimes) {
        this.stepTimes = stepTimes;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
