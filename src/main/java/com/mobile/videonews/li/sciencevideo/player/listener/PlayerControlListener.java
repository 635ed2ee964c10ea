/*
 * Adds to PlayerControlCallback the share, replay, lock, seek and next/previous actions.
 * PlayShareView calls the four share methods, and the finish panel calls onReplay.
 */
package com.mobile.videonews.li.sciencevideo.player.listener;

import video.player.control.base.PlayerControlCallback;

public interface PlayerControlListener extends PlayerControlCallback {

    void shareToWechat();

    void onReplay();

    void shareToFriend();

    void shareToQq();

    void shareToWeibo();

    void setLocked(boolean isLocked);

    void toggleControls();

    void onPause3();

    void setSeeking(boolean isSeeking);

    void hideShare();

    void onNext();

    void onPrevious();
}
