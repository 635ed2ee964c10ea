/*
 * Plays one video full screen and lets the user drag the player down to leave the page. Every
 * touch reaches handleTouch before normal dispatch. On press it records the player size, during a
 * vertical drag it shrinks and moves the player, and on release it either grows the player back
 * with animateToBottom or shrinks it with animateToRect and fades the background. Each animation
 * sets the animating flag, and handleTouch ignores gestures until the animation clears it. The
 * page leaves through exitWithSlide, which slides it out, or exitImmediately, which also closes
 * the player and plays no transition.
 */
package com.mobile.videonews.li.sciencevideo.act.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jude.swipbackhelper.f_2;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.bean.RectBean;
import com.mobile.videonews.li.sciencevideo.player.model.PlayerState;
import com.mobile.videonews.li.sciencevideo.player.live.LiveMediaPlayView;
import com.mobile.videonews.li.sciencevideo.util.RectAnimator;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class VideoPlayAty extends PlayActivity {
  /**
   * Read from the "liVideo" extra in setViewStatus and passed to playContent.
   */
  private PlayerState video;
  private int videoWidth, videoHeight; // 按下时播放器的宽高
  private ValueAnimator shrinkAnimator, exitAnimator, fadeAnimator; // 拖动效果动画
  private boolean gestureEnabled = true; // 是否允许手势控制
  private boolean animating; // 动画进行中
  private RelativeLayout playerLayout;
  private View backButton;
  private View backgroundView; // 拖动退出时渐隐的黑色背景
  /**
   * Read by animateToRect: true selects the ValueAnimator shrink, and false hands the exit to
   * RectAnimator.
   */
  private boolean useRectAnim = true;

  @Override
  public void handleIntent(Intent intent) {

  }

  /**
   * 立即退出播放
   */
  private void exitImmediately() {
    // The player is closed before finish, and the 0,0 transition turns off the window animation
    // because the drag animation has already moved the view.
    closePlayer();
    finish();// 结束VideoPlayAty
    overridePendingTransition(0, 0);
  }

  /**
   * 向右滑出退出
   */
  private void exitWithSlide() {
    // This does not call closePlayer. goBack, onBackClicked and the back button all end here.
    finish();// 结束VideoPlayAty
    overridePendingTransition(0, R.anim.slide_out_right);
  }

  @Override
  public void goBack() {
    exitWithSlide();
  }

  @Override
  protected BaseLiMediaPlayerView createPlayerView() {
    return new LiveMediaPlayView(this, true);
  }

  @Override
  protected RelativeLayout getPlayerContainer() {
    return playerLayout;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Gesture handling sees each event first, then normal dispatch runs and its result is returned
    // unchanged, so the drag never consumes events meant for child views.
    handleTouch(ev, playerView);
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void startTasks() {

  }

  @Override
  public void initView() {
    setContentView(R.layout.activity_player);
    // getPlayerContainer returns this layout, and it is null until initView runs.
    playerLayout = (RelativeLayout) findViewById(R.id.layout_player);
    backButton = findViewById(R.id.iv_player_back);
    backgroundView = findViewById(R.id.view_bg);
  }

  @Override
  public void stopTasks() {

  }

  /**
   * Takes effect on the next release that leads to an exit. False routes that exit to
   * RectAnimator.
   */
  public void setUseRectAnim(boolean useRectAnim) {
    this.useRectAnim = useRectAnim;
  }

  @Override
  public void releaseResources() {

  }

  @Override
  public void showControls() {
    super.showControls();
    backButton.setVisibility(View.VISIBLE);
  }

  public void onBackClicked() {
    exitWithSlide();
  }

  public void enableSwipeBack() {
    setSwipeEnabled(true);
    // If swipeBackHelper is null, only setSwipeEnabled(true) takes effect.
    if (null != swipeBackHelper) {
      swipeBackHelper.c(true);
    }
  }

  @Override
  public void setViewStatus() {
    super.setViewStatus();
    ScreenUtils.setStatusBar(this, true, false);
    // Without extras the method stops here, so the player is never added, nothing plays and the
    // back button gets no click listener.
    if (getIntent().getExtras() == null)
      return;

    // The back button starts fully transparent, and nothing in this class changes its alpha again.
    ViewUtils.setViewAlpha(backButton, 0.0f);

    video = (PlayerState) getIntent().getExtras().getSerializable("liVideo");

    // Swipe-back stays off while the player is set up, and enableSwipeBack turns it on once
    // playContent has been called.
    setSwipeEnabled(false);

    // Only a LiveMediaPlayView is added to the layout, and its seeking is turned off.
    if (this.playerView instanceof LiveMediaPlayView) {
      LiveMediaPlayView player = (LiveMediaPlayView) this.playerView;
      player.setSeekDisabled(true);
      // The page shows the player full screen, vertical, below its back button.
      playerLayout.addView(player, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      player.setScreenMode(PlayerTypes.ScreenMode.VERTICAL);
    }

    playContent(video, -1);

    enableSwipeBack();
    f_2.a(this, ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(80), ScreenUtils.getScreenHeight());

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goBack();
      }
    });
  }

  @Override
  public void setControlsVisible(boolean visible) {
    // The back button is hidden on every call, whatever visible is. In this class only
    // showControls makes it visible again.
    backButton.setVisibility(View.GONE);
    super.setControlsVisible(visible);
  }

  /**
   * 设置是否允许手势控制
   *
   * @param enabled true表示可以，false表示禁止
   */
  public void setGestureEnabled(boolean enabled) {
    this.gestureEnabled = enabled;
  }

  /**
   * 恢复到原始大小
   */
  private void animateToBottom(final View view, final int startSize, final int endSize, final float startX) {
    /** 取消之前的动画 */
    if (null != shrinkAnimator) {
      // Cancelling runs the old animator's listeners, which clear animating, so animating is set
      // only after this step.
      shrinkAnimator.cancel();
      shrinkAnimator = null;
    }

    animating = true;

    // The player height runs from startSize, the height left after the drag, back to endSize, the
    // height recorded on press.
    shrinkAnimator = ObjectAnimator.ofInt(startSize, endSize);
    shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        try {
          int curSize = (int) animation.getAnimatedValue();
          // Because endSize is videoHeight here, the width keeps the pressed aspect ratio. For
          // example, a 1080x1920 press with curSize 1680 gives a width of 945.
          ViewUtils.setSize(view, curSize * videoWidth / endSize, curSize);
          ((BaseLiMediaPlayerView)view).setPlayerSize(curSize * videoWidth / endSize, curSize);
          // X moves linearly from startX at startSize to 0 at endSize. With startSize 1440,
          // endSize 1920 and startX 135, curSize 1680 gives 67.5.
          float curX = (float) startX * (1 - 1.0f * (curSize - startSize) / (endSize - startSize));
          view.setX(curX);
          // The bottom edge stays at endSize: curSize 1680 gives a Y of 240.
          view.setY(endSize - curSize);
        } catch (Exception e) {
          /** 防止动画开始获取值并转换成Integer时发生异常 */
        }
      }
    });

    shrinkAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // End and cancel both put the player back at the origin, call showShareFinish(true),
        // unlock the controls and clear animating, so handleTouch accepts gestures again.
        view.setX(0);
        view.setY(0);
        ((LiveMediaPlayView) view).showShareFinish(true);
        ((LiveMediaPlayView) view).setControlsLocked(false);
        animating = false;
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        view.setX(0);
        view.setY(0);
        ((LiveMediaPlayView) view).showShareFinish(true);
        ((LiveMediaPlayView) view).setControlsLocked(false);
        animating = false;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    shrinkAnimator.setDuration(300);
    shrinkAnimator.start();
  }

  /**
   * 处理竖屏状态下的拖动手势
   */
  @Override
  public void handleTouch(MotionEvent event, final View view) {
    // Touches are ignored for a null view and for any view that is not a LiveMediaPlayView.
    if (null == view) {
      return;
    }

    /** 只处理直播视频 */
    final LiveMediaPlayView player;
    if (view instanceof LiveMediaPlayView) {
      player = (LiveMediaPlayView) view;
    } else {
      player = null;
    }

    if (null == player) {
      return;
    }

    Logger.debug("******", "aaaaa:" + gestureEnabled + " " + animating);

    // While an animation runs or gestures are disabled, no size is recorded, the base handler does
    // not run and no drag is handled.
    if (gestureEnabled && !animating) {
      Logger.debug("******", "bbbbb");
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          /**
           * 记录按下时播放器的宽高
           */
          videoWidth = view.getWidth();
          videoHeight = view.getHeight();
          break;
        default:
          break;
      }

      // dragX and dragY are inherited fields, read here after the base handler has seen this
      // event.
      super.handleTouch(event, view);

      switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
          // Drag handling needs vertical screen mode and a vertical drag flagged on the player.
          // Other moves fall through to break.
          if (player.getScreenMode().equals(PlayerTypes.ScreenMode.VERTICAL) && player.getDraggingVertical()) {
            // The controls stay locked from the first drag move until an animation ends or the
            // drag is undone upward.
            player.setControlsLocked(true);
            player.showShareFinish(false);

            // An upward drag keeps the player at its pressed size and at the origin.
            if (dragY < 0) {
              ViewUtils.setSize(player, videoWidth, videoHeight);
              player.setPlayerSize(videoWidth, videoHeight);
              player.setY(0.0f);
              player.setX(0.0f);

              return;
            }
            // Both sides shrink by the ratio dragY/videoHeight of the pressed height.
            ViewUtils.setSize(player, (int) (videoWidth * (1.0f - dragY / videoHeight)),
                (int) (videoHeight * (1.0f - dragY / videoHeight)));
            player.setPlayerSize((int) (videoWidth * (1.0f - dragY / videoHeight)),
                (int) (videoHeight * (1.0f - dragY / videoHeight)));
            player.setY(dragY);
            // X shifts right by dragX plus half the width scaled away. A 1080x1920 press with
            // dragY 480 gives dragX + 135.
            player.setX(dragX + videoWidth * (float) dragY / (float) videoHeight / 2);
            return;
          }

          break;
        case MotionEvent.ACTION_UP:
          /** 竖屏状态 */
          if (player.getScreenMode().equals(PlayerTypes.ScreenMode.VERTICAL) && player.getDraggingVertical()) {
            // Clearing the flag ends this drag, and later moves skip the drag branch until the
            // flag is set again.
            player.setDraggingVertical(false);

            // A release above the start restores the full size and unlocks the controls at once,
            // with no animation.
            if (dragY < 0) {
              ViewUtils.setSize(player, videoWidth, videoHeight);
              player.setPlayerSize(videoWidth, videoHeight);
              player.setY(0.0f);
              player.setX(0.0f);
              player.showShareFinish(true);
              player.setControlsLocked(false);

              return;
            }
            // The threshold is one eighth of the screen height scaled by 1 - dragY/screenHeight.
            // On a 1920 screen, a player left at Y 150 with dragY 150 is under 221.25 and is
            // restored, while Y 480 with dragY 480 exceeds 180 and exits. Both animations start at
            // about videoHeight - dragY (1440 for 1920 and 480), and the exit ends at a height of
            // 9/16 of the screen width, 607 on a 1080-wide screen.
            if (view.getY() < ScreenUtils.getScreenHeight() / 8 * (1.0f - (float) dragY / ScreenUtils.getScreenHeight())) {
              /** 拖动距离较小时恢复原大小 */
              animateToBottom(player, (int) (videoHeight * (1.0f - (float) dragY / videoHeight)), videoHeight,
                  view.getX());
            } else {
              /** 否则缩小并退出 */
              animateToRect(player, (int) (videoHeight * (1.0f - (float) dragY / videoHeight)),
                  (int) (ScreenUtils.getScreenWidth() * 9.0 / 16.0), dragX);
            }
          }

          break;
      }

    }
  }

  /**
   * 缩小后退出播放页
   */
  private void animateToRect(final View view, final int startSize, final int endSize, final float startX) {
    // Set before either path, so handleTouch ignores gestures until the exit completes.
    animating = true;

    // When useRectAnim is false, a RectAnimator built from the view's current rect runs the exit.
    // Its end callback clears animating, leaves through goBack and restores the controls.
    if (!useRectAnim) {
      RectAnimator rectAnimator = new RectAnimator(new RectBean(view));
      rectAnimator.animateToRect(view, new RectAnimator.AnimationListener() {
        @Override
        public void onAnimationEnd() {
          animating = false;
          goBack();
          ((LiveMediaPlayView) view).showShareFinish(true);
          ((LiveMediaPlayView) view).setControlsLocked(false);
        }

        @Override
        public void onAnimationStart() {

        }
      });
      return;
    }

    /** 取消之前的动画 */
    if (null != exitAnimator) {
      // Cancelling a running exit runs its cancel listener, which calls exitImmediately.
      exitAnimator.cancel();
      exitAnimator = null;
    }

    // The height runs from the height left after the drag down to endSize.
    exitAnimator = ObjectAnimator.ofInt(startSize, endSize);
    exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        try {
          int curSize = (int) animation.getAnimatedValue();
          // The width keeps the pressed aspect ratio: a 1080x1920 press with curSize 607 gives
          // 341.
          ViewUtils.setSize(view, curSize * videoWidth / videoHeight, curSize);
          ((BaseLiMediaPlayerView)view).setPlayerSize(curSize * videoWidth / videoHeight, curSize);
          // Background opacity falls linearly from 1 at startSize to 0 at endSize.
          backgroundView.setAlpha(1 - 1.0f * (curSize - startSize) / (endSize - startSize));
          // 处理横向移动（左右居中）
          float curX = startX + videoWidth * (1.0f - 1.0f * curSize / videoHeight) / 2.0f;
          // 处理纵向移动（贴着底部）
          view.setX(curX);
          // The bottom edge stays at the pressed height: curSize 607 gives a Y of 1313 and an X of
          // about dragX + 369.3.
          view.setY(videoHeight - curSize);
        } catch (Exception e) {
          /** 防止动画开始获取值并转换成Integer时发生异常 */
        }
      }
    });

    exitAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // A live player goes on to fadeOutView, which later clears animating and exits. Any other
        // player leaves at once.
        if (playerView instanceof LiveMediaPlayView) { // 直播
          fadeOutView(view);
        } else { // 点播
          animating = false;
          exitImmediately();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        // A cancelled exit still leaves the page, but without clearing animating.
        exitImmediately();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    exitAnimator.setDuration(300);
    exitAnimator.start();
  }

  /**
   * 将视图移回顶部并恢复透明度，结束后退出
   */
  private void fadeOutView(final View view) {
    /** 取消之前的动画 */
    if (null != fadeAnimator) {
      // Cancelling a started fade also runs its end listener, which exits the page.
      fadeAnimator.cancel();
      fadeAnimator = null;
    }

    int[] location = new int[2];
    // The start Y comes from window coordinates, and the fade moves the view from there to 0.
    view.getLocationInWindow(location);
    final float startY = location[1];

    fadeAnimator = ObjectAnimator.ofFloat(1.0f, 0.0f);
    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // The value runs from 1 to 0, so view alpha rises from 0 to 1 while Y shrinks toward 0. At
        // 0.5 with startY 1313, alpha is 0.5 and Y is 656.5.
        float alpha = (float) animation.getAnimatedValue();
        view.setAlpha(1.0f - alpha);
        view.setY(startY * alpha);
      }
    });

    fadeAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Alpha is forced to 1 and the controls are restored before exitImmediately closes the
        // player and finishes.
        view.setAlpha(1.0f);
        ((LiveMediaPlayView) view).showShareFinish(true);
        ((LiveMediaPlayView) view).setControlsLocked(false);
        exitImmediately();
        animating = false;
      }
    });

    fadeAnimator.setDuration(300);
    fadeAnimator.start();
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void initData() {

  }

  /**
   * These player callbacks are empty, so speed, fullscreen, progress and error events change
   * nothing on this page.
   */
  @Override
  public void onSpeedChanged(PlayerTypes.SpeedType speed) {

  }

  @Override
  public void setFullscreen(boolean fullscreen) {

  }

  @Override
  public void updateProgress(long position, long duration, int buffered) {

  }

  @Override
  public void onPlayError() {

  }
}
