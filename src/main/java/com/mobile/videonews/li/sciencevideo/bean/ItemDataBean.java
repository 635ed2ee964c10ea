/*
 * Per-item state for a list card: a cardType and an untyped data payload, plus position, error,
 * paging and display flags, region ids, comment and reply ids, and player and video sizes.
 * updatePlayerInfo sets the player width and height from a video's size. updateVideoInfo then
 * works out the video's shown size from that player size, so the player call must come first.
 * toNewItemDataBean returns a copy, with a ListContInfo payload replaced by that class's own new
 * instance.
 */
package com.mobile.videonews.li.sciencevideo.bean;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.io.Serializable;

public class ItemDataBean implements Serializable {
    private int cardType;
    /**
     * The payload is untyped. toNewItemDataBean handles ListContInfo on its own and shares any
     * other object by reference.
     */
    private Object data;
    private int position;
    private Object extraData;
    private Object additional;
    private String smallTopicName;
    private String extraId;
    private int childPos;

    /**
     * videoContinue and fragmentSwipeBack start true. The other flags start false.
     */
    private boolean videoContinue = true;
    private boolean fragmentSwipeBack = true;
    private boolean itemShow;
    private boolean error404;
    private boolean errorNet;
    private boolean tag = false;
    private String pageType;
    private boolean hasMore;
    private Object spreadData;
    private String moreReplyUrl;
    private String keyword;//搜索词或积分等随卡片传递的文字
    private String contId;//评论所属内容ID

    /******************** 行为 **********************/
    public final int LOAD_MORE = 1;//查看更多
    /**
     * These load states are instance finals, not static, so code reads them through an instance.
     * replyLoadType starts at LOAD_MORE, which is 1.
     */
    public final int LOAD_ING = 2;// 正在加载更多
    public final int LOAD_ERROR = 3;// 加载失败，点击重新加载
    public final int LOAD_NO_MORE = 4;// 没有更多数据

    /**
     * Set only by updateVideoInfo, when the video is shown taller than the player's own height.
     */
    private boolean videoSizeChange = false;

    /**
     * Written by updatePlayerInfo and read by updateVideoInfo as the frame the video must fit.
     */
    private int width;//播放器的宽
    private int height;//播放器的高

    private int videoWidth;//视频宽
    private int videoHeight;//视频高

    /**
     * Each region id is -1 until its setter runs.
     */
    private int province = -1;//省id
    private int city = -1;//市ID
    private int district = -1;//区ID

    private boolean favorAndHate = false;
    private String postId;//帖子ID
    private String parentId;//评论ID
    private String postUserId;
    /**
     * Defaults to 48 until setSeatHeight is called; commentType defaults to 1.
     */
    private int seatHeight = 48;
    private boolean titleBottomLine = false;
    private int commentType = 1;
    private int replyLoadType = LOAD_MORE;


    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public boolean isVideoContinue() {
        return videoContinue;
    }

    public void setVideoContinue(boolean videoContinue) {
        this.videoContinue = videoContinue;
    }

    public boolean isItemShow() {
        return itemShow;
    }

    public void setItemShow(boolean itemShow) {
        this.itemShow = itemShow;
    }

    public boolean isError404() {
        return error404;
    }

    public boolean isErrorNet() {
        return errorNet;
    }

    public void setErrorNet(boolean errorNet) {
        this.errorNet = errorNet;
    }

    public void setError404(boolean error404) {
        this.error404 = error404;
    }

    public Object getAdditional() {
        return additional;
    }

    public void setAdditional(Object additional) {
        this.additional = additional;
    }


    public boolean isVideoSizeChange() {
        return videoSizeChange;
    }

    public void setVideoSizeChange(boolean videoSizeChange) {
        this.videoSizeChange = videoSizeChange;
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



    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean isFavorAndHate() {
        return favorAndHate;
    }

    public void setFavorAndHate(boolean favorAndHate) {
        this.favorAndHate = favorAndHate;
    }

    public int getProvince() {
        return province;
    }

    public int getCity() {
        return city;
    }

    public int getDistrict() {
        return district;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public boolean isFragmentSwipeBack() {
        return fragmentSwipeBack;
    }

    public void setFragmentSwipeBack(boolean fragmentSwipeBack) {
        this.fragmentSwipeBack = fragmentSwipeBack;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getPostId() {
        return postId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPostUserId() {
        return postUserId;
    }

    public void setPostUserId(String postUserId) {
        this.postUserId = postUserId;
    }

    public int getSeatHeight() {
        return seatHeight;
    }

    public void setSeatHeight(int seatHeight) {
        this.seatHeight = seatHeight;
    }

    public boolean isTitleBottomLine() {
        return titleBottomLine;
    }

    public void setTitleBottomLine(boolean titleBottomLine) {
        this.titleBottomLine = titleBottomLine;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public int getReplyLoadType() {
        return replyLoadType;
    }

    public void setReplyLoadType(int replyLoadType) {
        this.replyLoadType = replyLoadType;
    }

    public String getSmallTopicName() {
        return smallTopicName;
    }

    public void setSmallTopicName(String smallTopicName) {
        this.smallTopicName = smallTopicName;
    }

    public Object getSpreadData() {
        return spreadData;
    }

    public void setSpreadData(Object spreadData) {
        this.spreadData = spreadData;
    }

    public String getMoreReplyUrl() {
        return moreReplyUrl;
    }

    public void setMoreReplyUrl(String moreReplyUrl) {
        this.moreReplyUrl = moreReplyUrl;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }



    /**
     * Object fields such as extraData, additional and spreadData are shared with the copy, not
     * duplicated. Fields not set here take their defaults in the copy: the player and video sizes,
     * videoSizeChange, region ids, post, parent and post user ids, moreReplyUrl, seatHeight,
     * titleBottomLine, commentType, replyLoadType and favorAndHate.
     */
    public ItemDataBean toNewItemDataBean(){
        ItemDataBean itemDataBean = new ItemDataBean();

        // Only a ListContInfo payload is replaced, with toNewListContInfo. Any other payload is
        // shared.
        if (data instanceof ListContInfo){
            itemDataBean.data = ((ListContInfo) data).toNewListContInfo();
        }else {
            itemDataBean.data = data;
        }

        itemDataBean.cardType = cardType;
        itemDataBean.position = position;
        itemDataBean.extraData = extraData;
        itemDataBean.additional = additional;
        itemDataBean.smallTopicName = smallTopicName;
        itemDataBean.extraId = extraId;
        itemDataBean.childPos = childPos;
        itemDataBean.videoContinue = videoContinue;
        itemDataBean.fragmentSwipeBack = fragmentSwipeBack;
        itemDataBean.itemShow = itemShow;
        itemDataBean.error404 = error404;
        itemDataBean.errorNet = errorNet;
        itemDataBean.tag = tag;
        itemDataBean.pageType = pageType;
        itemDataBean.hasMore = hasMore;
        itemDataBean.spreadData = spreadData;
        itemDataBean.keyword = keyword;
        itemDataBean.contId = contId;
        return itemDataBean;
    }

    public int getChildPos() {
        return childPos;
    }

    public void setChildPos(int childPos) {
        this.childPos = childPos;
    }


    /**
     * Starts with the video size equal to the player size. It changes only for a player that is
     * taller than wide and a video with a taller aspect. Example: player 540x960 (ratio 1.78) and
     * video 720x1440 (ratio 2.0) give videoHeight 540*2.0=1080, and videoSizeChange becomes true.
     */
    public void updateVideoInfo(int videoW, int videoH){
        videoWidth = width;
        videoHeight = height;
        // For a landscape or square player, videoSizeChange keeps its old value.
        if (height>width){
            float scaleV = (float)videoH/videoW;
            float viewScale = (float)height/width;
            // With videoW 0, the float division gives Infinity or NaN instead of throwing, and
            // this check sends that case to the else branch.
            if (videoW>0 && scaleV>viewScale){
                videoHeight = (int) (width*scaleV);
                videoSizeChange = true;
            }else {
                videoSizeChange = false;
            }
        }

    }

    /**
     * A portrait video gets half the screen width; any other video gets the screen width minus
     * 60dp. The height keeps the video's aspect, using integer math. Example: screen 1080 and
     * video 720x1280 give width 540 and height 540*1280/720=960.
     */
    public void updatePlayerInfo(int videoW, int videoH) {
        if (videoH>videoW){
            width = ScreenUtils.getScreenWidth() / 2;
        }else {
            width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60);
        }
        // Prevents division by zero. With videoW 0, height becomes width*videoH.
        if (videoW == 0){
            videoW = 1;
        }
        height = width*videoH/videoW;
    }
}
