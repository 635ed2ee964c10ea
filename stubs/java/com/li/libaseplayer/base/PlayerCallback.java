package com.li.libaseplayer.base;

import android.view.ViewGroup;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * The host of the list player (a BaseListPlayAty): the list fragments hand it what to play and
 * where, and the PlayerController reports playback events to it.
 */
public interface PlayerCallback {

    /** Plays data, the item at index of the list; null data plays the current data again. */
    void playContent(PlayData data, int index);

    /** Moves the player view into container at the given size. */
    void attachToContainer(ViewGroup container, int width, int height);

    void setPlayerData(Object object);

    /** Whether the next content starts by itself (autoplay) or by the user's click. */
    void setAutoPlay(boolean autoPlay);

    /** A popup covers the player, or no longer does. */
    void setCovered(boolean covered);

    /** Stops the player and takes it off the list. */
    void closePlayer();

    void onPlayerReady();

    void onPlayCompleted();

    void onPlayError();

    void onBufferingStart();

    void onBufferingEnd();

    void onSeekComplete(int percent);

    void onPlayProgressTick(int percent);
}
