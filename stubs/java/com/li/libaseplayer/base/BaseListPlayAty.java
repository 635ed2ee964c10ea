package com.li.libaseplayer.base;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * An activity that hosts one player view for its lists: setupPlayer makes the view
 * (createPlayerView) and its PlayerController, the list fragments move the view into the playing
 * item (attachToContainer) and hand it data (playContent), and the hooks below run on the player's
 * events. The player pauses with the activity (onPause) and is released with it (onDestroy), whatever
 * the subclass's pauseTasks and releaseResources do.
 */
public abstract class BaseListPlayAty extends BaseFragmentActivity implements PlayerCallback, PlayerViewCallback {

    protected BaseLiMediaPlayerView playerView;
    protected PlayerController playerController;
    protected PlayData currentPlayItem;
    protected int playIndex = -1;
    protected int playMode;
    /** The list whose row plays now (BasePlayRecyclerFragment.startVideo); it hears the end. */
    BasePlayRecyclerFragment playingList;
    private boolean covered;
    private boolean autoPlay = true;
    private boolean detailShowing;

    protected abstract BaseLiMediaPlayerView createPlayerView();

    /** The layout that holds the page's player overlays; none by default. */
    protected RelativeLayout getPlayerContainer() {
        return null;
    }

    protected void setupPlayer() {
        if (playerView == null) {
            playerView = createPlayerView();
        }
        if (playerView != null) {
            playerView.setPlayerListener(this);
            playerController = new PlayerController(this);
            playerController.setListener(this);
        }
    }

    public void releasePlayer() {
        if (playerView != null) {
            playerView.stop();
        }
        if (playerController != null) {
            playerController.release();
        }
    }

    // ------------------------------------------------ the activity's hooks

    @Override
    public void initData() {
    }

    @Override
    public void setViewStatus() {
    }

    @Override
    public void handleIntent(Intent intent) {
        handleExtraIntent(intent);
    }

    /** Reads what the page needs from its intent; true when it was handled. */
    protected boolean handleExtraIntent(Intent intent) {
        return false;
    }

    /** Back: the page's layers first (handleBack), then the page closes. */
    @Override
    public void goBack() {
        if (!handleBack()) {
            finish();
        }
    }

    /** True when back was used up here: a full-screen player goes back to its place. */
    protected boolean handleBack() {
        if (playerView != null && PlayerConstants.ScreenMode.FULLSCREEN.equals(playerView.getScreenMode())) {
            playerView.setScreenMode(PlayerConstants.ScreenMode.NORMAL);
            setFullscreen(false);
            return true;
        }
        return false;
    }

    @Override
    public void startTasks() {
    }

    @Override
    public void restartTasks() {
    }

    @Override
    public void resumeTasks() {
    }

    @Override
    public void pauseTasks() {
    }

    @Override
    public void stopTasks() {
    }

    @Override
    public void releaseResources() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /** Turns the page's swipe-back on or off. */
    public void setSwipeEnabled(boolean enabled) {
        if (swipeBackHelper != null) {
            swipeBackHelper.c(enabled);
        }
    }

    /** The player's controls are locked (full screen lock). */
    public boolean isLocked() {
        return playerView != null && playerView.isLocked();
    }

    // ------------------------------------------------ what the lists ask (PlayerCallback)

    @Override
    public void playContent(PlayData data, int index) {
        if (playerView != null && playerController != null) {
            playerView.setPlayer(playerController);
            playerController.setAutoPlay(autoPlay);
        }
    }

    @Override
    public void attachToContainer(ViewGroup container, int width, int height) {
        if (playerView == null || container == null) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        if (playerView.getParent() != container) {
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            // first, under the item's own views, where the item looks for it
            container.addView(playerView, 0, params);
        } else {
            // the container's own kind of layout params, resized
            ViewGroup.LayoutParams own = playerView.getLayoutParams();
            own.width = params.width;
            own.height = params.height;
            playerView.setLayoutParams(own);
        }
        onViewAttached(container, width, height);
    }

    /** The player view now sits in parent. */
    public void onViewAttached(ViewGroup parent, int width, int height) {
    }

    @Override
    public void setPlayerData(Object object) {
    }

    /** False: the next content shows its cover only once it plays (a click, not a scroll). */
    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setCovered(boolean covered) {
        this.covered = covered;
    }

    public boolean isCovered() {
        return covered;
    }

    @Override
    public void closePlayer() {
        if (playerView != null) {
            playerView.stop();
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
        }
    }

    public void pauseVideo() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    public void resumeVideo() {
        resumePlay(true);
    }

    public void resumePlay(boolean continuePlay) {
        if (playerView != null && continuePlay) {
            playerView.resumePlay();
        }
    }

    // ------------------------------------------------ the player's events (PlayerCallback)

    @Override
    public void onPlayerReady() {
        onPlayStart();
    }

    @Override
    public void onPlayCompleted() {
        onPlayComplete();
        if (playingList != null) {
            playingList.onPlayCompleted();
        }
    }

    /** Hooks for the subclass: playback started, paused, resumed, completed. */
    public void onPlayStart() {
    }

    public void onPlayPause() {
    }

    public void onPlayResume() {
    }

    public void onPlayComplete() {
    }

    /** The controller refused to play (no network): the view shows it. */
    @Override
    public void onPlayError() {
        onError2();
    }

    public void onError2() {
        if (playerView != null) {
            playerView.onError2();
        }
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onSeekComplete(int percent) {
    }

    @Override
    public void onPlayProgressTick(int percent) {
    }

    // ------------------------------------------------ what the player view asks (PlayerViewCallback)

    @Override
    public void onPlay(boolean checkNet) {
        if (playerView == null || playerController == null) {
            return;
        }
        if (playerView.getPlayerState() == PlayerController.STATE_PAUSED) {
            playerController.start();
            playerView.notifyPlayState(PlayerConstants.PlayState.PLAY);
        } else {
            playContent(null, playIndex);
        }
    }

    /** The player view shows its controls (showControls) or hides them. */
    @Override
    public void setControlVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            showControls();
        } else {
            setControlsVisible(false);
        }
    }

    /** Hook: the player's controls show; the page may show its own with them. */
    public void showControls() {
        setControlsVisible(true);
    }

    @Override
    public void onSelect(int index) {
        if (playerView != null) {
            playerView.onQualitySelected(index);
        }
    }

    @Override
    public void onClose() {
        closePlayer();
    }

    /** Plays the current content again from its start. */
    @Override
    public void onPlayerRestart() {
        if (playerView == null) {
            return;
        }
        playerView.playFromStart = true;
        playContent(null, playIndex);
        playerView.playFromStart = false;
    }

    @Override
    public void onPlayStateChanged(PlayerConstants.PlayState state) {
        if (state == PlayerConstants.PlayState.PAUSE) {
            onPlayPause();
        } else {
            onPlayResume();
        }
    }

    public void setControlsVisible(boolean show) {
        if (playerView != null) {
            playerView.onControlShown(show);
        }
    }

    public void onControlsHide(boolean hide) {
        setControlsVisible(!hide);
    }

    public void setFullscreen(boolean isFullscreen) {
        if (isFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showLoading() {
    }

    public void onSpeedChanged(PlayerConstants.SpeedType speedType) {
    }

    public void updateProgress(long current, long total, int buffer) {
    }

    /** The drag of the touch that handleTouch follows, from where the finger went down (px). */
    protected float dragX;
    protected float dragY;
    private float downX;
    private float downY;

    /** Follows a touch on the page (the page's dispatchTouchEvent hands it in) into dragX, dragY. */
    public void handleTouch(MotionEvent event, View view) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        }
        dragX = event.getRawX() - downX;
        dragY = event.getRawY() - downY;
    }

    /** A drag on the player: true when the page used it. */
    public boolean onPlayerTouch(float diffY, float diffPercent) {
        return false;
    }

    // ------------------------------------------------ detail pages

    /** The list moved from the item at index to another. */
    public void onDrawerSwitch(int index) {
    }

    public void refreshDetail() {
    }

    /** The detail page is shown again: what it played goes on. */
    public void exitDetail() {
        resumeVideo();
    }

    public void setDetailShowing(boolean showing) {
        detailShowing = showing;
    }

    public boolean isDetailShowing() {
        return detailShowing;
    }
}
