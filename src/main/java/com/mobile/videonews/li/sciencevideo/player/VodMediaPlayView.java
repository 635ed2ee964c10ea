/*
 * Wraps the base player view with this page's overlays: a cover image, a no-network panel, a
 * mobile-data tip, a loading spinner, a control bar and an end/share panel. Playback starts in
 * startPlayback, which stores the saved bitrate setting in PlayerConfig and then plays the
 * matching item from its saved position. The play method opens a 500 ms window in which the
 * spinner stays hidden. Progress ticks record lastPosition. On stop, either that position or a
 * completion marker goes to a background HandlerThread, which writes or deletes the stored
 * position. Control-bar, share and gesture callbacks end as onPlay, onSelect or onClose calls on
 * the player listener.
 */
package com.mobile.videonews.li.sciencevideo.player;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.MediaItem;
import com.li.libaseplayer.base.PlayData;
import com.li.libaseplayer.base.PlayerConfig;
import com.li.libaseplayer.base.PlayerConstant;
import com.li.libaseplayer.base.player.BitrateUtils;
import com.livideo.player.util.PlayerUtils;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.AppSettings;
import com.mobile.videonews.li.sciencevideo.bean.NetChangeBean;
import com.mobile.videonews.li.sciencevideo.db.dao.PlayPositionDao;
import com.mobile.videonews.li.sciencevideo.player.container.PlayShareFinishNormalContainer;
import com.mobile.videonews.li.sciencevideo.player.container.VideoControlContainer;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerViewListener;
import com.mobile.videonews.li.sciencevideo.player.model.PlayerState;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.util.NetworkUtils;
import com.mobile.videonews.li.sciencevideo.util.ShareUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class VodMediaPlayView extends BaseLiMediaPlayerView implements PlayerControlListener, ShareUtils.ShareCallback
{
    private final int NO_INDEX = -1;
    private final int FIRST_STATE = 1;
    /**
     * Typed view of the data passed to setVideoData; it stays null when that data is not a
     * PlayerState, and the share, quality and replay paths read titles, items and share info from
     * it.
     */
    private PlayerState playerData;
    private HandlerThread positionThread;
    /**
     * Runs on positionThread, so database writes and deletes for play positions stay off the main
     * thread; it exists only after initViews has run.
     */
    private Handler positionHandler;// 更新播放位置
    private SimpleDraweeView coverView;
    private PlayNoNetContainer noNetContainer;
    private TextView threeGTipsView;
    private VideoControlContainer controlContainer;
    private ImageView loadingView;
    private ObjectAnimator rotateAnimator; // 旋转动画
    /**
     * Holds the last value passed to showLoading, not whether the controls are shown;
     * MSG_RESET_STATE reads it to decide whether a spinner request made during the delay window
     * still stands.
     */
    private boolean controlsShown;

    private TextView operationMsgView;

    /**
     * Set by playIndex and onQualitySelected, and reset to -1 by stop.
     */
    private int selectedIndex;

    private PlayShareFinishNormalContainer shareContainer;
    /**
     * -1 means no delay window is open; FIRST_STATE means play started less than 500 ms ago and
     * showLoading(true) must not show the spinner yet.
     */
    private int loadingState = -1;
    /**
     * Read by play to decide whether to show the control bar; onError clears it through
     * setControlsEnabled(false).
     */
    private boolean controlsEnabled = true;

    private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_CENTER;

    private final int MSG_SHOW_LOADING = 1;
    private final int MSG_HIDE_LOADING = 2;
    private final int MSG_RESET_STATE = 3;
    /**
     * Bound to the main looper, so loading-icon visibility changes run on the UI thread whichever
     * thread calls showLoading.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback()
    {
        @Override
        public boolean handleMessage(@NonNull Message msg)
        {
            if (msg.what == MSG_SHOW_LOADING)
            {
                if (loadingView != null)
                {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
            else if (msg.what == MSG_HIDE_LOADING)
            {
                if (loadingView != null)
                {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
            else if (msg.what == MSG_RESET_STATE)
            {
                // Closes the 500 ms window opened in play, so the next play call opens a new one.
                loadingState = -1;
                // Example: play at t=0, showLoading(true) at t=200 is swallowed but sets the flag
                // to true, and at t=500 the spinner appears. If showLoading(false) came in
                // between, the flag is false and nothing is shown.
                if (controlsShown)
                {
                    // 超时后显示loading图标
                    showLoading(true);
                }
            }
            return true;
        }
    });
    /**
     * Shared by showOperationMessage so that a pending hide can be cancelled when a newer message
     * arrives.
     */
    private Runnable hideMessageRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            operationMsgView.setVisibility(View.GONE);
        }
    };

    /**
     * Carries a media item and its position to positionHandler as one message object; the handler
     * reads only the media and the position.
     */
    class PlaySnapshot
    {
        private long position;
        private PlayData media;
        private boolean finished;
        private String title;

        public void setFinished(boolean finished)
        {
            this.finished = finished;
        }

        public String getTitle()
        {
            return title;
        }

        public PlayData getMedia()
        {
            return media;
        }

        public boolean isFinished()
        {
            return finished;
        }

        public void setMedia(PlayData media)
        {
            this.media = media;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public long getPosition()
        {
            return position;
        }

        public void setPosition(long position)
        {
            this.position = position;
        }
    }

    public VodMediaPlayView(Context context)
    {
        super(context);
    }

    public VodMediaPlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VodMediaPlayView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.player_vod_view;
    }

    @Override
    public void bindViews(Context context)
    {
        super.bindViews(context);
        coverView = findViewById(R.id.li_play_cont_pic);
        videoView = findViewById(R.id.li_play_view);
        noNetContainer = findViewById(R.id.container_no_net);
        loadingView = findViewById(R.id.iv_media_play_loading);
        operationMsgView = findViewById(R.id.li_tv_operation_msg); // 操作提示
        threeGTipsView = findViewById(R.id.li_tv_3g_tips); // 3G流量提示
        controlContainer = findViewById(R.id.container_control);
    }

    @Override
    public void initViews()
    {
        super.initViews();

        // Tapping the no-network panel asks the listener to play again, but only once media data
        // has been set.
        noNetContainer.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {

                if (mediaData == null)
                {
                    return;
                }

                if (playerListener != null)
                {
                    playerListener.onPlay(true);
                }
            }
        });

        // The thread is started here and stays alive until releasePositionThread; stop needs
        // positionHandler, so initViews must run before any stop.
        positionThread = new HandlerThread("positionHandlerThread");
        positionThread.start();
        positionHandler = new Handler(positionThread.getLooper())
        {
            @Override
            public void handleMessage(android.os.Message msg)
            {
                super.handleMessage(msg);
                // what 0: the media played to its end, so its saved position is dropped; what 1:
                // the snapshot's position is saved for the next play. Live media keeps none.
                if (msg.what == 0 && !((PlayData) msg.obj).isLive())
                {
                    PlayPositionDao.getInstance().deleteByContId(((PlayData) msg.obj).getId());
                }
                else if (msg.what == 1 && !((PlaySnapshot) msg.obj).getMedia().isLive())
                {
                    PlaySnapshot snapshot = (PlaySnapshot) msg.obj;
                    PlayPositionDao.getInstance().savePosition(snapshot.getMedia().getId(), snapshot.getPosition());
                }
            }
        };

        // One full turn every 2 s at constant speed, repeating until showLoading(false) cancels
        // it.
        rotateAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360.0f);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /** Ends the position thread when the page lets the view go; positions sent before are still saved. */
    public void releasePositionThread()
    {
        positionThread.quitSafely();
    }

    @Override
    public void setVideoData(PlayData pData)
    {
        super.setVideoData(pData);
        if (pData instanceof PlayerState)
        {
            playerData = (PlayerState) pData;
        }
    }

    @Override
    public void setScreenMode(PlayerConstant.ScreenMode mode)
    {
        super.setScreenMode(mode);
        // Any mode other than fullscreen refreshes an existing share panel, using an empty title
        // when no PlayerState has been set.
        if (!mode.equals(PlayerConstant.ScreenMode.FULLSCREEN))
        {
            if (shareContainer != null)
            {
                shareContainer.updateFullscreenInfo(mode, playerData == null ? "" : playerData.getTitle());
            }
        }
    }

    @Override
    protected void play(MediaItem mediaItem, long progress,
            boolean autoPlay)
    {
        // The window is opened only if none is pending; a second play within 500 ms does not push
        // the reset further out.
        if (loadingState == -1)
        {
            // 500ms 内不显示loading
            loadingState = FIRST_STATE;
            uiHandler.sendEmptyMessageDelayed(MSG_RESET_STATE, 500);
        }
        // The base play runs before the overlays are reset, so the share panel and the no-network
        // panel are cleared after the new item is handed over.
        super.play(mediaItem, progress, autoPlay);
        removeShareView();
        noNetContainer.setVisibility(View.INVISIBLE);
        if (controlsEnabled)
        {
            controlContainer.setVisibility(View.VISIBLE);
        }
        showNetTips(true);
        // The cover is shown only for auto-play with a non-empty cover URL, and only outside
        // vertical and fullscreen modes; restartPlayback passes false, so a restart never shows
        // it.
        boolean showCover = autoPlay && !TextUtils.isEmpty(mediaData.getCoverUrl());
        if (showCover && !PlayerConstant.ScreenMode.VERTICAL.equals(screenMode)
                && !PlayerConstant.ScreenMode.FULLSCREEN.equals(screenMode))
        {
            coverView.setVisibility(View.VISIBLE);
            // The item at index 1 gets a cropped cover and every other item is fitted;
            // resetCoverScale switches back to fitted later.
            if (playerData != null && playerData.getIndex() == 1) {
                scaleType = ScalingUtils.ScaleType.CENTER_CROP;
            } else {
                scaleType = ScalingUtils.ScaleType.FIT_CENTER;
            }
            FrescoImageLoader.loadImageScaled(coverView, mediaData.getCoverUrl(), scaleType);
        }
        else
        {
            coverView.setVisibility(View.INVISIBLE);
        }
        notifyPlayState(PlayerConstant.PlayState.PLAY);
    }

    @Override
    public boolean onInfo(int what, int extra)
    {
        // The cover is hidden 200 ms after the first video frame renders or after buffering ends,
        // so the frame is already drawn when the image goes.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
        {
            if (coverView != null)
            {
                coverView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        coverView.setVisibility(View.INVISIBLE);
                    }
                }, 200);

            }
        }
        else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
        {
            if (coverView != null)
            {
                coverView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        coverView.setVisibility(View.INVISIBLE);
                    }
                }, 200);

            }
        }

        return super.onInfo(what, extra);
    }

    @Override
    public boolean onError(int what, int extra)
    {
        // A playback error swaps the picture for the no-network panel, hides the time labels and
        // discards any share panel, so the next onNext or onCompletion builds a new one.
        if (coverView != null)
        {
            coverView.setVisibility(View.INVISIBLE);
        }
        noNetContainer.setVisibility(View.VISIBLE);
        setControlsEnabled(false);
        if (shareContainer != null && shareContainer.getParent() != null)
        {
            ((ViewGroup) shareContainer.getParent()).removeView(shareContainer);
        }
        shareContainer = null;
        return super.onError(what, extra);
    }

    @Override
    public void onError2() {
        onError(0, 0);
    }

    @Override
    public void stop()
    {
        try
        {
            // The index and the spinner are reset even when nothing is playing; the early return
            // below then skips saving the position and stopping the player.
            selectedIndex = -1;
            resetPlayState();
            showLoading(false);
            if (player == null || !started)
            {
                return;
            }
            videoView.setDisplayMode(0);
            started = false;
            PlayerUtils.releaseAudioFocus(getContext());
            stopProgressTimer();
            // Unless keepProgress is set, the bar is drawn back to position 0 with the full
            // duration.
            if (!keepProgress)
            {
                controlContainer.updateProgress(0, duration, 0);
            }
            if (mediaData != null)
            {
                // A finished item has its stored position deleted, so the next start begins at 0.
                // Otherwise lastPosition, as set by the last refreshProgress tick, is saved.
                if (completed)
                {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 0;
                    msg.obj = mediaData;
                    positionHandler.sendMessage(msg);
                }
                else
                {
                    PlaySnapshot snapshot = new PlaySnapshot();
                    snapshot.setPosition(lastPosition);
                    snapshot.setMedia(mediaData);
                    android.os.Message msg = new android.os.Message();
                    msg.what = 1;
                    msg.obj = snapshot;
                    positionHandler.sendMessage(msg);
                }
            }

            if (player != null)
            {
                if (mediaData != null)
                {
                    player.stopPlayback();
                }
            }
            // Any exception during teardown is swallowed, so a failing step leaves the later steps
            // undone without telling the caller.
            stopProgressTimer();
        }
        catch (Exception ignored)
        {
        }
    }

    public void showOperationMessage(boolean show, String msg)
    {
        if (operationMsgView == null)
            return;
        if (show)
        {
            // Cancelling the pending hide first means each new message stays for the full 3 s
            // counted from its own call.
            operationMsgView.removeCallbacks(hideMessageRunnable);
            operationMsgView.setVisibility(View.VISIBLE);
            operationMsgView.setText(msg);
            operationMsgView.postDelayed(hideMessageRunnable, 3000);
        }
        else
        {
            operationMsgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(Boolean show)
    {
        controlsShown = show;
        // 显示loading效果
        if (show)
        {
            // During the 500 ms window after play, only the request is recorded in controlsShown;
            // MSG_RESET_STATE shows the spinner later if it is still wanted.
            if (loadingState == FIRST_STATE)
            {
                // 延迟期间不显示loading
                return;
            }
            uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            if (rotateAnimator != null && !rotateAnimator.isRunning())
            {
                rotateAnimator.start();
            }
            // Message 0 on controlHandler is re-armed 10 s ahead on each show, so repeated shows
            // restart that timeout; hiding cancels it.
            controlHandler.removeMessages(0);
            controlHandler.sendEmptyMessageDelayed(0, 10000);
        }
        else
        {

            if (rotateAnimator != null && rotateAnimator.isRunning())
            {
                // 停止旋转动画
                rotateAnimator.cancel();
            }
            uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            controlHandler.removeMessages(0);
        }
    }

    @Override
    public void notifyPlayState(PlayerConstant.PlayState event) {
        if (playerListener != null && playerListener instanceof PlayerViewListener) {
            ((PlayerViewListener) playerListener).onPlayStateChanged(event);
        }
    }

    @Override
    public void onSeek(PlayerConstant.SeekAction event, int progress) {
        // START stops the progress timer so ticks do not move the bar while the user drags; STOP
        // restarts it and seeks.
        if (event.equals(PlayerConstant.SeekAction.START)) {
            seeking = true;
            stopProgressTimer();
        } else if (event.equals(PlayerConstant.SeekAction.STOP)) {
            seeking = false;
            // The progress argument is a percentage; for example, 50 with a duration of 120000 ms
            // seeks to 60000 ms.
            long position = progress * duration / 100; // 百分比转换为播放位置
            startProgressTimer();

            if (player != null) {
                seekTo(position);
            }
        }
    }

    @Override
    public void onItemClick(int index) {
        // The controls are hidden before the selection is passed on, and nothing happens without a
        // listener.
        if (playerListener != null) {
            playerListener.setControlVisibility(View.GONE);
            playerListener.onSelect(index);
        }
    }

    @Override
    public void onSeekProgress(int progress) {
    }

    @Override
    public void onControlShown(boolean shown) {
    }

    @Override
    public void onPrevious() {
    }

    @Override
    public void onLockChanged(boolean b) {

    }

    @Override
    public void onDownloadClick() {
    }

    @Override
    public void onCollectClick() {
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void onBackClick() {
    }

    @Override
    public void onSettingClick() {
    }

    protected void cancelShakeAnimation()
    {
        // The animator is cleared only when it was running; a stopped animator stays referenced.
        if (shakeAnimator != null && shakeAnimator.isRunning())
        {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
    }

    @Override
    public void onNext()
    {
        hideControllers();
        // The share panel is created once and added at full size; later calls reuse it and only
        // refresh the replay button and the listener.
        if (shareContainer == null)
        {
            shareContainer = new PlayShareFinishNormalContainer(getContext());
            if (shareContainer.getParent() == null)
            {
                addView(shareContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        shareContainer.setReplayVisible(completed);
        shareContainer.setListener(this);
    }

    @Override
    public void onCompletion()
    {
        // The base completion runs first, so completed is already updated when the replay button's
        // visibility is set from it.
        super.onCompletion();
        if (shareContainer == null)
        {
            shareContainer = new PlayShareFinishNormalContainer(getContext());
            if (shareContainer.getParent() == null)
            {
                addView(shareContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        shareContainer.setReplayVisible(completed);
        shareContainer.updateFullscreenInfo(screenMode, playerData.getTitle());
        shareContainer.setListener(this);
    }

    @Override
    public void onReplay()
    {
        // With a selected item, the restart is left to a PlayerViewListener; without one, the view
        // asks for a plain play and drops the share panel, which removeShareView keeps while
        // completed is true.
        if (playerData != null && playerData.getSelectedItem() != null)
        {
            if (playerListener instanceof PlayerViewListener)
            {
                ((PlayerViewListener) playerListener).onPlayerRestart();
            }
        }
        else
        {
            if (playerListener != null)
            {
                playerListener.onPlay(true);
            }
            removeShareView();
        }
    }

    @Override
    public void onClose() {
        if (playerListener != null) {
            playerListener.onClose();
        }
    }

    @Override
    public void onSuccess() {
        // After a share returns, the system bars are hidden again in vertical and fullscreen
        // modes, and playback resumes unless the item had already finished.
        if (screenMode.equals(PlayerConstant.ScreenMode.VERTICAL) || screenMode.equals(PlayerConstant.ScreenMode.FULLSCREEN)) {
            ScreenUtils.setSystemUiVisible(getContext(), false, screenMode.equals(PlayerConstant.ScreenMode.VERTICAL));
        }
        if (!completed) {
            resumePlay();
        }
        CommonUtils.showToastById(R.string.share_success);
    }

    @Override
    public void onCancel() {
        // A cancelled share takes the same path as a failed one, including the failure toast.
        onError();
    }

    @Override
    public void hideShare() {
    }

    @Override
    public void onError() {
        if (screenMode.equals(PlayerConstant.ScreenMode.VERTICAL) || screenMode.equals(PlayerConstant.ScreenMode.FULLSCREEN)) {
            ScreenUtils.setSystemUiVisible(getContext(), false, screenMode.equals(PlayerConstant.ScreenMode.VERTICAL));
        }
        if (!completed) {
            resumePlay();
        }

        CommonUtils.showToastById(R.string.share_fail);
    }

    @Override
    public void onNetChanged(Intent intent)
    {
        super.onNetChanged(intent);
        // Status 1 from the network broadcast leads to showNetTips(true), which shows the tip only
        // under its own conditions.
        NetChangeBean netChangeBean = (NetChangeBean) intent.getSerializableExtra("netChangeBean");
        if (netChangeBean != null && netChangeBean.getCurrentStatus() == 1)
        {
            showNetTips(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every touch goes to the detector, so this view consumes a touch sequence only when the
        // detector reports it handled.
        return gestureDetector.onTouchEvent(event);
    }

    // 手势检测
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
    {

        @Override
        public boolean onDown(MotionEvent event)
        {
            // Returning true on down claims the touch sequence in fullscreen, so the detector goes
            // on to see the double tap there; in other modes the base listener returns false.
            if (PlayerConstant.ScreenMode.FULLSCREEN == VodMediaPlayView.this.screenMode)
            {
                return true;
            }
            else
            {
                return super.onDown(event);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event)
        {
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event)
        {
            if (player.isPlaying())
            {
                player.pause();
            }
            else
            {
                if (playerListener != null)
                {
                    // The buffered percentage is compared with the played percentage. For example,
                    // with duration 200000 and position 50000, played is 25, so a buffer of 40
                    // passes false to onPlay and a buffer of 20 passes true. A zero duration
                    // always passes true.
                    if (player.getDuration() > 0 && (player.getBufferPercentage() > player.getCurrentPosition() * 100L / (player.getDuration())) == true)
                    {
                        playerListener.onPlay(false);
                    }
                    else
                    {
                        playerListener.onPlay(true);
                    }
                }
            }
            return true;
        }

    });

    @Override
    public PlayData getVideoData() {
        return mediaData;
    }

    @Override
    public void onFullScreenClick() {
    }

    public long getPlayPosition()
    {
        // Returns 0 when no player exists; the same holds for getPlayDuration.
        if (player != null)
            return player.getCurrentPosition();
        else
            return 0;
    }

    public long getPlayDuration()
    {
        if (player != null)
            return player.getDuration();
        else
            return 0;
    }

    // 已开始播放且未播放完成
    public boolean isPlayable()
    {
        return started && !completed;
    }

    @Override
    public void refreshProgress()
    {
        // Ticks are skipped while there is no player, while duration is 0 or while playback is
        // paused, so lastPosition keeps the last playing position for stop.
        if (player == null||duration == 0||player.isPlaying() == false)
        {
            return;
        }
        lastPosition = player.getCurrentPosition();
        if (playerListener != null && playerListener instanceof PlayerViewListener)
        {
            ((PlayerViewListener) playerListener).updateProgress(player.getCurrentPosition(), duration, player.getBufferPercentage());
        }
        controlContainer.updateProgress(player.getCurrentPosition(), duration, player.getBufferPercentage());
    }

    @Override
    public void startPlayback() {
        startPlayback(true);
    }

    /**
     * The saved bitrate is copied into PlayerConfig before findIndex runs, and any exception while
     * choosing or starting the item is only printed.
     */
    public void startPlayback(boolean playImmediately) {
        try {
            PlayerConfig.videoBit = AppSettings.getInstance().getVideoBit();
            playIndex(PlayerConfig.findIndex(mediaData.getItems()), getSavedPosition(mediaData.getId()), playImmediately);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized and run on the calling thread, so the position read can overlap a write on
     * positionThread. Both playFromStart and any DAO exception give 0.
     */
    public synchronized long getSavedPosition(String id)
    {
        try
        {
            // 从头播放时不恢复上次的位置
            if (playFromStart)
            {
                return 0;
            }
            return PlayPositionDao.getInstance().getPosition(id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    public View getNoNetView() {
        return noNetContainer;
    }

    public void resetCoverScale()
    {
        // Sets the fitted scale back and reloads the cover, which undoes the crop that play
        // chooses for index 1.
        scaleType = ScalingUtils.ScaleType.FIT_CENTER;
        if (coverView != null)
        {
            if (mediaData != null)
            {
                FrescoImageLoader.loadImageScaled(coverView, mediaData.getCoverUrl(), scaleType);
            }
        }
    }

    public void restartPlayback()
    {
        resetPlayState();
        // Without playFromStart, the player's current position is read first, so the restarted
        // item, such as one with a new quality, resumes where the old one stopped.
        if (playFromStart)
        {
            play(playerData.getSelectedItem(), 0, false);
        }
        else
        {
            lastPosition = player.getCurrentPosition();
            play(playerData.getSelectedItem(), lastPosition, false);
        }
    }

    private void playIndex(int index, long progress, boolean autoPlay)
    {
        // The index is stored even when it is out of range; an index outside 0 to size minus 1
        // plays nothing.
        selectedIndex = index;
        if (index >= 0 && index < mediaData.getItems().size())
        {
            mediaData.setSelectedIndex(selectedIndex);
            play(mediaData.getSelectedItem(), progress, autoPlay);
        }
    }

    @Override
    public void onQualitySelected(int pos)
    {
        // The chosen definition's bitrate is saved as the app setting, so later startPlayback
        // calls pick the same quality.
        AppSettings.getInstance().setVideoBit(BitrateUtils.toBit(((MediaItem) playerData.getItems().get(pos)).getDefinition()));
        removeShareView();
        MediaItem toPlay = (MediaItem) playerData.getItems().get(pos);
        // Picking the quality that is already playing resumes it instead of restarting.
        if (playerData.getSelectedItem().isSame(toPlay))
        {
            resumePlay();
        }
        else
        {
            selectedIndex = pos;
            playerData.setSelectedIndex(pos);
            restartPlayback();
        }
    }

    public void showNetTips(boolean showTips)
    {
        // The tip appears at most once while the app-wide flag holds: the flag is cleared here,
        // the tip is hidden 3 s later, and items whose definition is "local" never show it.
        if (showTips && LiVideoApplication.needShowMobileTips && LiVideoApplication.netType == 1)
        {
            if (threeGTipsView != null && !"local".equals(playerData.getSelectedItem().getDefinition()))
            {
                LiVideoApplication.needShowMobileTips = false;
                threeGTipsView.setVisibility(View.VISIBLE);
                threeGTipsView.setText(CommonUtils.getFormattedString(R.string.tips_3g_no_size, new Object[0]));
                threeGTipsView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        threeGTipsView.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }
        else
        {
            if (threeGTipsView != null)
            {
                threeGTipsView.setVisibility(View.GONE);
            }
        }
    }

    public void setControlsEnabled(boolean enabled)
    {
        setControlsEnabled(enabled, false);
    }

    public void setControlsEnabled(boolean enabled, boolean hideBottom)
    {
        // The flag is recorded before the null check, so it still steers play even when the
        // control bar is missing.
        controlsEnabled = enabled;
        if (controlContainer == null)
        {
            return;
        }
        if (enabled)
        {
            controlContainer.setTimeVisibility(View.VISIBLE);
        }
        else
        {
            controlContainer.setTimeVisibility(View.GONE);
        }
        if (hideBottom)
        {
            controlContainer.setProgressVisibility(View.GONE);
        }
        else
        {
            controlContainer.setProgressVisibility(View.VISIBLE);
        }
    }

    public void updateControls(boolean landscape, boolean isOriginal)
    {
        if (controlContainer == null)
        {
            return;
        }
        // Landscape hides both the time labels and the progress bar; otherwise only the container
        // style is applied, and the current visibility is left alone.
        if (landscape)
        {
            setControlsEnabled(false, true);
        }
        else
        {
            controlContainer.applyStyle(false, false, isOriginal);
        }
    }

    @Override
    public void shareToWechat()
    {
        // Each share target removes the share panel first. A missing client app or missing share
        // info goes to onError, which resumes playback and shows the failure toast.
        removeShareView();
        if (CommonUtils.isWeChatInstalled(BaseApplication.getInstance()) && playerData.getShareInfo() != null) {
            ShareUtils.shareByType((Activity) getContext(),
                    1, playerData.getShareInfo().getTitle(), playerData.getShareInfo().getSummary(), playerData.getShareInfo().getShareUrl(), playerData.getShareInfo()
                            .getImageUrl(), this);
        } else {
            onError();
        }
    }

    @Override
    public void onMoreClick() {
    }

    @Override
    public void shareToMoments()
    {
        removeShareView();
        if (CommonUtils.isWeChatInstalled(BaseApplication.getInstance()) && playerData.getShareInfo() != null)
        {
            ShareUtils.shareByType((Activity) getContext(),
                    2, playerData.getShareInfo().getTitle(), playerData.getShareInfo().getSummary(), playerData.getShareInfo().getShareUrl(),
                    playerData.getShareInfo().getImageUrl(), this);
        }
        else
        {
            onError();
        }
    }

    @Override
    public void shareToWeibo() {
        removeShareView();
        // Unlike the other targets, Weibo is checked only for share info and not for an installed
        // app.
        if (playerData.getShareInfo() != null) {
            ShareUtils.shareByType((Activity) getContext(),
                    3, playerData.getShareInfo().getTitle(), playerData.getShareInfo().getSummary(), playerData.getShareInfo().getShareUrl(), playerData.getShareInfo()
                            .getImageUrl(), this);
        } else {
            onError();
        }
    }

    @Override
    public void shareToQq() {
        removeShareView();
        if (ColorUtils.isQqInstalled(BaseApplication.getInstance()) && playerData.getShareInfo() != null) {
            ShareUtils.shareByType((Activity) getContext(),
                    5, playerData.getShareInfo().getTitle(), playerData.getShareInfo().getSummary(), playerData.getShareInfo().getShareUrl(), playerData.getShareInfo()
                            .getImageUrl(), this);
        } else {
            onError();
        }
    }

    @Override
    public void resumePlay()
    {
        resetPlayState();
        // Nothing happens without a listener or unless getPlayerState() returns 3. Every branch
        // below ends in onPlay(true) after the display mode is reset to 0.
        if ( playerListener != null && getPlayerState() == 3)
        {
            videoView.setDisplayMode(0);
            if (!NetworkUtils.isNetworkAvailable(getContext()))
            {

                if ((player.getBufferPercentage() > player.getCurrentPosition() * 100L / (player.getDuration())) == true)
                {
                    playerListener.onPlay(true);
                }
                else
                {
                    playerListener.onPlay(true);
                }
            } else {
                playerListener.onPlay(true);
            }
        }
    }

    private ValueAnimator shakeAnimator;

    @Override
    public boolean removeShareView()
    {
        // While completed is true, the share panel stays attached and false is returned; otherwise
        // any attached panel is detached, the reference is cleared, and the result tells whether a
        // view was actually removed.
        if (completed)
        {
            return false;
        }
        else
        {
            boolean ret = false;
            if (shareContainer != null && shareContainer.getParent() != null)
            {
                ((ViewGroup) shareContainer.getParent()).removeView(shareContainer);
                ret = true;
            }
            shareContainer = null;
            return ret;
        }
    }

    @Override
    public void setSeeking(boolean isSeeking) {

    }
}
