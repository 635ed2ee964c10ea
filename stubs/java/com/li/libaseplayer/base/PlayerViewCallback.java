package com.li.libaseplayer.base;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * What the player view asks of its host (the listener set with BaseLiMediaPlayerView.setPlayerListener).
 */
public interface PlayerViewCallback {

    /** Play on: resume a pause, or play the current content again. */
    void onPlay(boolean checkNet);

    void setControlVisibility(int visibility);

    /** A source of the current content was picked. */
    void onSelect(int index);

    void onClose();

    /** Play the current content again from its start. */
    void onPlayerRestart();

    void onPlayStateChanged(PlayerConstants.PlayState state);
}
