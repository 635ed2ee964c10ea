/*
 * Adds to the play activity a detail drawer fragment and a bottom progress strip with seek bar and
 * time labels. onItemSelected builds or reuses the drawer, takes the player view out of its parent
 * and passes arguments; back presses go to the comment overlay first, then the drawer.
 * createProgressView builds the strip, which fades in and out over 300 ms and auto-hides 3 s after
 * the last interaction through a shared Handler task. canShowProgress, true only with an item
 * listener and a drawer on its first page, gates progress updates, state forwarding and strip
 * visibility.
 */
package com.mobile.videonews.li.sciencevideo.act.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.b_2;
import com.li.libaseplayer.base.PlayerConstants.PlayState;
import com.li.libaseplayer.base.PlayerConstants.ScreenMode;
import com.li.libaseplayer.base.PlayerConstants.SeekAction;
import com.livideo.player.util.PlayerManager;
import com.livideo.player.util.TimeUtils;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.callback.ItemActionListener;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayAutoFrag;
import com.mobile.videonews.li.sciencevideo.frag.detail.DrawerDetailFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.player.VodMediaPlayView;
import com.mobile.videonews.li.sciencevideo.player.listener.ItemListener;
import com.mobile.videonews.li.sciencevideo.widget.ColorRangeSeekBar;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public abstract class PlayDetailActivity extends PlayActivity implements ItemListener {

    /**
     * Null means no drawer: set in onItemSelected and cleared when back closes it, so null checks
     * across this class act as "drawer shown" tests.
     */
    protected DrawerDetailFrag drawerFrag;
    protected ItemActionListener itemActionListener;

    private ColorRangeSeekBar progressBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ValueAnimator progressAnimator;
    protected View progressView;
    /**
     * Reports busy for as long as a drawer fragment exists, whether or not it is visible.
     */
    protected PlayAutoFrag.BusyChecker drawerCallback = new PlayAutoFrag.BusyChecker() {
        @Override
        public boolean isBusy() {
            return drawerFrag != null;
        }
    };
    /**
     * Set by onItemSelected; when true, closing the drawer on back calls onDetailEnd and consumes
     * the press.
     */
    private boolean pendingResume;
    /**
     * A tap on a visible strip does not hide it but restarts the 3 s hide timer; a tap on a hidden
     * strip fades it in.
     */
    View.OnClickListener progressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canShowProgress()) {
                return;
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                scheduleHideProgress();
            } else {
                animateProgressBar(true);
            }
        }
    };
    /**
     * Created without a looper argument, so it posts to the thread that builds the activity.
     */
    private Handler handler = new Handler();
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            animateProgressBar(false);
        }
    };
    /**
     * While the user drags, the auto-hide is cancelled; on release it is rescheduled, so the strip
     * stays 3 s after the last touch.
     */
    private b_2 seekListener = new b_2() {
        @Override
        public void a(RangeSeekBar rsb, float min, float max, boolean seekByUser) {
            if (seekByUser && playerView != null) {
                playerView.onSeek(SeekAction.DOING, (int) min);
                cancelHideProgressTask();
            }
        }

        @Override
        public void b(RangeSeekBar rsb, boolean startTouch) {
            if (playerView != null) {
                playerView.onSeek(SeekAction.START, (int) rsb.p()[0].b);
                cancelHideProgressTask();
            }
        }

        @Override
        public void a(RangeSeekBar rsb, boolean endTouch) {
            if (playerView != null) {
                playerView.onSeek(SeekAction.STOP, (int) rsb.p()[0].b);
                scheduleHideProgress();
            }
        }
    };

    /**
     * ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd, so cancelling a
     * fade-out still hides the strip and cancelling a fade-in still schedules a hide.
     */
    private void cancelProgressAnimator() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    private void cancelHideProgressTask() {
        handler.removeCallbacks(hideProgressTask);
    }

    /**
     * The strip is made visible before fading in from 0 to 1, and made invisible only after fading
     * out from 1 to 0, so it is never invisible mid-fade.
     */
    private void animateProgressBar(boolean show) {
        cancelProgressAnimator();
        if (show) {
            setProgressVisible(true);
            progressAnimator = ValueAnimator.ofFloat(0f, 1.0f);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    setProgressAlpha(v);
                }
            });
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // A cut-short fade-in jumps to full opacity and still gets its 3 s hide timer.
                    setProgressAlpha(1f);
                    scheduleHideProgress();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    scheduleHideProgress();
                }
            });
            progressAnimator.setDuration(300);
            progressAnimator.start();
        }
        // A separate check rather than else; since show is a boolean, exactly one of the two
        // branches runs.
        if (!show) {
            progressAnimator = ValueAnimator.ofFloat(1.0f, 0f);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    setProgressAlpha(v);
                }
            });
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    setProgressAlpha(1.0f);
                    setProgressVisible(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Alpha goes back to 1 once hidden so a later non-animated show appears fully
                    // opaque.
                    setProgressAlpha(1.0f);
                    setProgressVisible(false);
                }
            });
            progressAnimator.setDuration(300);
            progressAnimator.start();
        }
    }

    @Override
    public void refreshDetail() {
        super.refreshDetail();
        // Hides the strip and zeroes its labels and bar, so the next item starts from an empty
        // display.
        if (progressView != null) {
            setProgressVisible(false);
            updateProgress2(0, 0, 0);
        }
        if (drawerFrag != null) {
            drawerFrag.refreshData();
        }
    }

    @Override
    public void exitDetail() {
        // With a drawer open, leaving the detail is allowed only when the drawer reports it is at
        // the top; otherwise the call does nothing.
        if (drawerFrag != null) {
            if (drawerFrag.isCurrentAtTop()) {
                super.exitDetail();
            }
        } else {
            super.exitDetail();
        }

    }

    @Override
    protected boolean handleBack() {
        // Super closes comments first and returns true whenever they were showing, so the drawer
        // is reached only on a press that comments did not take.
        boolean hasHandled = super.handleBack();
        if (!hasHandled) {
            if (drawerFrag != null && drawerFrag.isVisible()) {
                if (drawerFrag.handleBackPressed()) {
                    return true;
                } else {
                    if (progressView != null) {
                        progressView.setVisibility(View.GONE);
                    }
                    // Closing steps run in order: hide the strip, restore the status bar, remove
                    // the fragment, and null drawerFrag before refreshDetail so that refresh skips
                    // the removed drawer.
                    ScreenUtils.setStatusBar(PlayDetailActivity.this, true, true);
                    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                    t.remove(drawerFrag);
                    t.commit();
                    drawerFrag = null;
                    refreshDetail();
                    setDetailShowing(false);
                    if (pendingResume) {
                        onDetailEnd();
                        return true;
                    } else {
                        return false;
                    }

                }
            }
        }
        return hasHandled;

    }

    /**
     * Empty hook called when back closes a drawer that onItemSelected opened.
     */
    public void onDetailEnd() {


    }

    public void onDrawerHide() {
        if (drawerFrag != null) {
            drawerFrag.resetSwipeBack();
        }
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public boolean isDrawerPlaying() {
        return swipeBackHelper != null && swipeBackHelper.d();
    }

    public boolean isDrawerShown() {
        return drawerFrag != null;
    }

    /**
     * Returns true only when an item listener is set, a drawer exists and the drawer is not on its
     * second page; any other case returns false.
     */
    public boolean canShowProgress() {
        if (itemActionListener != null && drawerFrag != null) {
            if (drawerFrag.isOnSecondPage()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The drawer sees every touch first and can take it before normal dispatch.
        if (drawerFrag != null && drawerFrag.handleSwipeTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {

    }

    public void onDrawerRefresh() {
        if (drawerFrag != null) {
            drawerFrag.showSecondPage();
        }

    }

    public void toggleControls() {
        // Swiping is enabled when there is no drawer, or when the drawer is on its first page and
        // not locked; the second page or a lock disables it.
        if (drawerFrag == null || (!drawerFrag.isOnSecondPage() && !drawerFrag.isPlayActivityLocked())) {
            setDrawerShown(true);
        } else {
            setDrawerShown(false);
        }
    }

    /**
     * Removing first means repeated calls extend the timer instead of queuing several hides.
     */
    public void scheduleHideProgress() {
        cancelHideProgressTask();
        handler.postDelayed(hideProgressTask, 3000);
    }

    public void setProgressClickable(boolean clickable) {
        if (progressView == null) {
            return;
        }
        // Enabling also shows the strip; disabling removes only the click listener and leaves
        // visibility as it is.
        if (clickable) {
            progressView.setOnClickListener(progressClickListener);
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setOnClickListener(null);
        }
    }

    public void setVodControlsVisible(boolean visible) {
        if (playerView instanceof VodMediaPlayView) {
            VodMediaPlayView vod = (VodMediaPlayView) playerView;
            // The second flag is false only inside MainActivity.
            vod.updateControls(visible, !(this instanceof MainActivity));
        }
    }

    /**
     * Needs createProgressView to have set up the views. Hiding leaves progressView itself
     * visible, clickable and able to bring the bar back, and it cancels any pending auto-hide.
     */
    public void setProgressVisible(boolean visible) {
        if (visible && canShowProgress()) {
            progressView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            currentTimeView.setVisibility(View.VISIBLE);
            totalTimeView.setVisibility(View.VISIBLE);
        } else {
            cancelHideProgressTask();
            progressBar.setVisibility(View.GONE);
            currentTimeView.setVisibility(View.GONE);
            totalTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerRestart() {
        // When the listener refuses playback, the restart stops here and super is not called.
        if (itemActionListener != null && !itemActionListener.canPlay()) {
            return;
        }
        super.onPlayerRestart();
        // A missing view or an in-list view passes false to onControlsHide.
        if (playerView == null || ScreenMode.INLIST.equals(playerView.getScreenMode())) {
            onControlsHide(false);
        }


        if (itemActionListener != null) {
            itemActionListener.onPlayerStart();
        }

    }

    @Override
    public void onPlayCompleted() {
        super.onPlayCompleted();
        // At completion the strip becomes tappable and VOD controls appear only when
        // canShowProgress allows; otherwise both are turned off.
        if (progressView != null) {
            if (canShowProgress()) {
                setProgressClickable(true);
                setVodControlsVisible(true);
            } else {
                setProgressClickable(false);
                setVodControlsVisible(false);
            }
        }
        if (drawerFrag != null) {
            drawerFrag.resetFirstFragment();
        }

    }

    @Override
    public void onControlsHide(boolean show) {
        // The argument is ignored; false is always passed on.
        super.onControlsHide(false);
    }

    /**
     * The listener gets every update even when no strip exists. For example, progress 30000 of
     * eclapse 120000 gives percent 25, and the labels show the two formatted times.
     */
    public void updateProgress2(long progress, long eclapse, int duration) {
        if (itemActionListener != null) {
            itemActionListener.onProgress(progress, eclapse, duration);
        }

        if (progressBar == null) {
            return;
        }
        int percent = eclapse == 0 ? 0 : (int) (progress * 100 / eclapse);
        currentTimeView.setText(TimeUtils.formatTime(progress));
        totalTimeView.setText(TimeUtils.formatTime(eclapse));
        progressBar.setEnabled(true);
        progressBar.c((float) duration);
        progressBar.d((float) percent);
    }


    @Override
    public void onDrawerSwitch(int currentChanid) {
        super.onDrawerSwitch(currentChanid);

        if (drawerFrag != null) {
            drawerFrag.selectPersonalItem(currentChanid);
        }

    }


    public void setProgressBottomMargin(int margin) {
        if (progressView != null && progressView.getLayoutParams() != null) {
            ((RelativeLayout.LayoutParams) progressView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(margin);
            progressView.requestLayout();
        }
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    private void setProgressAlpha(float alpha) {
        progressView.setAlpha(alpha);
    }


    @Override
    public void onItemSelected(ItemDataBean item, boolean commentFirst) {
        // Each call marks pendingResume; the drawer is created and added only the first time and
        // reused afterwards, and it receives the player view only at creation.
        pendingResume = true;
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (drawerFrag == null) {
            drawerFrag = new DrawerDetailFrag();
            drawerFrag.setPlayerCallback(this);
            drawerFrag.setMediaPlayer(playerView);
            t.add(R.id.common_detail_content, drawerFrag);
        }
        ScreenUtils.setStatusBar(PlayDetailActivity.this, true, false);
        findViewById(R.id.common_detail_content).setVisibility(View.VISIBLE);
        // The view is taken out of its current parent, and the drawer was given it through
        // setMediaPlayer.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }


        setDetailShowing(true);


        ListContInfo data = null;
        String topicId = "";
        // Only ListContInfo data fills the arguments; any other data leaves the bundle empty and
        // topicId unused.
        if (item.getData() instanceof ListContInfo) {
            data = (ListContInfo) item.getData();
            topicId = item.getExtraId();
        }
        // Playback is reset unless the item asks to continue the video that is already playing.
        if (!item.isVideoContinue()) {
            playerView.reset();
        }
        // Only for card type 11 is the cover scale reset.
        if (11 == item.getCardType()) {
            if (playerView instanceof VodMediaPlayView) {
                ((VodMediaPlayView) playerView).resetCoverScale();
            }
        }
        // Looping is switched on for the detail view; playContent in PlayActivity switches it back
        // off.
        PlayerManager.getInstance().setLooping(true);
        // The player is sized to the full screen before the drawer is shown.
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        ViewUtils.setSize(playerView, width, height);
        Bundle arg = new Bundle();
        if (data != null) {

            arg.putString("topicId", topicId);

            arg.putString("contId", data.getContId());

            arg.putSerializable("ListContInfo", data);

            arg.putBoolean("VideoContinue", item.isVideoContinue());

            arg.putBoolean("locationToComment", commentFirst);
            arg.putBoolean("fragmentSwipeBack", item.isFragmentSwipeBack());
            arg.putBoolean("startModeCold", false);

            arg.putString("forwordType", data.getForwardType());
            arg.putInt("contPosition", item.getPosition());
            arg.putString("pageType", item.getPageType());
            arg.putBoolean("hasMore", item.isHasMore());
        }
        drawerFrag.setArguments(arg);
        t.show(drawerFrag);
        drawerFrag.prepareShow();
        t.commit();
    }

    public void setDrawerShown(boolean shown) {
        // Forwards the flag to the swipe helper; does nothing without one.
        if (swipeBackHelper != null) {
            swipeBackHelper.c(shown);
        }
    }

    public void onDrawerProgress(int offset, int total) {
        if (drawerFrag != null) {
            drawerFrag.setSwipeBackOffset(offset, total);
        }

    }


    @Override
    public void updateProgress(long progress, long eclapse, int duration) {
        // Super handles the 80% play report first; the strip and listener are updated only when
        // the progress strip is allowed.
        super.updateProgress(progress, eclapse, duration);
        if (canShowProgress()) {
            updateProgress2(progress, eclapse, duration);
        }

    }

    @Override
    public void onPlayStateChanged(PlayState newState) {
        // A pause shows the strip or restarts its hide timer. Every state, not just pause, is
        // forwarded, and canShowProgress guarantees itemActionListener is non-null.
        if (canShowProgress()) {
            if (newState == PlayState.PAUSE) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    scheduleHideProgress();
                } else {
                    animateProgressBar(true);
                }
            }
            itemActionListener.onPlayStateChanged(newState);
        }

    }

    @Override
    public void showLoading() {
        // The listener hears a start from loading only while the progress strip is allowed.
        if (canShowProgress()) {
            itemActionListener.onPlayerStart();
        }

    }

    @Override
    public void onViewAttached(ViewGroup parent, int childId, int orientation) {
        super.onViewAttached(parent, childId, orientation);
        // Re-arms the strip's tap handler and shows the strip and VOD controls each time the view
        // is attached with the strip allowed.
        if (progressView != null && canShowProgress()) {
            progressView.setOnClickListener(progressClickListener);
            progressView.setVisibility(View.VISIBLE);
            setVodControlsVisible(true);
        }

    }


    /**
     * Adds a 25 dp strip to the player container, placed above resourceId when it is positive and
     * at the parent's bottom otherwise. Does nothing when there is no container, which leaves the
     * strip fields null.
     */
    public void createProgressView(int resourceId, int marginBottom) {
        if (getPlayerContainer() != null) {
            progressView = LayoutInflater.from(this).inflate(R.layout.include_player_progress, null, false);
            progressView.setVisibility(View.GONE);
            getPlayerContainer().addView(progressView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(25)));
            // The params object is the one just attached, so editing it here takes effect at the
            // next layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
            params.bottomMargin = ScreenUtils.dp2px(marginBottom);
            if (resourceId > 0) {
                params.addRule(RelativeLayout.ABOVE, resourceId);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            progressView.setOnClickListener(progressClickListener);
            progressBar = progressView.findViewById(R.id.progress_bottom_player_include);
            // Gives the bar a fully transparent color.
            progressBar.d("#00000000");
            currentTimeView = progressView.findViewById(R.id.tv_progress_time1);
            totalTimeView = progressView.findViewById(R.id.tv_progress_time2);
            progressBar.a(seekListener);
        }
    }

    /**
     * User info reaches only an existing drawer; without one it is dropped.
     */
    public void onUserInfo(UserInfo userInfo) {
        if (drawerFrag != null) {
            drawerFrag.updateUserInfo(userInfo);
        }
    }

    @Override
    public void onPlayerReady() {

    }

}
