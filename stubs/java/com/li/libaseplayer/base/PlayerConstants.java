package com.li.libaseplayer.base;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * The player's modes and events. PlayerTypes and PlayerConstant extend this interface, so their
 * nested names (PlayerTypes.ScreenMode, PlayerConstant.PlayState, ...) are these same types.
 */
public interface PlayerConstants {

    /** Where the player view is shown: a plain page, a list item, vertical full screen, full screen. */
    enum ScreenMode {
        NORMAL, INLIST, VERTICAL, FULLSCREEN
    }

    enum PlayState {
        PLAY, PAUSE
    }

    /** A drag of a seek bar: begins, moves, ends. */
    enum SeekAction {
        START, DOING, STOP
    }

    enum SpeedType {
        NORMAL
    }

    /** What the player reports: prepared, finished, failed (with an error code). */
    enum PlayerEvent {
        PREPARED, COMPLETED, ERROR
    }
}
