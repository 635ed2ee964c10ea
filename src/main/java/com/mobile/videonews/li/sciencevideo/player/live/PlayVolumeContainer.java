package com.mobile.videonews.li.sciencevideo.player.live;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.li.sciencevideo.R;

/**
 * The overlay that a vertical drag on the right half of the player shows: it sets the media
 * volume. A drag the height of the player spans the whole range.
 */
public class PlayVolumeContainer extends RelativeLayout {
    private ProgressBar volumeBar;
    private AudioManager audioManager;
    /** The volume when the drag began; -1 between drags. */
    private int startVolume = -1;

    public PlayVolumeContainer(Context context) {
        super(context);
        initViews(context);
    }

    public PlayVolumeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayVolumeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.live_layout_li_play_volume_container, this);
        volumeBar = (ProgressBar) findViewById(R.id.progress_bar_volume_container_seek);
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        setVisibility(GONE);
    }

    public void show(PlayerTypes.ScreenMode mode) {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        startVolume = -1;
    }

    /** Moves the volume by deltaPx of the drag since it began (positive is louder). */
    public void changeVolume(float deltaPx) {
        int height = getParent() instanceof View ? ((View) getParent()).getHeight() : 0;
        if (audioManager == null || height <= 0) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (startVolume < 0) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        int volume = Math.max(0, Math.min(max, startVolume + Math.round(deltaPx * max / height)));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        if (max > 0) {
            volumeBar.setProgress(volume * 100 / max);
        }
    }
}
