/*
 * Recycler adapter base that only stores playback state for subclasses: which position plays,
 * whether playback is on, and whether autoplay is allowed.
 */
package com.mobile.videonews.li.sdk.adapter.base;

public abstract class BasePlayRecyclerAdapter extends BaseRecyclerAdapter {
    /**
     * Stays -1 until setPlayPosition is called.
     */
    protected int playPosition = -1;
    protected boolean playing = false;
    protected boolean autoPlay = true;

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setPlayPosition(int position) {
        this.playPosition = position;
    }
}
