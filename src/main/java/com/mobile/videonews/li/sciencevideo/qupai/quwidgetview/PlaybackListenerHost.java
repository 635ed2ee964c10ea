package com.mobile.videonews.li.sciencevideo.qupai.quwidgetview;

/**
 * A view that tells the preview's player when to stop and when to start over.
 */
public interface PlaybackListenerHost {

    interface PlaybackListener {
        /**
         * The user is done moving the picture: the preview may play again from the trim start.
         */
        void onTrimStart();

        /**
         * The user started moving the picture: the preview pauses meanwhile.
         */
        void onTrimPause();
    }

    void setPlaybackListener(PlaybackListener listener);
}
