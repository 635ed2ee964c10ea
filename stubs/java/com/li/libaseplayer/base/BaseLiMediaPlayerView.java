package com.li.libaseplayer.base;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.livideo.player.util.PlayerUtils;
import com.livideo.player.view.VideoRenderView;

import video.player.control.base.PlayerControlCallback;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * The player view: it inflates the subclass's layout (getLayoutId, bindViews, initViews), plays the
 * selected source of its data through the bound PlayerController and ticks the progress while
 * playing. Its controls and looks are the subclass's; it draws nothing of its own.
 */
public abstract class BaseLiMediaPlayerView extends RelativeLayout implements PlayerControlCallback {
    private static final int MSG_LOADING_TIMEOUT = 0;
    private static final int MSG_PROGRESS = 1;
    private static final long PROGRESS_INTERVAL = 1000;

    protected VideoRenderView videoView;
    protected PlayerController player;
    protected PlayerViewCallback playerListener;
    protected PlayData mediaData;
    protected PlayerConstants.ScreenMode screenMode = PlayerConstants.ScreenMode.NORMAL;
    protected boolean started;
    protected boolean completed;
    protected boolean seeking;
    protected boolean keepProgress;
    protected boolean playFromStart;
    protected long duration;
    protected long lastPosition;
    private int playMode;
    private boolean locked;

    /** Message 0: loading took too long, 1: progress tick. */
    protected Handler controlHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOADING_TIMEOUT) {
                onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_TIMED_OUT);
            } else if (msg.what == MSG_PROGRESS) {
                refreshProgress();
                if (player != null) {
                    player.onProgressTick();
                }
                sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL);
            }
        }
    };

    public BaseLiMediaPlayerView(Context context) {
        this(context, null);
    }

    public BaseLiMediaPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLiMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutId(), this);
        bindViews(context);
        initViews();
    }

    protected abstract int getLayoutId();

    public void bindViews(Context context) {
    }

    public void initViews() {
    }

    /** Binds the controller that plays for this view. */
    public void setPlayer(PlayerController controller) {
        player = controller;
        if (controller != null) {
            controller.setPlayerView(this);
        }
    }

    /** Sizes the video surface to width x height px (while the view itself is resized). */
    public void setPlayerSize(int width, int height) {
        if (videoView != null) {
            videoView.setLayoutSize(width, height);
        }
    }

    /** Shows the view once it has something to play; hidden when not ready. */
    public void setReady(boolean ready) {
        setVisibility(ready ? VISIBLE : GONE);
    }

    public void setPlayerListener(PlayerViewCallback listener) {
        playerListener = listener;
    }

    public void setVideoData(PlayData data) {
        mediaData = data;
    }

    public PlayData getVideoData() {
        return mediaData;
    }

    public void setScreenMode(PlayerConstants.ScreenMode mode) {
        screenMode = mode;
    }

    public PlayerConstants.ScreenMode getScreenMode() {
        return screenMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayMode() {
        return playMode;
    }

    /** PlayerController.STATE_*; 0 without a controller. */
    public int getPlayerState() {
        return player == null ? PlayerController.STATE_IDLE : player.getState();
    }

    /** Plays the selected source of the data from its start. */
    public void startPlayback() {
        startPlayback(true);
    }

    /** autoPlay: started by itself rather than by a click (see play). */
    public void startPlayback(boolean autoPlay) {
        if (mediaData != null && mediaData.getSelectedItem() != null) {
            play(mediaData.getSelectedItem(), 0, autoPlay);
        }
    }

    protected void play(MediaItem item, long position, boolean autoPlay) {
        if (item == null || player == null) {
            return;
        }
        started = true;
        completed = false;
        duration = 0;
        lastPosition = position;
        showLoading(true);
        PlayerUtils.requestAudioFocus(getContext());
        player.play(item.getUrl(), position);
    }

    /** The player is prepared and plays. */
    void onPrepared() {
        duration = player == null ? 0 : player.getDuration();
        showLoading(false);
        startProgressTimer();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            notifyPlayState(PlayerConstants.PlayState.PAUSE);
        }
    }

    public void resumePlay() {
        if (player != null && getPlayerState() == PlayerController.STATE_PAUSED) {
            player.start();
            notifyPlayState(PlayerConstants.PlayState.PLAY);
        }
    }

    /** Pauses while playing, plays on while paused. */
    public void togglePlay() {
        if (getPlayerState() == PlayerController.STATE_PLAYING) {
            pause();
        } else {
            resumePlay();
        }
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void stop() {
        stopProgressTimer();
        showLoading(false);
        if (player != null) {
            player.stopPlayback();
        }
        started = false;
    }

    /** Stops and forgets the data, ready for other data. */
    public void reset() {
        stop();
        completed = false;
        duration = 0;
        lastPosition = 0;
        mediaData = null;
    }

    protected void resetPlayState() {
        seeking = false;
    }

    public void notifyPlayState(PlayerConstants.PlayState state) {
        if (playerListener != null) {
            playerListener.onPlayStateChanged(state);
        }
    }

    public void refreshProgress() {
    }

    protected void startProgressTimer() {
        controlHandler.removeMessages(MSG_PROGRESS);
        controlHandler.sendEmptyMessage(MSG_PROGRESS);
    }

    protected void stopProgressTimer() {
        controlHandler.removeMessages(MSG_PROGRESS);
    }

    public void showLoading(Boolean show) {
    }

    protected void hideControllers() {
        if (playerListener != null) {
            playerListener.setControlVisibility(View.GONE);
        }
    }

    public boolean onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showLoading(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            showLoading(false);
        }
        return true;
    }

    public boolean onError(int what, int extra) {
        stop();
        return true;
    }

    /** The host could not play (no network). */
    public void onError2() {
        onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
    }

    public void onCompletion() {
        completed = true;
        stopProgressTimer();
        showLoading(false);
        notifyPlayState(PlayerConstants.PlayState.PAUSE);
    }

    /** An event of the player; error is the code of an ERROR. */
    public void onEvent(PlayerConstants.PlayerEvent event, int error) {
        if (event == PlayerConstants.PlayerEvent.PREPARED) {
            onPrepared();
        } else if (event == PlayerConstants.PlayerEvent.COMPLETED) {
            onCompletion();
        } else if (event == PlayerConstants.PlayerEvent.ERROR) {
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, error);
        }
    }

    public void onNetChanged(Intent intent) {
    }

    public boolean removeShareView() {
        return false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /** The controls are the subclass's; here there are none to toggle. */
    public void toggleControls() {
    }

    public void onPause3() {
        pause();
    }

    /** Sharing is the subclass's. */
    public void shareToFriend() {
    }
}
