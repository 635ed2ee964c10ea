/*
 * Plays a live or on-demand video on top of BaseLiMediaPlayerView and handles all touch, control
 * and overlay behavior around it. Touches go through onInterceptTouchEvent and onTouchEvent into a
 * GestureDetector, which picks one gesture per touch: seek, brightness, volume or vertical drag.
 * The picked gesture is then applied on later scrolls and finished on ACTION_UP. The controls fade
 * in and out over 300 ms and hide themselves 3 s after being shown. A background HandlerThread
 * reads and writes saved play positions, and also ends a 500 ms window after play() during which
 * the loading spinner is held back. Share, share-finish and no-network overlays hand results back
 * to the page through playerListener.
 */
package com.mobile.videonews.li.sciencevideo.player.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.MediaItem;
import com.li.libaseplayer.base.PlayData;
import com.li.libaseplayer.base.PlayerTypes;
import com.li.libaseplayer.base.PlayerConfig;
import com.li.libaseplayer.base.player.BitrateUtils;
import com.livideo.player.util.PlayerUtils;
import com.livideo.player.view.VideoRenderView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.AppSettings;
import com.mobile.videonews.li.sciencevideo.bean.NetChangeBean;
import com.mobile.videonews.li.sciencevideo.db.dao.PlayPositionDao;
import com.mobile.videonews.li.sciencevideo.db.model.PlayPosition;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.player.PlayNoNetContainer;
import com.mobile.videonews.li.sciencevideo.player.container.PlayShareFinishNormalContainer;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;
import com.mobile.videonews.li.sciencevideo.player.model.PlayerState;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.util.NetworkUtils;
import com.mobile.videonews.li.sciencevideo.util.ShareUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class LiveMediaPlayView extends BaseLiMediaPlayerView implements PlayerControlListener, ShareUtils.ShareCallback {

    /**
     * Distance a finger must travel before a move counts as a seek, a vertical drag or an
     * intercepted swipe. It is 15 dp converted to pixels once for the class.
     */
    private static final float touchSlop = ScreenUtils.dp2px(15);
    /**
     * True after the user stopped a live stream. stop() clears it, so togglePlay and onDoubleTap
     * set it only after calling onPlaybackStopped. onTouchEvent reads it to keep taking touches on
     * a live stream that is no longer in a playback state.
     */
    protected boolean stoppedByUser;
    /** A live stream (setLive): it stops rather than pauses and cannot seek. */
    private boolean live;
    /** Set when the view plays inside a list row rather than on its own page. */
    protected boolean inList;
    private View mediaView;
    private ImageView playButton;
    private ImageView loadingView;

    /**
     * Spins loadingView one full turn every 2000 ms, repeating until showLoading(false) cancels
     * it.
     */
    private ObjectAnimator loadingAnimator;

    /**
     * Set from setVideoData only when the data is a PlayerState. The share, quality, reload,
     * completion and mobile-tip code read it directly, so they expect a PlayerState to have been
     * set.
     */
    private PlayerState playerData;
    /**
     * The last flag passed to showLoading, recorded even when the spinner was not drawn, so that
     * message 2 can replay it.
     */
    private boolean loadingShown;
    private SimpleDraweeView coverImage;
    private PlayNoNetContainer noNetContainer;
    private ImageView collectAnim;
    /**
     * Background looper behind positionHandler, so play-position database work runs off the UI
     * thread.
     */
    private HandlerThread positionThread;
    private Handler positionHandler;
    /**
     * Created in initViews on the thread that runs it. It drives the auto-hide timer and brings
     * message 2's work back to that thread.
     */
    protected Handler uiHandler;

    private PlayControlContainer controlContainer;
    private PlaySeekContainer seekContainer;
    private PlayBrightnessContainer brightnessContainer;
    private PlayVolumeContainer volumeContainer;
    private PlayTopContainer topContainer;
    private ProgressBar bottomProgress;

    private PlayShareContainer shareContainer;
    /**
     * Which drag the current gesture picked. onDown clears all three, and onScroll only picks
     * while none is set, so a gesture sets at most one of them (plus seeking).
     */
    private boolean draggingVolume = false;
    private boolean draggingBrightness = false;
    private boolean draggingVertical = false;
    /**
     * In INLIST and VERTICAL modes, either lock makes onScroll ignore scrolls. A set
     * controlsLocked also keeps onCompletion from opening a recommendation when the share-finish
     * overlay exists.
     */
    private boolean controlsLocked;
    private boolean touchLocked = false;
    /**
     * The show or hide fade that is running now. cancelFadeAnimation stops it before a new fade
     * starts, so only one fade runs at a time.
     */
    private ValueAnimator fadeAnimator;
    private boolean seekDisabled = false;
    private boolean verticalGestureDisabled = false;

    /**
     * loadState moves from stateNone to statePlaying in play(), and back to stateNone when message
     * 2 runs 500 ms later. While it is statePlaying, showLoading(true) records the flag but draws
     * nothing.
     */
    private final int stateBuffering = 2;
    private final int stateNone = -1;
    private final int statePlaying = 1;
    private int loadState = stateNone;
    private AuthRequest listener;
    private boolean shareDisabled = false;

    /**
     * Besides hiding the top bar's select layout, shareDisabled also keeps showShareFinish from
     * building its overlay. The top bar is touched only if it has already been bound.
     */
    public LiveMediaPlayView(Context context, boolean sivdisableShare) {
        super(context);
        this.shareDisabled = sivdisableShare;
        if (shareDisabled) {
            if (topContainer != null) {
                topContainer.hideSelectLayout();
            }
        }
    }

    /**
     * Receives every event that onTouchEvent does not handle itself. onDown resets the gesture
     * state, the first qualifying onScroll picks a gesture and later scrolls apply it.
     */
    private GestureDetector gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Taps toggle the controls only outside lists. If either the bottom controls or the
            // top bar is visible, both are hidden. The pending auto-hide is cancelled first so an
            // old timer cannot act on the new state; a show re-arms it when its fade ends.
            if (!inList) {
                if (controlContainer.getVisibility() != View.VISIBLE && topContainer.getVisibility() != View.VISIBLE) {
                    cancelAutoHide();
                    setControlsVisible(true);
                } else {
                    cancelAutoHide();
                    setControlsVisible(false);
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A playing live stream is stopped outright and marked as stopped by the user, while
            // on-demand video is paused. When nothing is playing, the listener is asked to play.
            // In every case the auto-hide timer restarts.
            if (player.isPlaying()) {
                if (live) {
                    player.stopPlayback();
                    onPlaybackStopped();
                    stoppedByUser = true;
                } else {
                    pause();
                }
            } else {
                if (playerListener != null) {
                    if (player.getDuration() > 0 && player.getBufferPercentage() > player.getCurrentPosition() * 100L / player.getDuration()) {
                        playerListener.onPlay(true);
                    } else {
                        playerListener.onPlay(true);
                    }
                }
            }
            scheduleAutoHide();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // seekRatio is duration per pixel of view width, minus a 20 dp margin. For example,
            // with duration 600000 and a 1080 px view where 20 dp is 60 px, the ratio is 600000 /
            // 1020, about 588, so a 102 px drag moves about 60000. Start and target both begin at
            // the current position.
            seekRatio = duration / (float) (getWidth() - ScreenUtils.dp2px(20));
            seekStartPosition = player.getCurrentPosition();
            seekTargetPosition = seekStartPosition;
            seeking = false;
            draggingBrightness = false;
            draggingVolume = false;
            draggingVertical = false;
            // Returning true claims the down event, so the detector also receives the scroll, tap
            // and double-tap events that follow.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Without the event that started the gesture, no offset can be measured, so the scroll
            // is left unconsumed.
            if (e1 == null || e2 == null) {
                return false;
            }
            // These are total offsets since the down event, not per-event deltas. The seek target
            // is therefore recomputed from seekStartPosition each time rather than added up.
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();

            // In list and vertical modes, a touch lock, a controls lock or an already picked
            // brightness or volume drag ends handling here with false.
            if ((screenMode.equals(PlayerTypes.ScreenMode.INLIST) || screenMode.equals(PlayerTypes.ScreenMode.VERTICAL)) && (touchLocked || draggingBrightness || draggingVolume || controlsLocked)) {
                return false;
            }
            // The pick phase runs only while no gesture is chosen. Horizontal movement is tested
            // first, so a diagonal move past the slop on both axes becomes a seek. Seeking is
            // offered only for non-live media in a playback state.
            if (!seeking && !draggingVolume && !draggingBrightness && !draggingVertical) {
                if (!live && player.isInPlaybackState()) {
                    if (Math.abs(dx) > touchSlop) {
                        if (seekDisabled) {
                            return false;
                        }
                        seeking = true;
                        setControlsVisible(false);
                        seekContainer.setVisibility(View.VISIBLE);
                    } else if (Math.abs(dy) > touchSlop) {
                        if (verticalGestureDisabled) {
                            return false;
                        }
                        // In vertical mode, a vertical drag is left for the page to handle through
                        // draggingVertical. Otherwise the left half of the view controls
                        // brightness and the right half volume: in a 1080 px view, a start at x =
                        // 400 picks brightness.
                        if (screenMode.equals(PlayerTypes.ScreenMode.VERTICAL)) {// 竖屏中响应上下的演出
                            draggingVertical = true;
                        } else {
                            if (e1.getX() < getWidth() / 2) {
                                draggingBrightness = true;
                            } else {
                                draggingVolume = true;
                            }
                        }
                    }
                } else {
                    // A live stream, or a player not in a playback state, can only start vertical
                    // drags.
                    if (Math.abs(dy) > touchSlop) {
                        if (verticalGestureDisabled) {
                            return false;
                        }
                        if (screenMode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
                            draggingVertical = true;
                        } else {
                            if (e1.getX() < getWidth() / 2) {
                                draggingBrightness = true;
                            } else {
                                draggingVolume = true;
                            }
                        }
                    }
                }
            } else {
                if (seeking) {
                    seeking = true;
                    // The target is clamped to the range 0 to duration. For example, with start
                    // 100000, ratio 588 and dx of -200, the target is 100000 - 117600 = -17600,
                    // which becomes 0.
                    seekTargetPosition = (int) (seekStartPosition + seekRatio * dx);
                    if (seekTargetPosition < 0) {
                        seekTargetPosition = 0;
                    } else if (seekTargetPosition >= duration) {
                        seekTargetPosition = duration;
                    }
                    seekContainer.showProgress(dx, seekTargetPosition, duration, Color.parseColor("#4FA6FF"));
                } else if (draggingBrightness) {
                    brightnessContainer.show(LiveMediaPlayView.this, screenMode);
                    // Upward movement is positive and doubled: a finger 40 px above its start
                    // gives 80. The value is a total since the down event and is recomputed on
                    // every scroll.
                    float percent = (e1.getY() - e2.getY()) * 2.0F;
                    brightnessContainer.changeBrightness(getContext(), percent);
                } else if (draggingVolume) {
                    volumeContainer.show(screenMode);
                    // The negation gives volume the same sign as brightness. Moving down 30 px
                    // makes temp 60 and passes -60; moving up passes a positive value.
                    float temp = (e2.getY() - e1.getY()) * 2.0F;
                    volumeContainer.changeVolume(-temp);
                    onVolumeChanged();
                }
            }
            return true;
        }
    });

    public LiveMediaPlayView(Context context) {
        super(context);
    }

    public LiveMediaPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMediaPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setVideoData(PlayData media) {
        // The base class stores the data first. The live flag is applied only for non-null media,
        // but the top bar receives the media even when it is null.
        super.setVideoData(media);
        if (media instanceof PlayerState) {
            playerData = (PlayerState) media;
        }
        if (media != null) {
            setLive(media.isLive());
        }

        topContainer.setMediaInfo(media);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_view_media_play;
    }

    @Override
    public void bindViews(Context context) {
        super.bindViews(context);
        // Every view that later code uses without a check is looked up here. bindViews must
        // therefore run before initViews, which wires listeners onto these views.
        mediaView = findViewById(R.id.rl_view_media_play);
        coverImage = (SimpleDraweeView) findViewById(R.id.li_play_cont_pic);
        videoView = (VideoRenderView) findViewById(R.id.li_play_view);
        controlContainer = (PlayControlContainer) findViewById(R.id.container_play_control);
        noNetContainer = (PlayNoNetContainer) findViewById(R.id.container_no_net);
        loadingView = (ImageView) findViewById(R.id.iv_media_play_loading);
        playButton = (ImageView) findViewById(R.id.iv_play_play);
        seekContainer = (PlaySeekContainer) findViewById(R.id.container_play_seek);
        brightnessContainer = (PlayBrightnessContainer) findViewById(R.id.container_play_brightness);
        volumeContainer = (PlayVolumeContainer) findViewById(R.id.container_play_volume);
        topContainer = (PlayTopContainer) findViewById(R.id.container_play_top);
        bottomProgress = (ProgressBar) findViewById(R.id.progress_bar_play_bottom);
        operationMsg = (TextView) findViewById(R.id.li_tv_operation_msg);
        collectAnim = (ImageView) findViewById(R.id.iv_collect_anim);
        threeGTips = (TextView) findViewById(R.id.li_tv_3g_tips);

    }

    @Override
    public void initViews() {
        super.initViews();
        // This handler is bound to the looper of the thread running initViews. It must exist
        // before scheduleAutoHide or message 2 uses it.
        uiHandler = new Handler();
        controlContainer.setListener(this);
        topContainer.setListener(this);
        // The no-network overlay works as a retry button. It asks the listener to play only once
        // media data has been set.
        noNetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaData == null) {
                    return;
                }
                if (playerListener != null) {
                    playerListener.onPlay(true);
                }
            }
        });
        // A background thread serves play-position work. Message 0 deletes the saved position of a
        // PlayData, message 1 stores a PlayRecord's position, and message 2 ends the loading
        // grace period.
        positionThread = new HandlerThread("positionHandlerThread");
        positionThread.start();
        positionHandler = new Handler(positionThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each message runs inside its own try block, so a failing database call or a
                // wrong payload type is printed and the looper keeps serving later messages.
                super.handleMessage(msg);
                try {
                    if (msg.what == 0) {
                        PlayData record = (PlayData) msg.obj;
                        // A deletion is skipped when the content id is empty or the item is live,
                        // since live items never have a saved position (loadPosition returns 0 for
                        // them).
                        if (!TextUtils.isEmpty(record.getContId()) && !record.isLive()) {
                            PlayPositionDao.getInstance().deleteByContId(record.getContId());
                        }
                    } else if (msg.what == 1) {
                        PlayRecord record = (PlayRecord) msg.obj;
                        PlayData media = record.getMedia();
                        if (!media.isLive()) {
                            PlayPosition playPosition = new PlayPosition();
                            playPosition.contId = media.getContId();
                            playPosition.position = record.getPosition();
                            PlayPositionDao.getInstance().savePosition(playPosition);
                        }
                    } else if (msg.what == 2) {
                        // View state must be changed on the UI thread, so the end of the 500 ms
                        // window is posted back through uiHandler rather than run on the position
                        // thread.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 开始播放500ms后恢复loading的显示
                                loadState = stateNone;
                                if (loadingShown) {
                                    showLoading(true);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlay();
            }
        });
        // One linear full turn every 2 s, restarting without end. It is started and cancelled only
        // by showLoading.
        loadingAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f);
        loadingAnimator.setDuration(2000);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /** Ends the position thread when the page lets the view go; positions sent before are still saved. */
    public void releasePositionThread() {
        positionThread.quitSafely();
    }

    /**
     * Created on demand by showShareFinish and added at full size. play() detaches it and sets it
     * to null, so each new playback starts without it.
     */
    private PlayShareFinishNormalContainer shareFinishContainer;

    @Override
    protected void play(MediaItem item, long position, boolean autoStart) {
        // Only a play() that finds loadState at stateNone arms message 2. A second play within the
        // 500 ms window does not extend it.
        if (loadState == stateNone) {
            loadState = statePlaying;
            positionHandler.sendEmptyMessageDelayed(2, 500);
        }
        if (shareFinishContainer != null && shareFinishContainer.getParent() != null) {
            ((ViewGroup) shareFinishContainer.getParent()).removeView(shareFinishContainer);
            shareFinishContainer = null;
        }
        // The overlays are updated after the base class has started the item. The no-network
        // overlay is hidden, and the mobile-data tip may show.
        super.play(item, position, autoStart);
        noNetContainer.setVisibility(View.INVISIBLE);
        showMobileDataTips(true);

        // The cover image shows only for an auto-started item with a cover URL that is not in
        // vertical or fullscreen mode. onInfo and onError hide it again.
        if (autoStart && !TextUtils.isEmpty(mediaData.getCoverUrl()) && !PlayerTypes.ScreenMode.VERTICAL.equals(screenMode) && !PlayerTypes.ScreenMode.FULLSCREEN.equals(screenMode)) {
            coverImage.setVisibility(VISIBLE);
            Logger.debug("*******", "path: " + mediaData.getCoverUrl());
            FrescoImageLoader.loadImageScaled(coverImage, mediaData.getCoverUrl(), ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            coverImage.setVisibility(INVISIBLE);

        }
        // This switches the play button to its pause icon through the override below.
        notifyPlayState(PlayerTypes.PlayState.PLAY);
    }

    @Override
    public void setScreenMode(PlayerTypes.ScreenMode liveVideoViewMode) {
        // Every mode change first hides the top bar, the bottom controls, the play button, the
        // volume and brightness panels and any seek overlay. The next tap then shows controls laid
        // out for the new mode.
        super.setScreenMode(liveVideoViewMode);
        controlContainer.applyLayoutMode(liveVideoViewMode);
        topContainer.setVisibility(View.GONE);
        controlContainer.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        if (!inList) {
            hideBottomProgress(true);
        }
        if (volumeContainer != null) {
            volumeContainer.hide();
        }
        if (brightnessContainer != null) {
            brightnessContainer.hide();
        }
        if (seekContainer != null && seekContainer.getVisibility() == View.VISIBLE) {
            seekContainer.setVisibility(View.INVISIBLE);
        }

        // Fullscreen and vertical modes make the activity fullscreen and hide the system UI. The
        // other modes, except NORMAL, leave fullscreen; NORMAL leaves the window flags as they
        // are.
        if (liveVideoViewMode.equals(PlayerTypes.ScreenMode.FULLSCREEN) || liveVideoViewMode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
            if (getContext() instanceof Activity) {
                ScreenUtils.setFullScreen((Activity) getContext(), true);
                ScreenUtils.setSystemUiVisible(getContext(), false, liveVideoViewMode.equals(PlayerTypes.ScreenMode.VERTICAL));
            }
        } else {
            if (getContext() instanceof Activity && !liveVideoViewMode.equals(PlayerTypes.ScreenMode.NORMAL)) {
                ScreenUtils.setFullScreen((Activity) getContext(), false);
                ScreenUtils.setSystemUiVisible(getContext(), true, liveVideoViewMode.equals(PlayerTypes.ScreenMode.VERTICAL));
            }
        }


        // When the view leaves fullscreen outside a list, an open share overlay is removed and
        // playback resumes, so the video is not left waiting behind a closed overlay.
        if (liveVideoViewMode.equals(PlayerTypes.ScreenMode.INLIST) || liveVideoViewMode.equals(PlayerTypes.ScreenMode.NORMAL)) {
            // 列表中则隐藏
            playButton.setVisibility(View.INVISIBLE);
            operationMsg.setVisibility(View.GONE);

            if (!inList) {
                if (playerListener != null) {
                    playerListener.setControlVisibility(View.GONE);
                }
                if (shareContainer != null) {
                    removeShareView();
                    resumePlay();
                }
            }
        }

        if (liveVideoViewMode.equals(PlayerTypes.ScreenMode.NORMAL)) {
            // NORMAL sizes the video to a 16:9 box the width of the screen. For example, 1080 px
            // gives a height of 1080 * 9 / 16 = 607 px, rounded down by integer division.
            videoView.setLayoutSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 9 / 16);
        }
    }

    @Override
    public void notifyPlayState(PlayerTypes.PlayState state) {
        super.notifyPlayState(state);
        if (playButton != null) {
            // While playing, the button offers pause; in any other state it offers play.
            playButton.setImageResource(state.equals(PlayerTypes.PlayState.PLAY) ? R.drawable.icon_control_pause : R.drawable.icon_control_play);
        }
    }

    /**
     * Payload of position message 1. The handler reads media and position only and saves the
     * position when the media is not live.
     */
    class PlayRecord {
        private PlayData media;
        private String url;
        private long position;
        private boolean finished;

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public String getUrl() {
            return url;
        }

        public PlayData getMedia() {
            return media;
        }

        public boolean getFinished() {
            return finished;
        }

        public void setMedia(PlayData media) {
            this.media = media;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getPosition() {
            return position;
        }

        public void setPosition(long position) {
            this.position = position;
        }
    }

    public void setTouchLocked(boolean touchLocked) {
        this.touchLocked = touchLocked;
    }

    /**
     * Lets the page clear the vertical-drag flag that onInterceptTouchEvent or onScroll set once
     * it has handled the swipe.
     */
    public void setDraggingVertical(boolean isGestureDown) {
        this.draggingVertical = isGestureDown;
    }

    public boolean getDraggingVertical() {
        return draggingVertical;
    }

    public boolean getControlsLocked() {
        return controlsLocked;
    }

    public void setControlsLocked(boolean controlsLocked) {
        this.controlsLocked = controlsLocked;
    }

    public void refreshTop() {
        if (topContainer != null) {
            topContainer.refresh();
        }
    }

    /**
     * The live flag is passed on to the render view, the top bar and the controls. The bottom
     * progress bar is removed for live streams; passing false does not bring it back.
     */
    public void setLive(boolean live) {
        this.live = live;
        videoView.setLive(live);
        topContainer.setLive(live);
        controlContainer.setLiveMode(live);
        if (live) {
            bottomProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackClick() {
        // Back is handled only when the view is hosted by a PlayActivity; in any other context the
        // click does nothing.
        if (getContext() instanceof PlayActivity) {
            ((PlayActivity) getContext()).goBack();
        }
    }

    @Override
    public void shareToWeibo() {
        // Each share path first removes the share overlay. Without share info, or without the
        // needed app installed, it falls back to onError, which resumes playback and shows the
        // failure toast. The Weibo path needs no installed app.
        removeShareView();
        if (playerData.getShareInfo() != null) {
            ShareUtils.shareByType((Activity) getContext(), 3, playerData.getShareInfo().getTitle(), playerData.getShareInfo().getSummary(), playerData.getShareInfo().getShareUrl(), playerData.getShareInfo().getImageUrl(), this);
        } else {
            onError();
        }
    }

    @Override
    public void shareToQq() {
        removeShareView();
        // QQ sharing needs both an installed QQ app and share info.
        if (ColorUtils.isQqInstalled(BaseApplication.getInstance()) && playerData.getShareInfo() != null) {
            ShareUtils.shareByType((Activity) getContext(), 5, playerData.getShareInfo().getTitle(), playerData.getShareInfo().getSummary(), playerData.getShareInfo().getShareUrl(), playerData.getShareInfo().getImageUrl(), this);
        } else {
            onError();
        }
    }

    @Override
    public void shareToFriend() {
        removeShareView();
        // WeChat friend sharing and WeChat sharing, below, make the same install and share-info
        // checks and differ only in the type code passed on.
        if (CommonUtils.isWeChatInstalled(BaseApplication.getInstance()) && playerData.getShareInfo() != null) {
            ShareUtils.shareByType((Activity) getContext(), 2, playerData.getShareInfo().getTitle(), playerData.getShareInfo().getSummary(), playerData.getShareInfo().getShareUrl(), playerData.getShareInfo().getImageUrl(), this);
        } else {
            onError();
        }
    }

    @Override
    public void shareToWechat() {
        removeShareView();
        if (CommonUtils.isWeChatInstalled(BaseApplication.getInstance()) && playerData.getShareInfo() != null) {
            ShareUtils.shareByType((Activity) getContext(), 1, playerData.getShareInfo().getTitle(), playerData.getShareInfo().getSummary(), playerData.getShareInfo().getShareUrl(), playerData.getShareInfo().getImageUrl(), this);
        } else {
            onError();
        }
    }

    @Override
    public void resumePlay() {
        // Playback is resumed only with a listener and when getPlayerState() returns 3. The render
        // display mode is set before the listener is asked to play.
        resetPlayState();
        if (playerListener != null && getPlayerState() == 3) {

            videoView.setDisplayMode(0);
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                if (player.getDuration() > 0 && player.getBufferPercentage() > player.getCurrentPosition() * 100L / player.getDuration()) {
                    playerListener.onPlay(true);
                } else {
                    playerListener.onPlay(true);
                }
            } else {
                playerListener.onPlay(true);
            }

        }
    }

    @Override
    public boolean removeShareView() {
        // The field is set to null even when the overlay was never attached, so the next onNext
        // builds a new one. The result tells whether an attached overlay was actually removed.
        boolean dismissed = false;
        if (shareContainer != null && shareContainer.getParent() != null) {
            dismissed = true;
            ((ViewGroup) shareContainer.getParent()).removeView(shareContainer);
        }
        shareContainer = null;
        return dismissed;
    }

    /**
     * Resumes only when an overlay really was removed, so a caller such as a back handler can use
     * the return value to know whether the press was consumed.
     */
    public boolean closeShare() {
        boolean dismissed = removeShareView();
        if (dismissed) {
            resumePlay();
        }
        return dismissed;
    }

    /**
     * Live streams restart from position 0. On-demand video restarts at the current position,
     * which is cached in lastPosition first. autoStart is false, so play() shows no cover image.
     */
    public void reloadCurrent() {
        resetPlayState();
        if (live) {
            play(playerData.getSelectedItem(), 0L, false);
        } else {
            lastPosition = player.getCurrentPosition();
            play(playerData.getSelectedItem(), lastPosition, false);
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void startPlayback(boolean autoPlay) {
        try {
            // The saved bitrate is copied into PlayerConfig.videoBit before findIndex picks an
            // item from the media's list. Any failure is only printed, and nothing plays.
            PlayerConfig.videoBit = AppSettings.getInstance().getVideoBit();
            playAt(PlayerConfig.findIndex(mediaData.getItems()), loadPosition(mediaData.getContId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pendingIndex is recorded even when the index is out of range. Playback starts, auto-started,
     * only for an index from 0 to size - 1.
     */
    protected void playAt(int position, long msec) {
        pendingIndex = position;
        if (position >= 0 && position < mediaData.getItems().size()) {
            mediaData.setSelectedIndex(pendingIndex);
            play(mediaData.getSelectedItem(), msec, true);
        }
    }

    private int pendingIndex;

    @Override
    public void onQualitySelected(int index) {
        // The chosen definition is saved as the preferred bitrate even when it is the item already
        // playing. In that case playback just resumes; otherwise the new index is selected and
        // reloadCurrent restarts at the current position.
        AppSettings.getInstance().setVideoBit(BitrateUtils.toBit(((MediaItem) playerData.getItems().get(index)).getDefinition()));
        removeShareView();
        MediaItem item = (MediaItem) playerData.getItems().get(index);
        if (playerData.getSelectedItem().isSame(item)) {
            resumePlay();
            return;
        }
        pendingIndex = index;
        playerData.setSelectedIndex(index);
        reloadCurrent();
    }

    @Override
    public void onSeek(PlayerTypes.SeekAction action, int progress) {
        scheduleAutoHide();
        if (action.equals(PlayerTypes.SeekAction.START)) {
            seeking = true;
            stopProgressTimer();
        } else if (action.equals(PlayerTypes.SeekAction.STOP)) {
            seeking = false;
            startProgressTimer();
            seekTo(progress * this.duration / 100L);
        } else {
            long duration = this.duration;
            long newPosition = progress * duration / 100L;
            controlContainer.updateTimes(newPosition / 1000L * 1000L, duration);
        }
    }

    /**
     * This is skipped while paused or when duration is 0, which also avoids dividing by zero. The
     * position comes from the lastPosition cached by refreshProgress: 30000 of 120000 gives
     * progress 25. The buffer percentage drives the secondary bar.
     */
    public void updateBufferProgress() {
        if (player != null && duration != 0L) {
            if (!player.isPlaying()) {
                return;
            }
            int buffer = player.getBufferPercentage();
            int progress = (int) (lastPosition * 100L / duration);
            controlContainer.setSeekValues(progress, buffer);
            bottomProgress.setProgress(progress);
            bottomProgress.setSecondaryProgress(buffer);
        }
    }

    @Override
    public void refreshProgress() {
        // While paused, neither the shown time nor lastPosition changes, so the bars stay where
        // playback stopped.
        if (!player.isPlaying()) {
            return;
        }
        // lastPosition is cached here and read by updateBufferProgress. It changes only while
        // playing.
        long position = lastPosition = player.getCurrentPosition();
        controlContainer.updateTimes(position, duration);
        updateBufferProgress();
    }

    public void onPlaybackStopped() {
        stop();
    }

    protected void setControlsVisible(boolean visible) {
        if (visible) {
            animateControls(true);
        } else {
            animateControls(false);
        }
    }

    /**
     * Removing before posting leaves exactly one hide pending, 3000 ms after the latest call.
     * Repeated calls therefore extend the time rather than stacking.
     */
    protected void scheduleAutoHide() {
        uiHandler.removeCallbacks(hideControlsRunnable);
        uiHandler.postDelayed(hideControlsRunnable, 3000);
    }

    protected void cancelAutoHide() {
        uiHandler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * Android's Animator.cancel calls onAnimationCancel and then onAnimationEnd, so the cancelled
     * fade's final alpha and visibility are applied here, at once. A fade that has already
     * finished is left in the field.
     */
    protected void cancelFadeAnimation() {
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
    }

    protected void animateControls(final boolean visible) {
        // Cancelling first matters. A cancelled hide fade sets the views invisible in its
        // listeners, and that must happen before this show sets them visible again, not after.
        cancelFadeAnimation();
        if (visible) {
            if (playerListener != null) {
                playerListener.setControlVisibility(View.VISIBLE);
            }
            playButton.setVisibility(View.VISIBLE);
            // The top bar is shown only in fullscreen and vertical modes; in other modes it stays
            // invisible even though it fades with the rest.
            if (screenMode.equals(PlayerTypes.ScreenMode.FULLSCREEN) || screenMode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
                topContainer.setVisibility(View.VISIBLE);
                topContainer.refresh();
            } else {
                topContainer.setVisibility(View.INVISIBLE);
            }
            // A live stream in fullscreen or vertical mode keeps the bottom controls hidden and
            // shows only the play button and top bar.
            if (live) {
                if (screenMode.equals(PlayerTypes.ScreenMode.FULLSCREEN) || screenMode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
                    controlContainer.setVisibility(View.INVISIBLE);
                } else {
                    controlContainer.setVisibility(View.VISIBLE);
                }
            } else {
                controlContainer.setVisibility(View.VISIBLE);
            }
            fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    playButton.setAlpha(alpha);
                    topContainer.setAlpha(alpha);
                    controlContainer.setAlpha(alpha);
                }
            });
            // When the show fade ends, the bottom bar is hidden and the 3 s auto-hide is armed. If
            // the fade is cut short, full alpha is restored first, so the controls are not left
            // half transparent.
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideBottomProgress(false);
                    scheduleAutoHide();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    playButton.setAlpha(1);
                    topContainer.setAlpha(1);
                    controlContainer.setAlpha(1);
                    hideBottomProgress(false);
                    scheduleAutoHide();
                }
            });
            fadeAnimator.setDuration(300);
            fadeAnimator.start();
        }
        if (!visible) {
            if (playerListener != null) {
                playerListener.setControlVisibility(View.GONE);
            }
            // The views stay visible while they fade. At the end, or on cancel, alpha is reset to
            // 1 before they turn invisible, so nothing is left at a partial alpha.
            fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    playButton.setAlpha(alpha);
                    topContainer.setAlpha(alpha);
                    controlContainer.setAlpha(alpha);
                }
            });
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playButton.setAlpha(1);
                    topContainer.setAlpha(1);
                    controlContainer.setAlpha(1);
                    playButton.setVisibility(View.INVISIBLE);
                    topContainer.setVisibility(View.INVISIBLE);
                    controlContainer.setVisibility(View.INVISIBLE);
                    hideBottomProgress(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    playButton.setAlpha(1);
                    topContainer.setAlpha(1);
                    controlContainer.setAlpha(1);
                    playButton.setVisibility(View.INVISIBLE);
                    topContainer.setVisibility(View.INVISIBLE);
                    controlContainer.setVisibility(View.INVISIBLE);
                    hideBottomProgress(true);
                }
            });
            fadeAnimator.setDuration(300);
            fadeAnimator.start();
        }
    }

    /**
     * Posted by scheduleAutoHide. It starts the hide fade 3 s after the controls were last shown
     * or touched.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    /**
     * The argument is not read; the bar is always set invisible.
     */
    public void hideBottomProgress(boolean fromControl) {
        bottomProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onControlShown(boolean visible) {

    }

    public void onVolumeChanged() {

    }

    @Override
    public void setLocked(boolean locked) {

    }

    @Override
    public void onCollectClick() {

    }

    public void onPauseClick() {

    }

    @Override
    public void onClose() {

    }

    /**
     * Shows the bottom controls at once, with no fade. It removes the thin bottom bar from layout
     * and arms the auto-hide.
     */
    public void showControls() {
        controlContainer.setVisibility(View.VISIBLE);
        bottomProgress.setVisibility(View.GONE);
        if (playerListener != null) {
            playerListener.setControlVisibility(View.VISIBLE);
        }
        scheduleAutoHide();
    }

    @Override
    public void hideShare() {
        scheduleAutoHide();
    }

    /**
     * This acts only for list playback with sharing enabled. The overlay is built and attached at
     * MATCH_PARENT size once; its title and screen mode are refreshed on every call.
     */
    public void showShareFinish(boolean show) {

        if (inList && !shareDisabled) {
            if (shareFinishContainer == null) {
                shareFinishContainer = new PlayShareFinishNormalContainer(getContext());
                shareFinishContainer.setListener(this);
                if (shareFinishContainer.getParent() == null) {
                    addView(shareFinishContainer, -1, -1);
                }
            }

            shareFinishContainer.updateFullscreenInfo(screenMode, mediaData.getTitle());

            if (show) {
                shareFinishContainer.setVisibility(View.VISIBLE);
            } else {
                shareFinishContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The tip shows once while playing, when the global flag is set and LiVideoApplication.netType
     * is 1. Clearing the flag keeps later calls from showing it again. Items whose definition is
     * "local" get no tip. The tip hides itself after 3000 ms, and any call with false hides it at
     * once.
     */
    public void showMobileDataTips(boolean isMediaPlaying) {
        if (isMediaPlaying && LiVideoApplication.needShowMobileTips && LiVideoApplication.netType == 1) {
            if (threeGTips != null && !"local".equals(playerData.getSelectedItem().getDefinition())) {
                LiVideoApplication.needShowMobileTips = false;
                threeGTips.setVisibility(View.VISIBLE);
                threeGTips.setText(CommonUtils.getFormattedString(R.string.tips_3g_no_size));
                threeGTips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        threeGTips.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        } else {
            if (threeGTips != null) {
                threeGTips.setVisibility(GONE);
            }
        }
    }

    /**
     * 点击播放或暂停按钮
     */
    @Override
    public void togglePlay() {
        // The same live and on-demand split as onDoubleTap. Every non-playing path goes through
        // playerListener.onPlay(true), so the page decides how playback restarts.
        if (player != null && player.isPlaying()) {
            if (live) {// 直播则停止播放
                player.stopPlayback();
                onPlaybackStopped();
                stoppedByUser = true;
            } else {
                pause();
            }
        } else {
            if (playerListener != null && player != null && player.isInPlaybackState()) {
                if (player.getDuration() > 0 && player.getBufferPercentage() > player.getCurrentPosition() * 100L / player.getDuration()) {
                    playerListener.onPlay(true);
                } else {
                    playerListener.onPlay(true);
                }
            } else {
                if (playerListener != null) {
                    playerListener.onPlay(true);
                }
            }
        }
    }

    /**
     * Retry goes through the same listener call as a play tap.
     */
    public void onRetry() {
        if (playerListener != null) {
            playerListener.onPlay(true);
        }
    }

    protected TextView operationMsg;
    protected TextView threeGTips;

    /**
     * Removing the pending hide before posting it again gives each new message its full 3 s, even
     * when messages follow each other quickly.
     */
    public void showOperationMsg(boolean show, String msg) {
        if (operationMsg == null) {
            return;
        }
        if (show) {
            operationMsg.removeCallbacks(hideMsgRunnable);
            operationMsg.setVisibility(View.VISIBLE);
            operationMsg.setText(msg);
            operationMsg.postDelayed(hideMsgRunnable, 3000);
        } else {
            operationMsg.setVisibility(View.GONE);
        }
    }

    private Runnable hideMsgRunnable = new Runnable() {
        @Override
        public void run() {
            operationMsg.setVisibility(View.GONE);
        }
    };

    /**
     * The flag is recorded even when drawing is skipped, so message 2 can apply it later. Each
     * shown call re-arms the 10 s message 0 on controlHandler.
     */
    @Override
    public void showLoading(Boolean flag) {
        loadingShown = flag;

        if (flag) {
            // During the 500 ms window after play() the call returns here. The play button is
            // hidden only when the spinner is actually shown.
            if (loadState == statePlaying) {
                return;
            }
            playButton.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            if (loadingAnimator != null && !loadingAnimator.isRunning()) {
                loadingAnimator.start();
            }

            controlHandler.removeMessages(0);
            controlHandler.sendEmptyMessageDelayed(0, 10 * 1000);


        } else {
            if (loadingAnimator != null && loadingAnimator.isRunning()) {
                loadingAnimator.cancel();
            }
            loadingView.setVisibility(View.INVISIBLE);
            controlHandler.removeMessages(0);
        }
    }

    public void setMargin(int margin) {

    }

    @Override
    public void setSeeking(boolean isSeeking) {

    }

    public void setSeekDisabled(boolean seekDisabled) {
        this.seekDisabled = seekDisabled;
    }

    public void setVerticalGestureDisabled(boolean verticalGestureDisabled) {
        this.verticalGestureDisabled = verticalGestureDisabled;
    }

    /**
     * Any running fade is cancelled first, so its listeners cannot change the controls after they
     * are set GONE. The listener then hides its own controls and receives the chosen index.
     */
    public void selectRecommend(int position) {
        cancelFadeAnimation();
        controlContainer.setVisibility(View.GONE);
        if (playerListener != null) {
            playerListener.setControlVisibility(View.GONE);
            playerListener.onSelect(position);
        }
    }

    @Override
    public void toggleControls() {

    }

    @Override
    public void onNext() {
        // Closes the controls and stops the auto-hide timer, then attaches the share overlay at
        // full size the first time. Every call resets its title and listener.
        setControlsVisible(false);
        cancelAutoHide();
        hideControllers();
        if (shareContainer == null) {
            shareContainer = new PlayShareContainer(getContext());
            if (shareContainer.getParent() == null) {
                addView(shareContainer, -1, -1);
            }
        }
        shareContainer.setTitle(mediaData.getTitle());
        shareContainer.setListener(this);
    }

    @Override
    public void onReplay() {
        // Restarting is left to the listener; no player state is changed here.
        if (playerListener != null) {
            playerListener.onPlayerRestart();
        }
    }

    @Override
    public void onPrevious() {

    }

    @Override
    public PlayData getVideoData() {

        return mediaData;
    }


    @Override
    public void onError2() {
        // Routed through onError(int, int) with zero codes, so the no-network overlay is shown.
        onError(0, 0);
    }


    @Override
    public void onSuccess() {
        // After any share result, the system UI is hidden again in vertical and fullscreen modes.
        // Playback resumes only outside lists. A cancelled share shows the same failure toast as
        // onError.
        if (screenMode.equals(PlayerTypes.ScreenMode.VERTICAL) || screenMode.equals(PlayerTypes.ScreenMode.FULLSCREEN)) {
            ScreenUtils.setSystemUiVisible(getContext(), false, screenMode.equals(PlayerTypes.ScreenMode.VERTICAL));
        }
        if (!inList) {
            resumePlay();
        }
        CommonUtils.showToastById(R.string.share_success);
    }

    @Override
    public void onError() {
        if (screenMode.equals(PlayerTypes.ScreenMode.VERTICAL) || screenMode.equals(PlayerTypes.ScreenMode.FULLSCREEN)) {
            ScreenUtils.setSystemUiVisible(getContext(), false, screenMode.equals(PlayerTypes.ScreenMode.VERTICAL));
        }
        if (!inList) {
            resumePlay();
        }
        CommonUtils.showToastById(R.string.share_fail);

    }

    @Override
    public void onCancel() {
        if (screenMode.equals(PlayerTypes.ScreenMode.VERTICAL) || screenMode.equals(PlayerTypes.ScreenMode.FULLSCREEN)) {
            ScreenUtils.setSystemUiVisible(getContext(), false, screenMode.equals(PlayerTypes.ScreenMode.VERTICAL));
        }
        if (!inList) {
            resumePlay();
        }
        CommonUtils.showToastById(R.string.share_fail);

    }

    @Override
    public boolean onError(int what, int extra) {
        // On a player error the cover and bottom controls are hidden and the no-network overlay is
        // shown. Tapping that overlay retries through the listener.
        if (coverImage != null) {
            coverImage.setVisibility(View.INVISIBLE);
        }
        noNetContainer.setVisibility(View.VISIBLE);
        controlContainer.setVisibility(View.INVISIBLE);
        return super.onError(what, extra);
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // The cover is dropped once the first frame renders or buffering ends, so it never hides a
        // playing picture.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (coverImage != null) {
                    coverImage.setVisibility(View.INVISIBLE);
                }
                break;

        }
        return super.onInfo(what, extra);
    }

    /**
     * Set in onDown, updated while a seek drag moves, and applied on ACTION_UP. The target always
     * stays from 0 to duration.
     */
    private long seekStartPosition;
    private long seekTargetPosition;
    private float seekRatio;

    /**
     * Start point and axis state of the current gesture, used only by the intercept logic for
     * vertical list playback.
     */
    float downX;
    float downY;
    boolean horizontalMoved;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //列表中的竖屏播放可以滑动，这时候需要拦截点击事件
        if (screenMode != null && screenMode.equals(PlayerTypes.ScreenMode.VERTICAL) && inList) {
            // horizontalMoved stays set for the rest of the gesture. Once x passes the slop, later
            // vertical movement is no longer intercepted and goes on to the children.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                horizontalMoved = false;
                downX = ev.getX();
                downY = ev.getY();
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    horizontalMoved = true;
                }
                if (Math.abs(ev.getY() - downY) > touchSlop && !horizontalMoved) {
                    draggingVertical = true;
                    // Intercepting takes the rest of the gesture from the children, and
                    // draggingVertical tells the page that a vertical swipe is under way.
                    return true;
                }
            }
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (player == null) {
            return super.onTouchEvent(event);
        }
        // 直播未在播放状态，且不是用户主动停止
        if (live && !player.isInPlaybackState() && !stoppedByUser) {
            // Returning false here, including on ACTION_DOWN, declines the gesture. A loading live
            // stream therefore ignores taps until it plays or the user has stopped it.
            return false;
        }

        // The progress timer restarts on every lift of the finger. A finished drag consumes the
        // event here and does not reach the detector.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startProgressTimer();
            if (seeking) {
                // The seek is applied only if the seek overlay is still visible and the stream is
                // not live. The overlay is hidden in any case.
                if (seekContainer != null && seekContainer.getVisibility() == View.VISIBLE && !live) {
                    seekTo(seekTargetPosition);
                }
                if (seekContainer != null && seekContainer.getVisibility() == View.VISIBLE) {
                    seekContainer.setVisibility(View.INVISIBLE);
                }
                seeking = false;
                scheduleAutoHide();
                return true;
            }
            if (draggingBrightness) {
                draggingBrightness = false;
                // In list mode the brightness panel is not hidden here, only the flag is cleared;
                // the volume case below does the same.
                if (PlayerTypes.ScreenMode.INLIST.equals(screenMode)) {
                    return true;
                }
                if (brightnessContainer != null) {
                    brightnessContainer.hide();
                }
                return true;
            }
            if (draggingVolume) {
                draggingVolume = false;
                if (PlayerTypes.ScreenMode.INLIST.equals(screenMode)) {
                    return true;
                }
                if (volumeContainer != null) {
                    volumeContainer.hide();
                }
                return true;
            }
        }
        // Taps, double taps, scrolls, and lifts that end no drag all go to the detector, which is
        // what lets a tap with no movement count as a tap.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Clears pendingIndex and stoppedByUser. The stop block runs only if playback was started,
     * and keepProgress leaves the bars and time untouched. Exceptions are dropped.
     */
    @Override
    public void stop() {
        try {
            pendingIndex = -1;
            resetPlayState();
            stoppedByUser = false;
            showLoading(false);
            hideBottomProgress(false);
            collectAnim.setVisibility(GONE);
            if (player != null && started) {
                videoView.setDisplayMode(0);
                started = false;
                stopProgressTimer();
                PlayerUtils.releaseAudioFocus(getContext());
                if (!keepProgress) {
                    controlContainer.setSeekValues(0, 0);
                    bottomProgress.setProgress(0);
                    bottomProgress.setSecondaryProgress(0);
                    controlContainer.updateTimes(0L, 0L);
                }
                // stopPlayback is called only once media data has been set. The progress timer is
                // stopped on both sides of it.
                if (player != null && mediaData != null) {
                    player.stopPlayback();
                }
                stopProgressTimer();
            }
        } catch (Exception e1) {
        }
    }

    @Override
    public void onCompletion() {
        // The seek overlay is hidden before the base class handles completion, so it cannot stay
        // on screen over the end state.
        if (seekContainer != null && seekContainer.getVisibility() == View.VISIBLE) {
            seekContainer.setVisibility(View.INVISIBLE);
        }
        super.onCompletion();
        hideBottomProgress(false);
        topContainer.setVisibility(View.INVISIBLE);
        controlContainer.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        // At the end, the share-finish overlay is hidden if it exists and controls are locked.
        // Otherwise, with a usable network and a non-empty item list, the first recommendation is
        // selected; failing that, the share-finish overlay is shown.
        if (shareFinishContainer != null && getControlsLocked()) {
            shareFinishContainer.setVisibility(View.INVISIBLE);
        } else if (CommonUtils.isNetworkAvailableForPlay() && playerData.getItems() != null && playerData.getItems().size() != 0) {
            selectRecommend(0);
        } else {
            showShareFinish(true);
        }
    }

    /**
     * Live items and database failures both give 0, so playback then starts at the beginning. The
     * method is synchronized on the view.
     */
    public synchronized long loadPosition(String contId) {
        try {
            if (live) {
                return 0;
            }
            return PlayPositionDao.getInstance().getPosition(contId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onNetChanged(Intent intent) {
        // A NetChangeBean whose current status is 1 shows the mobile-data tip again.
        // showMobileDataTips still checks its global flags.
        super.onNetChanged(intent);
        NetChangeBean netChangeBean = (NetChangeBean) intent.getSerializableExtra("netChangeBean");
        if (netChangeBean != null && netChangeBean.getCurrentStatus() == 1) {
            showMobileDataTips(true);
        }
    }
}
