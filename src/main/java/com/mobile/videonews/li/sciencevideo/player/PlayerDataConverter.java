/*
 * Turns a ListContInfo content item into the PlayerState the player consumes. buildPlayerInfo
 * copies id, title, cover and aspect ratio, then picks the video source by live status. It
 * converts each VideoInfo with buildPlayerVideo, lets VideoListUtils shape the list for live or
 * regular playback, sorts it, and maps share data into ShareInfo2.
 */
package com.mobile.videonews.li.sciencevideo.player;

import android.text.TextUtils;

import com.li.libaseplayer.base.AliVideoInfo;
import com.li.libaseplayer.base.VideoListUtils;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.sciencevideo.player.model.PlayerState;
import com.mobile.videonews.li.sciencevideo.player.model.ShareInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerDataConverter {
    /**
     * 根据参数构建播放信息
     */
    public static PlayerState buildPlayerInfo(ListContInfo listContInfo) {
        // listContInfo and its pic must be non-null, since both are dereferenced without checks.
        PlayerState playerState = new PlayerState();
        playerState.setTag(listContInfo);
        playerState.setId(listContInfo.getContId());
        playerState.setTitle(listContInfo.getTitle());
        playerState.setCoverUrl(listContInfo.getPic().getUrl());
        playerState.setAspectRatio(TextUtils.isEmpty(listContInfo.getAspectRatio()) ? "0" : listContInfo.getAspectRatio());
        List<AliVideoInfo> itemList = new ArrayList<>();
        //正在直播时取直播的视频
        if (LiveStatusHelper.hasLiveInfoStatus(listContInfo) && LiveStatusHelper.isLiving(listContInfo.getLiveInfo())) {
            // In the live branch, videos come from getVideoList, falling back to play videos when
            // the live list is empty, and VideoListUtils.buildLiveList shapes them.
            playerState.setLive(true);
            List<VideoInfo> videos = LiveStatusHelper.getVideoList(listContInfo);
            for (int i = 0; i < videos.size(); i++) {
                itemList.add(buildPlayerVideo(videos.get(i)));
            }
            itemList = VideoListUtils.buildLiveList(itemList);
        } else {
            //如果是直播,结束，就取直播,不是就取视频
            List<VideoInfo> videos;
            // Only a finished live uses getVideoList, which prefers live videos and substitutes an
            // empty list. Any other status, including none, reads getPlayVideos directly and needs
            // it to be non-null.
            if (LiveStatusHelper.isFinished(listContInfo.getLiveInfo())) {
                videos = LiveStatusHelper.getVideoList(listContInfo);
            } else {
                videos = listContInfo.getPlayVideos();
            }
            for (int i = 0; i < videos.size(); i++) {
                itemList.add(buildPlayerVideo(videos.get(i)));
            }
            itemList = VideoListUtils.buildVideoList(itemList);
        }
        // Sorting runs after the list is shaped and uses AliVideoInfo's natural ordering, so that
        // comparison sets the final order given to the player.
        Collections.sort(itemList);
        playerState.setItems(itemList);
        // Without share info the state's share data is left unset; logo maps to imageUrl and url
        // to shareUrl.
        if(listContInfo.getShareInfo()!=null){
            ShareInfo2 shareInfo2 = new ShareInfo2();
            shareInfo2.setTitle(listContInfo.getShareInfo().getTitle());
            shareInfo2.setImageUrl(listContInfo.getShareInfo().getLogo());
            shareInfo2.setSummary(listContInfo.getShareInfo().getSummary());
            shareInfo2.setShareUrl(listContInfo.getShareInfo().getUrl());
            playerState.setShareInfo(shareInfo2);
        }
        return playerState;
    }

    /**
     * 将VideoInfo构建成AliVideoInfo
     */
    public static AliVideoInfo buildPlayerVideo(VideoInfo videoInfo) {
        // Copies six properties one by one; a null videoInfo throws.
        AliVideoInfo aliVideoInfo = new AliVideoInfo();
        aliVideoInfo.setVideoId(videoInfo.getVideoId());
        aliVideoInfo.setUrl(videoInfo.getUrl());
        aliVideoInfo.setTag(videoInfo.getTag());
        aliVideoInfo.setFormat(videoInfo.getFormat());
        aliVideoInfo.setFileSize(videoInfo.getFileSize());
        aliVideoInfo.setDuration(videoInfo.getDuration());
        return aliVideoInfo;
    }

}
