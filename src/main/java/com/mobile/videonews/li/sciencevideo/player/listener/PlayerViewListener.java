/*
 * Adds to PlayerViewCallback the error, fullscreen, loading and speed-change events, and progress
 * updates carrying current, total and buffer values.
 */
package com.mobile.videonews.li.sciencevideo.player.listener;

import com.li.libaseplayer.base.PlayerTypes;
import com.li.libaseplayer.base.PlayerViewCallback;

public interface PlayerViewListener extends PlayerViewCallback {
    void onError2();

    void setFullscreen(boolean isFullscreen);

    void showLoading();

    void onSpeedChanged(PlayerTypes.SpeedType speedType);

    void updateProgress(long current, long total,int buffer);
}
