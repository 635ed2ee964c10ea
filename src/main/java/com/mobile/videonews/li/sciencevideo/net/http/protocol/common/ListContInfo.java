/*
 * Holds one content item from a list response: text fields, author, images, videos, live data,
 * share data, tracking lists and draft state, each with a plain getter and setter. invalidate()
 * normalises the item after parsing. It turns null or empty strings into "", creates missing
 * nested objects and lists, and invalidates each nested object and list element. operateData()
 * then passes the call down to the nested parts. It expects invalidate() to have run first,
 * because it walks playVideos, tagList and collectionInfoVoList without null checks.
 * toNewListContInfo() builds a second instance that copies some nested parts and shares others.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.TagInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * The invalidate() and operateData() overrides below call the BaseLogProtocol versions before
 * handling this class's own fields.
 */
public class ListContInfo extends BaseLogProtocol {

    private String contId;
    private String title;
    private String contType;
    private String summary;
    private String aspectRatio;
    private String userId;
    private UserInfo userInfo;
    private ImageInfo pic;
    private List<ImageInfo> images;
    private String forwardType;
    private List<VideoInfo> playVideos;
    private String duration; //时长
    private LiveInfo liveInfo;
    private String isAd; //是否广告
    private String adMonitorUrl;//广告监控地址
    private String adExpMonitorUrl;//广告曝光监控地址
    private String link;
    private String commentTimes;

    private String cornerLabel;

    private String voteTimes;
    private String isVote;
    private String isCollect;
    private ShareInfo shareInfo;
    private String isPraise;
    /**
     * praiseTimes is an int, so it reads 0 when unset and invalidate() has nothing to normalise
     * for it, while commentTimes and voteTimes are strings.
     */
    private int praiseTimes;
    private String isCloseComment;
    private CarCommunityInfo carCommunity;

    private List<VideoInfo> downVideos;
    private List<String> clkTrackList;
    private List<String> expTrackList;

    private TopicInfo topicInfo;
    private String interviewId;
    private String interviewText;

    private String locationLabel;
    private String pubTime;
    /**
     * isDraft starts as "", and invalidate() also turns null back into "", so getIsDraft() gives a
     * non-null value after construction or after invalidate().
     */
    private String isDraft = "";
    /**
     * draft_id starts at -1; invalidate() leaves it alone and toNewListContInfo() copies it
     * unchanged.
     */
    private int draft_id = -1;
    private String thumbnaiPath;
    /**
     * status is an int defaulting to 0; invalidate() does not touch it.
     */
    private int status;
    private ModuleActivityInfo activityInfo;
    private String warnLabel;
    private List<TagInfo> tagList;

    // 用以保存列表位置
    private int contListPosition = -1;

    //每条视频的收藏列表
    private List<CollectionInfo> collectionInfoVoList;

    /**
     * Every field keeps its declared default until a setter or parsing fills it: null for objects,
     * 0 for ints, "" for isDraft and -1 for draft_id and contListPosition.
     */
    public ListContInfo() {

    }

    public ModuleActivityInfo getActivityInfo() {
        return activityInfo;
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

    public CarCommunityInfo getCarCommunity() {
        return carCommunity;
    }

    public List<String> getClkTrackList() {
        return clkTrackList;
    }

    public List<CollectionInfo> getCollectionInfoVoList() {
        return collectionInfoVoList;
    }

    public String getCommentTimes() {
        return commentTimes;
    }

    public String getContId() {
        return contId;
    }

    /**
     * Returns -1 until setContListPosition() stores a position. toNewListContInfo() does not copy
     * this field, so a copy also reports -1.
     */
    public int getContListPosition() {
        return contListPosition;
    }

    public String getContType() {
        return contType;
    }

    public String getCornerLabel() {
        return cornerLabel;
    }

    public List<VideoInfo> getDownVideos() {
        return downVideos;
    }

    public int getDraft_id() {
        return draft_id;
    }

    public String getDuration() {
        return duration;
    }

    public List<String> getExpTrackList() {
        return expTrackList;
    }

    public String getForwardType() {
        return forwardType;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getInterviewId() {
        return interviewId;
    }

    public String getInterviewText() {
        return interviewText;
    }

    public String getIsAd() {
        return isAd;
    }

    public String getIsCloseComment() {
        return isCloseComment;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getIsDraft() {
        return isDraft;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getIsVote() {
        return isVote;
    }

    public String getLink() {
        return link;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public String getLocationLabel() {
        return locationLabel;
    }

    public ImageInfo getPic() {
        return pic;
    }

    public List<VideoInfo> getPlayVideos() {
        return playVideos;
    }

    public int getPraiseTimes() {
        return praiseTimes;
    }

    public String getPubTime() {
        return pubTime;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public List<TagInfo> getTagList() {
        return tagList;
    }

    public String getThumbnaiPath() {
        return thumbnaiPath;
    }

    public String getTitle() {
        return title;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public String getUserId() {
        return userId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getVoteTimes() {
        return voteTimes;
    }

    public String getWarnLabel() {
        return warnLabel;
    }

    @Override
    public void invalidate() {
        // voteTimes, isVote, isPraise, isCloseComment, downVideos, clkTrackList and expTrackList
        // are not handled in this method, so they keep whatever value parsing gave them, null
        // included.
        super.invalidate();
        // TextUtils.isEmpty is true for both null and "". For example, contId null becomes "", ""
        // stays "", and "123" is untouched. Every string check below works the same way.
        if (TextUtils.isEmpty(contId)) {
            contId = "";
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(contType)) {
            contType = "";
        }
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if (TextUtils.isEmpty(aspectRatio)) {
            aspectRatio = "";
        }
        // pic is invalidated whether it came from the response or was just created here, so
        // callers can read it without a null check.
        if (pic == null) {
            pic = new ImageInfo();
        }
        pic.invalidate();
        if (images == null) {
            images = new ArrayList<ImageInfo>();
        }
        // Each image element is invalidated in place; the list object itself is kept, not
        // replaced.
        for (ImageInfo imageInfo : images) {
            imageInfo.invalidate();
        }
        if (TextUtils.isEmpty(forwardType)) {
            forwardType = "";
        }
        if (TextUtils.isEmpty(duration)) {
            duration = "";
        }
        if (TextUtils.isEmpty(isAd)) {
            isAd = "";
        }
        if (TextUtils.isEmpty(adMonitorUrl)) {
            adMonitorUrl = "";
        }
        if (TextUtils.isEmpty(adExpMonitorUrl)) {
            adExpMonitorUrl = "";
        }
        if (TextUtils.isEmpty(link)) {
            link = "";
        }
        if (TextUtils.isEmpty(commentTimes)) {
            commentTimes = "";
        }
        if (TextUtils.isEmpty(cornerLabel)) {
            cornerLabel = "";
        }
        if (TextUtils.isEmpty(isCollect)) {
            isCollect = "";
        }
        if (TextUtils.isEmpty(locationLabel)) {
            locationLabel = "";
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }
        if (TextUtils.isEmpty(isDraft)) {
            isDraft = "";
        }
        if (TextUtils.isEmpty(interviewId)) {
            interviewId = "";
        }
        if (TextUtils.isEmpty(interviewText)) {
            interviewText = "";
        }
        if (TextUtils.isEmpty(thumbnaiPath)) {
            thumbnaiPath = "";
        }
        // This runs after title and summary are normalised, so the fallback copies "" rather than
        // null. A missing shareInfo is replaced by a fresh, invalidated one. An existing one is
        // not invalidated here; only its empty title and summary are filled from this item. For
        // example, a share title of "" with an item title of "Mars" becomes "Mars".
        if (shareInfo == null) {
            shareInfo = new ShareInfo();
            shareInfo.invalidate();
        } else {
            if (TextUtils.isEmpty(shareInfo.getTitle())) {
                shareInfo.setTitle(title);
            }
            if (TextUtils.isEmpty(shareInfo.getSummary())) {
                shareInfo.setSummary(summary);
            }
        }

        // Each nested object from here on is created if missing and then invalidated. After this
        // method, getLiveInfo(), getUserInfo(), getTopicInfo(), getCarCommunity() and
        // getActivityInfo() return non-null until a setter stores null.
        if (liveInfo == null) {
            liveInfo = new LiveInfo();
        }
        liveInfo.invalidate();
        if (playVideos == null) {
            playVideos = new ArrayList<VideoInfo>();
        }
        for (VideoInfo videoInfo : playVideos) {
            videoInfo.invalidate();
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.invalidate();
        if (topicInfo == null) {
            topicInfo = new TopicInfo();
        }
        topicInfo.invalidate();
        if (carCommunity == null) {
            carCommunity = new CarCommunityInfo();
        }
        carCommunity.invalidate();
        if (activityInfo == null) {
            activityInfo = new ModuleActivityInfo();
        }
        activityInfo.invalidate();
        if (TextUtils.isEmpty(warnLabel)) {
            warnLabel = "";
        }
        // tagList and collectionInfoVoList follow the same pattern as images: an empty list
        // replaces null, then each element is invalidated.
        if (tagList == null) {
            tagList = new ArrayList<TagInfo>();
        }
        for (TagInfo tagInfo : tagList) {
            tagInfo.invalidate();
        }
        if (collectionInfoVoList == null) {
            collectionInfoVoList = new ArrayList<>();
        }
        for (CollectionInfo c : collectionInfoVoList) {
            c.invalidate();
        }
    }

    @Override
    public void operateData() {
        // The base class handles its part first, as in invalidate().
        super.operateData();

        // There is no null check here. playVideos and tagList must already be non-null, which
        // invalidate() guarantees, so it has to run before this method on freshly parsed data.
        for (VideoInfo video : playVideos) {
            video.operateData();
        }

        for (TagInfo video : tagList) {
            video.operateData();
        }
        // The nested objects from here on are null-checked, so this part also works when they were
        // never created.
        if (shareInfo != null) {
            shareInfo.operateData();
        }
        if (liveInfo != null) {
            liveInfo.operateData();
        }
        if (carCommunity != null) {
            carCommunity.operateData();
        }
        // The share fallback is repeated after shareInfo.operateData(), so the title and summary
        // still come from this item if that call leaves them empty.
        if (shareInfo != null) {
            if (TextUtils.isEmpty(shareInfo.getTitle())) {
                shareInfo.setTitle(title);
            }
            if (TextUtils.isEmpty(shareInfo.getSummary())) {
                shareInfo.setSummary(summary);
            }
        }

        if (userInfo != null) {
            userInfo.operateData();
        }
        if (topicInfo != null) {
            topicInfo.operateData();
        }
        if (activityInfo != null) {
            activityInfo.operateData();
        }
        // Like the loops above, this one requires collectionInfoVoList to be non-null, which
        // invalidate() ensures.
        for (CollectionInfo c : collectionInfoVoList) {
            c.operateData();
        }

    }

    /**
     * Setters store the given reference, null included, and none of them re-runs invalidate(). A
     * null set after normalisation therefore stays null.
     */
    public void setActivityInfo(ModuleActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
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

    public void setCarCommunity(CarCommunityInfo carCommunity) {
        this.carCommunity = carCommunity;
    }

    public void setClkTrackList(List<String> clkTrackList) {
        this.clkTrackList = clkTrackList;
    }

    public void setCollectionInfoVoList(List<CollectionInfo> collectionInfoVoList) {
        this.collectionInfoVoList = collectionInfoVoList;
    }

    public void setCommentTimes(String commentTimes) {
        this.commentTimes = commentTimes;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setContListPosition(int contListPosition) {
        this.contListPosition = contListPosition;
    }

    public void setContType(String contType) {
        this.contType = contType;
    }

    public void setCornerLabel(String cornerLabel) {
        this.cornerLabel = cornerLabel;
    }

    public void setDownVideos(List<VideoInfo> downVideos) {
        this.downVideos = downVideos;
    }

    public void setDraft_id(int draft_id) {
        this.draft_id = draft_id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExpTrackList(List<String> expTrackList) {
        this.expTrackList = expTrackList;
    }

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setInterviewId(String interviewId) {
        this.interviewId = interviewId;
    }

    public void setInterviewText(String interviewText) {
        this.interviewText = interviewText;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

    public void setIsCloseComment(String isCloseComment) {
        this.isCloseComment = isCloseComment;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsDraft(String isDraft) {
        this.isDraft = isDraft;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setIsVote(String isVote) {
        this.isVote = isVote;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setLocationLabel(String locationLabel) {
        this.locationLabel = locationLabel;
    }

    public void setPic(ImageInfo pic) {
        this.pic = pic;
    }

    public void setPlayVideos(List<VideoInfo> playVideos) {
        this.playVideos = playVideos;
    }

    public void setPraiseTimes(int praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTagList(List<TagInfo> tagList) {
        this.tagList = tagList;
    }

    public void setThumbnaiPath(String thumbnaiPath) {
        this.thumbnaiPath = thumbnaiPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVoteTimes(String voteTimes) {
        this.voteTimes = voteTimes;
    }

    public void setWarnLabel(String warnLabel) {
        this.warnLabel = warnLabel;
    }


    /**
     * Builds a new instance field by field. pic, liveInfo, shareInfo, carCommunity and topicInfo,
     * and each playVideos and downVideos element, go through their own toNew methods. userInfo,
     * images, activityInfo and tagList are shared by reference, so a change to one of them shows
     * in both instances. Strings and ints are assigned directly.
     */
    public ListContInfo toNewListContInfo() {
        ListContInfo newListContInfo = new ListContInfo();
        newListContInfo.contId = this.contId;
        newListContInfo.title = this.title;
        newListContInfo.contType = this.contType;
        newListContInfo.summary = this.summary;
        newListContInfo.aspectRatio = this.aspectRatio;
        newListContInfo.userId = this.userId;
        // The null check only skips an assignment that would give null anyway; the copy and the
        // original share the same UserInfo.
        if (this.userInfo != null) {
            newListContInfo.userInfo = this.userInfo;
        }
        if (this.pic != null) {
            newListContInfo.pic = this.pic.toNewImageInfo();
        }
        if (this.images != null) {
            newListContInfo.images = this.images;
        }
        newListContInfo.forwardType = this.forwardType;
        // A null source list stays null in the copy rather than becoming empty, so the copy may
        // need invalidate() before operateData() is called on it.
        if (this.playVideos != null) {
            newListContInfo.playVideos = new ArrayList<>();
            for (int i = 0; i < this.playVideos.size(); i++) {
                newListContInfo.playVideos.add(this.playVideos.get(i).toNewVideoInfo());
            }
        }
        newListContInfo.duration = this.duration;
        if (this.liveInfo != null) {
            newListContInfo.liveInfo = this.liveInfo.toNewLiveInfo();
        }

        newListContInfo.isAd = this.isAd;
        newListContInfo.adMonitorUrl = this.adMonitorUrl;
        newListContInfo.adExpMonitorUrl = this.adExpMonitorUrl;
        newListContInfo.link = this.link;
        newListContInfo.commentTimes = this.commentTimes;
        newListContInfo.cornerLabel = this.cornerLabel;
        newListContInfo.isCollect = this.isCollect;
        if (this.shareInfo != null) {
            newListContInfo.shareInfo = this.shareInfo.toNewShareInfo();
        }
        newListContInfo.voteTimes = this.voteTimes;
        newListContInfo.isVote = this.isVote;
        newListContInfo.isPraise = this.isPraise;
        newListContInfo.praiseTimes = this.praiseTimes;
        newListContInfo.isCloseComment = this.isCloseComment;
        if (this.carCommunity != null) {
            newListContInfo.carCommunity = this.carCommunity.toNew();
        }

        if (this.downVideos != null) {
            newListContInfo.downVideos = new ArrayList<>();
            for (int i = 0; i < this.downVideos.size(); i++) {
                newListContInfo.downVideos.add(this.downVideos.get(i).toNewVideoInfo());
            }
        }
        // Both tracking lists become new lists holding the same strings, so adding or removing
        // entries on the copy leaves the original's lists unchanged.
        if (this.clkTrackList != null) {
            newListContInfo.clkTrackList = new ArrayList<>();
            newListContInfo.clkTrackList.addAll(this.clkTrackList);
        }
        if (this.expTrackList != null) {
            newListContInfo.expTrackList = new ArrayList<>();
            newListContInfo.expTrackList.addAll(this.expTrackList);
        }

        if (this.topicInfo != null) {
            newListContInfo.topicInfo = this.topicInfo.toNewTopicInfo();
        }
        newListContInfo.locationLabel = this.locationLabel;
        newListContInfo.pubTime = this.pubTime;
        newListContInfo.isDraft = this.isDraft;
        newListContInfo.draft_id = this.draft_id;
        newListContInfo.thumbnaiPath = this.thumbnaiPath;
        newListContInfo.status = this.status;
        if (this.activityInfo != null) {
            newListContInfo.activityInfo = this.activityInfo;
        }
        newListContInfo.warnLabel = this.warnLabel;
        if (this.tagList != null) {
            newListContInfo.tagList = this.tagList;
        }
        newListContInfo.interviewId = this.interviewId;
        newListContInfo.interviewText = this.interviewText;
        // The list is new but its CollectionInfo objects are the same ones. Changing an element
        // shows in both instances, while adding or removing entries does not.
        if (this.collectionInfoVoList != null) {
            newListContInfo.collectionInfoVoList = new ArrayList<>();
            newListContInfo.collectionInfoVoList.addAll(this.collectionInfoVoList);
        }
        return newListContInfo;
    }
}
