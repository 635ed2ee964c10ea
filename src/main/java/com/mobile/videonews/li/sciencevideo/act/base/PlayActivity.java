/*
 * Abstract player activity over BaseListPlayAty that drives a VodMediaPlayView through a
 * NetCheckPlayer controller, overlays a comment fragment above the player, and keeps the system
 * bars in step with the player's screen mode. setViewStatus calls setupPlayer, which builds the
 * controller and the comment container, and then adds a hidden background view to the same player
 * container. getPlayerContainer returns null here, so the comment container and background exist
 * only when a subclass returns a container. playContent feeds data to the view and controller, and
 * updateProgress reports each content id once it passes 80% playback.
 */
package com.mobile.videonews.li.sciencevideo.act.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.e_2;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.li.libaseplayer.base.PlayData;
import com.li.libaseplayer.base.MediaItem;
import com.li.libaseplayer.base.PlayItemFactory;
import com.li.libaseplayer.base.PlayerCallback;
import com.li.libaseplayer.base.PlayerConstants.ScreenMode;
import com.li.libaseplayer.base.PlayerController;
import com.livideo.player.util.PlayerManager;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.frag.comment.NormalCommentFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.player.NetCheckPlayer;
import com.mobile.videonews.li.sciencevideo.player.VodMediaPlayView;
import com.mobile.videonews.li.sciencevideo.player.live.LiveMediaPlayView;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerViewListener;
import com.mobile.videonews.li.sciencevideo.player.model.PlayerState;
import com.mobile.videonews.li.sciencevideo.player.model.SingleItem;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.util.ShareUtils;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public abstract class PlayActivity extends BaseListPlayAty implements PlayerViewListener, PlayerCallback {

    /**
     * Created at most once in setupPlayer with id frame_comment_id, which showComment uses as the
     * fragment target; showComment does nothing while this is null or detached.
     */
    private FrameLayout commentContainer;
    /**
     * Non-null from showComment until handleBack removes the fragment; isCommentShowing also
     * requires it to be visible.
     */
    private NormalCommentFrag commentFrag;
    private CommentVisibilityListener commentListener;


    @Override
    public void onSeekComplete(int percent) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingEnd() {

    }


    @Override
    protected RelativeLayout getPlayerContainer() {
        // With null here, setupPlayer, setViewStatus and showComment skip all container work.
        return null;
    }

    @Override
    public void releasePlayer() {
        // Super runs first; playerView is nulled last, and the many null guards in this class
        // treat a null view as "no player".
        super.releasePlayer();
        // The view's position thread ends after super's stop has handed it the last position.
        if (playerView instanceof VodMediaPlayView) {
            ((VodMediaPlayView) playerView).releasePositionThread();
        } else if (playerView instanceof LiveMediaPlayView) {
            ((LiveMediaPlayView) playerView).releasePositionThread();
        }
        playerView = null;
    }

    public PlayerController getPlayerHelper() {
        return playerController;
    }

    @Override
    protected BaseLiMediaPlayerView createPlayerView() {

        return new VodMediaPlayView(this);
    }

    @Override
    protected void setupPlayer() {
        // The NetCheckPlayer replaces the controller only when super produced a view, so a missing
        // view keeps whatever controller super left.
        super.setupPlayer();
        if (playerView != null) {
            playerController = new NetCheckPlayer(this);
            playerController.setListener(this);
        }
        // setViewStatus calls setupPlayer, so the null check keeps repeated setup from stacking
        // several comment containers in the player container.
        if (commentContainer == null && getPlayerContainer() != null) {
            commentContainer = new FrameLayout(this);
            commentContainer.setId(R.id.frame_comment_id);
            getPlayerContainer().addView(commentContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }


    }

    @Override
    protected boolean handleExtraIntent(Intent intent) {
        return false;
    }

    @Override
    protected boolean handleBack() {
        // The comment overlay takes back presses first: if the fragment declines, it is removed
        // and the dimmed background cleared. The bars are then re-derived, drawer swiping is
        // re-enabled and the listener is told the overlay closed. Both comment branches return
        // true, so a back press that closes comments never reaches super.
        if (isCommentShowing()) {
            if (commentFrag.handleBackPressed()) {
                return true;
            } else {
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.remove(commentFrag);
                t.commit();
                commentFrag = null;
                commentContainer.setBackgroundResource(R.color.transparent);
                setFullscreen2(false);
                // MainActivity is excluded, so its drawer swipe state is left as it was when
                // comments close.
                if (this instanceof PlayDetailActivity && !(this instanceof MainActivity)) {
                    ((PlayDetailActivity) this).setDrawerShown(true);
                }
                if (commentListener != null) {
                    commentListener.onCommentVisibilityChanged(false);
                }
                return true;
            }
        } else {
            return super.handleBack();
        }

    }

    public boolean isCommentShowing() {
        // A fragment that is added but hidden counts as not showing, so handleBack falls through
        // to super.
        return commentFrag != null && commentFrag.isVisible();
    }


    public boolean isPlayerHalfScreen() {

        // Used with isPlaying2 by the swipe listener; a view that is not VISIBLE never qualifies,
        // whatever its state.
        return playerView != null && playerView.getVisibility() == View.VISIBLE && playerView.getPlayerState() == 4;
    }

    public boolean isPlaying2() {
        // Playback comes from the global PlayerManager, so a hidden view reports false even while
        // audio is playing.
        return playerView != null && playerView.getVisibility() == View.VISIBLE && PlayerManager.getInstance().isPlaying();
    }



    @Override
    public void onPlayProgressTick(int percent) {
        super.onPlayProgressTick(percent);
        if (playerView == null) {
            return;
        }
        // Only NORMAL mode re-applies the bar state; setFullscreen2 then decides from the mode,
        // not from the false passed here.
        if (ScreenMode.NORMAL.equals(playerView.getScreenMode())) {
            setFullscreen2(false);
        }
    }


    @Override
    public void resumePlay(boolean continuePlay) {
        Logger.debug("******", "goOnPlay: " + playerView.getScreenMode());
        super.resumePlay(continuePlay);
        if (playerView == null) {
            return;
        }
        if (ScreenMode.NORMAL.equals(playerView.getScreenMode())) {
            setFullscreen2(false);
        }
    }

    /**
     * isFull is not read. For example, VERTICAL on a notched screen switches the status-bar text
     * mode; VERTICAL without a notch goes fullscreen; NORMAL calls setFullScreen(false);
     * FULLSCREEN calls setFullScreen(true).
     */
    public void setFullscreen2(boolean isFull){
        if (playerView == null) {
            return;
        }
        if (playerView.getScreenMode().equals(ScreenMode.VERTICAL)) {
            if (ScreenUtils.hasNotch()) {
                ScreenUtils.setStatusBarTextMode((Context) this, false, true);
            } else {
                ScreenUtils.setFullScreen((Context) this, true);
            }
        } else{
            ScreenUtils.setFullScreen((Context) this, playerView.getScreenMode().equals(ScreenMode.FULLSCREEN));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are handed over before the normal result dispatch in super.
        ShareUtils.onActivityResult2(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPlayCompleted() {
        super.onPlayCompleted();
        if (ScreenMode.NORMAL.equals(playerView.getScreenMode())) {
            setFullscreen2(false);
        }
    }



    @Override
    public void setViewStatus() {
        // The swipe listener is registered here before setupPlayer, so swipes are tracked even
        // when no player view gets built.
        super.setViewStatus();
        if (swipeBackHelper != null) {
            swipeBackHelper.c(false);
            swipeBackHelper.a(swipeListener);
        }
        setupPlayer();
        if (getPlayerContainer() != null) {
            // Added after setupPlayer's comment container, so in child order this background sits
            // above that container; it starts GONE.
            View bg = LayoutInflater.from(this).inflate(R.layout.include_pop_bg, getPlayerContainer(), false);
            bg.setVisibility(View.GONE);
            getPlayerContainer().addView(bg);
        }
    }

    @Override
    public void onViewAttached(ViewGroup parent, int childId, int orientation) {
        super.onViewAttached(parent, childId, orientation);
        if (swipeBackHelper != null) {
            swipeBackHelper.c(false);
        }
        // Each attach of the view passes false, matching the reset done in the swipe listener's
        // c().
        onControlsHide(false);
    }

    /**
     * Swipe-back callback: while a non-vertical player is playing or in state 4,
     * onControlsHide(true) is called shortly after the swipe starts unless it gets interrupted.
     */
    private e_2 swipeListener = new e_2() {

        // Read by the delayed runnable when it fires, not when it is posted, so a b() within the
        // 500 ms window cancels the pending hide.
        private boolean swipeLocked = false;

        @Override
        public void a() {
            if (playerView == null) {
                return;
            }
            // Vertical mode never schedules the hide, whatever the play state.
            if (!ScreenMode.VERTICAL.equals(playerView.getScreenMode())) {
                if (isPlaying2() || isPlayerHalfScreen()) {
                    // The hide runs 500 ms after a() and only if neither b() nor another lock set
                    // swipeLocked in the meantime.
                    playerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!swipeLocked) {
                                onControlsHide(true);
                            }
                        }
                    }, 500);

                }

            }


        }

        @Override
        public void b() {
            swipeLocked = true;
        }

        @Override
        public void a(float scrollPercent, int edgeFlag, boolean left) {

        }

        @Override
        public void c() {
            // Restores controls and unlocks, so the next a() can schedule a hide again.
            onControlsHide(false);
            swipeLocked = false;
        }
    };


    @Override
    public void setPlayerData(Object object) {
        super.setPlayerData(object);
        // Any non-SingleItem object clears the stored item, so a previous SingleItem never
        // outlives a new data set; the cast assumes the view's data is a PlayerState.
        if (playerView != null) {
            if (object instanceof SingleItem) {
                ((PlayerState) playerView.getVideoData()).setSingleItem((SingleItem) object);
            } else {
                ((PlayerState) playerView.getVideoData()).setSingleItem((SingleItem) null);
            }


        }
    }

    @Override
    public void setControlsVisible(boolean show) {
        if (playerView == null) {
            return;
        }
        super.setControlsVisible(show);
    }


    @Override
    public void playContent(PlayData baseVideoData, int index) {
        super.playContent(baseVideoData, index);
        if (playerView == null) {
            return;
        }
        if (baseVideoData != null) {
            // The previous index is passed before it is overwritten; for example, going from 2 to
            // 5 calls onDrawerSwitch(2).
            if (playIndex != index) {
                onDrawerSwitch(playIndex);
            }
            playIndex = index;
            playerView.reset();
            playerView.setPlayMode(playMode);
            PlayerManager.getInstance().setLooping(false);
            // A source counts as local only when the first item's definition is exactly "local";
            // empty or null lists select a network source.
            if (baseVideoData.getItems() != null && baseVideoData.getItems().size() != 0
                    && "local".equals(((MediaItem) baseVideoData.getItems().get(0)).getDefinition())) {
                playerController.setLocalSource(true);
            } else {
                playerController.setLocalSource(false);
            }


            playerView.setVideoData(baseVideoData);
            // Undoes any scaling left on the view, for example by a swipe or drawer animation,
            // before the new item is prepared.
            playerView.setScaleX(1);
            playerView.setScaleY(1);

            // The listener is set again before preparePlay so callbacks for this item reach this
            // activity.
            playerController.setListener(this);
            currentPlayItem = playerController.preparePlay(PlayItemFactory.create(playerView.getVideoData()));
            if (ScreenMode.NORMAL.equals(playerView.getScreenMode())) {
                setFullscreen2(false);
            }
        } else {
            // With null data, the item is rebuilt from whatever data the view already holds, with
            // no reset or mode change.
            currentPlayItem = playerController.preparePlay(PlayItemFactory.create(playerView.getVideoData()));
        }


    }

    @Override
    public boolean onPlayerTouch(float diffY, float diffPercent) {
        if (playerView != null) {
            playerView.getVisibility();
        }
        // Touches are never consumed here, so the player's own gesture handling always proceeds.
        return false;
    }

    /**
     * Holds the last reported id, so each content is reported once per run of playback; playing
     * another id and coming back reports it again.
     */
    private String lastContId = "";

    @Override
    public void updateProgress(long progress, long eclapse, int duration) {
        if (playerView==null||playerView.getVideoData()==null||TextUtils.isEmpty(playerView.getVideoData().getId())){
            return;
        }
        // For example, progress 85000 of eclapse 100000 gives 85, which is above 80 and triggers
        // the report; an eclapse of 0 gives 0 instead of dividing by zero.
        int percent = eclapse == 0 ? 0 : (int) (progress * 100 / eclapse);
        // report the content once more than 80% of it has been played
        if (percent > 80 && !lastContId.equals(playerView.getVideoData().getId())) {
            lastContId =playerView.getVideoData().getId();
            ApiRequests.reportPlayComplete(lastContId);


        }
    }

    /**
     * 显示评论
     *
     */
    public void showComment(ListContInfo info) {
        // Requires a content id and an attached container, because the fragment is added by the
        // container's id.
        if (info == null || TextUtils.isEmpty(info.getContId()) || commentContainer == null || commentContainer.getParent() == null) {
            return;
        }
        // Drawer swiping is disabled before the isCommentShowing check, so it happens even when
        // comments are already open.
        if (this instanceof PlayDetailActivity) {
            ((PlayDetailActivity) this).setDrawerShown(false);
        }
        if (isCommentShowing()) {
            return;
        }
        // Dims the container behind the sheet; handleBack sets it back to transparent.
        commentContainer.setBackgroundResource(R.color.black_p30);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        commentFrag = new NormalCommentFrag();
        Bundle b = new Bundle();
        // The same content id is stored under both keys the comment fragment may read.
        b.putString("postID", info.getContId());
        b.putString("contId", info.getContId());
        commentFrag.setArguments(b);
        ft.add(R.id.frame_comment_id, commentFrag);
        ft.show(commentFrag);
        // prepareShow runs before commit, while the fragment is only queued for adding.
        commentFrag.prepareShow();
        ft.commit();
        if (commentListener != null) {
            commentListener.onCommentVisibilityChanged(true);
        }
    }

    public void setCommentVisibilityListener(CommentVisibilityListener listener) {
        this.commentListener = listener;
    }

    /**
     * Notified with true after showComment commits and with false when handleBack removes the
     * fragment.
     */
    public interface CommentVisibilityListener {
        void onCommentVisibilityChanged(boolean show);
    }
}
