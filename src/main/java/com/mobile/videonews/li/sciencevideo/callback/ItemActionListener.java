package com.mobile.videonews.li.sciencevideo.callback;

import com.li.libaseplayer.base.PlayerConstants.PlayState;

/**
 * 详情页播放器的状态回调
 */
public interface ItemActionListener {

    /**
     * 返回 false 时不重新播放
     */
    boolean canPlay();

    void onPlayerStart();

    void onPlayStateChanged(PlayState state);

    void onProgress(long progress, long eclapse, int duration);
}
