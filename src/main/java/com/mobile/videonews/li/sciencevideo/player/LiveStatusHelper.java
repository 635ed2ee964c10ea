/*
 * Interprets the live status and stream status strings of a content item's LiveInfo and chooses
 * which videos to play. Each boolean check compares those strings with the constants below and
 * returns false for null input. getVideoList prefers the live videos and falls back to the item's
 * regular play videos. getLiveTip tests its cases in a fixed order to pick one message, and
 * showLiveTip toasts it only when it is non-empty.
 */
package com.mobile.videonews.li.sciencevideo.player;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.LiveInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态相关的converter
 */
public class LiveStatusHelper {
    /**
     * 直播状态：未开始0、进行中1、已结束2、已取消3
     */
    public static final String STATUS_NOT_STARTED = "0";
    public static final String STATUS_LIVING = "1";
    public static final String STATUS_FINISHED = "2";
    public static final String STATUS_CANCELED = "3";
    /**
     * 流的状态：异常0、正常1
     */
    public static final String STREAM_ERROR = "0";
    public static final String STREAM_NORMAL = "1";

    /**
     * 获取视频列表(优先取直播的视频，为空则取播放视频)
     */
    public static List<VideoInfo> getVideoList(ListContInfo listContInfo) {
        List<VideoInfo> videoInfos = null;
        if (listContInfo != null) {
            if (listContInfo.getLiveInfo() != null) {
                videoInfos = listContInfo.getLiveInfo().getVideos();
            }
            // Example: an empty live video list and an item with two play videos yields those two.
            // With neither list present the result is a new empty list, so callers never receive
            // null.
            if (videoInfos == null || videoInfos.isEmpty()) {
                videoInfos = listContInfo.getPlayVideos();
            }
        }
        //空处理
        if (videoInfos == null) {
            videoInfos = new ArrayList<>();
        }
        return videoInfos;
    }

    /**
     * 是否有直播状态
     */
    public static boolean hasLiveInfoStatus(ListContInfo listContInfo) {
        return listContInfo != null && listContInfo.getLiveInfo() != null && !TextUtils.isEmpty(listContInfo.getLiveInfo().getStatus());
    }

    /**
     * 该状态是否是未开始的状态
     */
    public static boolean isNotStarted(LiveInfo liveInfo) {
        return liveInfo != null && STATUS_NOT_STARTED.equals(liveInfo.getStatus());
    }

    /**
     * 该状态是否是正在直播的状态
     */
    public static boolean isLiving(LiveInfo liveInfo) {
        if (liveInfo == null) {
            return false;
        }
        return STATUS_LIVING.equals(liveInfo.getStatus());
    }

    /**
     * 该直播流是否有问题
     */
    public static boolean hasStreamError(LiveInfo liveInfo) {
        // A stream marked "0" counts as an error only while the status is "1"; for a pending or
        // finished live this returns false.
        return liveInfo != null && STREAM_ERROR.equals(liveInfo.getStream_status()) && isLiving(liveInfo);
    }

    /**
     * 该状态是否是未开始的状态，且有视频
     */
    public static boolean isNotStartedWithVideos(ListContInfo listContInfo) {
        // The list checked here comes from getVideoList, so regular play videos count when the
        // live list is empty.
        return listContInfo != null && listContInfo.getLiveInfo() != null && STATUS_NOT_STARTED.equals(listContInfo.getLiveInfo().getStatus()) &&
                !getVideoList(listContInfo).isEmpty();
    }

    /**
     * 该状态是否是已经完成的状态
     */
    public static boolean isFinished(LiveInfo liveInfo) {
        return liveInfo != null && STATUS_FINISHED.equals(liveInfo.getStatus());
    }

    /**
     * 状态错误提示
     *
     * @return true表示toast显示过了
     */
    public static boolean showLiveTip(Context context, LiveInfo liveInfo, List<VideoInfo> videoList) {
        // Returns true only when a toast was shown; an empty tip means no case matched.
        String tip = getLiveTip(context, liveInfo, videoList);
        if (TextUtils.isEmpty(tip)) {
            return false;
        }
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * 该状态是否是已经结束的状态，且没有视频回放
     */
    public static boolean isEndedWithoutVideos(LiveInfo liveInfo, List<VideoInfo> videoList) {
        // A null list is treated like an empty one.
        return liveInfo != null && STATUS_FINISHED.equals(liveInfo.getStatus()) && (videoList == null || videoList.isEmpty());
    }

    /**
     * 该状态是否是已经取消的状态
     */
    public static boolean isCanceled(LiveInfo liveInfo) {
        return liveInfo != null && STATUS_CANCELED.equals(liveInfo.getStatus());
    }

    /**
     * 获取播放状态错误提示
     */
    public static String getLiveTip(Context context, LiveInfo liveInfo, List<VideoInfo> videoList) {
        // Order decides which message wins: canceled first, then not started with no videos passed
        // in, then a stream error while living. For example, status "0" with a non-empty videoList
        // matches none of these and yields "".
        if (liveInfo != null) {
            if (isCanceled(liveInfo)) {
                return context.getString(R.string.live_cancel);
            } else if (isNotStarted(liveInfo) && (videoList == null || videoList.isEmpty())) {
                return context.getString(R.string.live_no_start);
            } else if (hasStreamError(liveInfo)) {
                return context.getString(R.string.live_stream_error);
            } else if (isEndedWithoutVideos(liveInfo, videoList)) {
            }
        }
        // An empty string, not null, signals that there is no tip, which is what showLiveTip tests
        // with TextUtils.isEmpty.
        return "";
    }
}
