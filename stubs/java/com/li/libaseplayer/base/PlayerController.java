package com.li.libaseplayer.base;

import android.content.Context;
import android.media.MediaPlayer;

import com.livideo.player.util.PlayerManager;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * Plays a url on the shared MediaPlayer (PlayerManager) and reports to the bound player view and
 * to the host's PlayerCallback.
 */
public class PlayerController implements PlayerManager.Listener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_PLAYING = 4;

    protected Context context;
    protected PlayerCallback callback;
    /** Set for local sources: they play without a network. */
    protected boolean skipNetworkCheck;
    private BaseLiMediaPlayerView view;
    private long startPosition;
    private int state = STATE_IDLE;
    private boolean autoPlay = true;

    public PlayerController(Context context) {
        this.context = context;
    }

    public void setListener(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLocalSource(boolean local) {
        skipNetworkCheck = local;
    }

    void setPlayerView(BaseLiMediaPlayerView view) {
        this.view = view;
    }

    /** Hands data to the bound view, which picks the source and the start position and plays. */
    public PlayData preparePlay(PlayData data) {
        if (view != null && data != null) {
            view.startPlayback(autoPlay);
        }
        return data;
    }

    /** Plays url from position (ms). */
    public boolean play(String url, long position) {
        startPosition = position;
        return play(url);
    }

    public boolean play(String url) {
        state = STATE_PREPARING;
        PlayerManager.getInstance().open(url, startPosition, this);
        startPosition = 0;
        return true;
    }

    public void start() {
        if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            PlayerManager.getInstance().start();
            state = STATE_PLAYING;
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            PlayerManager.getInstance().pause();
            state = STATE_PAUSED;
        }
    }

    public void seekTo(long position) {
        PlayerManager.getInstance().seekTo(position);
    }

    public void stopPlayback() {
        if (state != STATE_IDLE) {
            PlayerManager.getInstance().release();
            state = STATE_IDLE;
        }
    }

    public void release() {
        stopPlayback();
        view = null;
        callback = null;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING && PlayerManager.getInstance().isPlaying();
    }

    public long getCurrentPosition() {
        return PlayerManager.getInstance().getCurrentPosition();
    }

    public long getDuration() {
        return PlayerManager.getInstance().getDuration();
    }

    public int getBufferPercentage() {
        return PlayerManager.getInstance().getBufferPercentage();
    }

    public int getState() {
        return state;
    }

    /** Prepared: playing, paused or at its end. */
    public boolean isInPlaybackState() {
        return state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED;
    }

    /** Called by the view every progress tick. */
    void onProgressTick() {
        long duration = getDuration();
        if (callback != null && duration > 0) {
            callback.onPlayProgressTick((int) (getCurrentPosition() * 100 / duration));
        }
    }

    @Override
    public void onPrepared() {
        state = STATE_PLAYING;
        if (view != null) {
            view.onPrepared();
        }
        if (callback != null) {
            callback.onPlayerReady();
        }
    }

    @Override
    public void onCompletion() {
        state = STATE_COMPLETED;
        if (view != null) {
            view.onCompletion();
        }
        if (callback != null) {
            callback.onPlayCompleted();
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        state = STATE_IDLE;
        return view != null && view.onError(what, extra);
    }

    @Override
    public boolean onInfo(int what, int extra) {
        if (callback != null) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.onBufferingStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.onBufferingEnd();
            }
        }
        return view != null && view.onInfo(what, extra);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
        long duration = getDuration();
        if (callback != null) {
            callback.onSeekComplete(duration > 0 ? (int) (getCurrentPosition() * 100 / duration) : 0);
        }
    }
}
