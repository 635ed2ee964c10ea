package com.livideo.player.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the maker's player core (com.livideo.player): audio focus for playback.
 */
public class PlayerUtils {

    private static final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // 失去焦点时暂停
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                PlayerManager.getInstance().pause();
            }
        }
    };

    public static void requestAudioFocus(Context context) {
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public static void releaseAudioFocus(Context context) {
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(focusListener);
        }
    }
}
