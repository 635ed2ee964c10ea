/*
 * Starts playback of the video card that is most visible in a RecyclerView feed. It runs on
 * resume, when scrolling settles, after a data load once layout finishes, and when the fragment
 * becomes visible with nothing playing. A Handler posts a single retry 500 ms later when no card
 * qualifies, and, if autoPlay is set, a second resume 500 ms after the fragment reappears.
 * pauseCurrent cancels both pending messages. An optional BusyChecker can block selection, and
 * playPosition from the base class marks the playing card (-1 for none).
 */
package com.mobile.videonews.li.sciencevideo.frag.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.List;

public abstract class PlayAutoFrag extends PlayFrag {
  private BusyChecker busyChecker;

  public void setAutoPlay(boolean autoPlay) {
    this.autoPlay = autoPlay;
  }

  /**
   * Only decides whether regaining visibility with a card already playing also posts a second
   * resume 500 ms later; it defaults to off.
   */
  private boolean autoPlay = false;

  @Override
  public void onResume() {
    super.onResume();
    playVisibleVideo();
  }

  @Override
  public void pauseCurrent() {
    super.pauseCurrent();

    // Drops a queued retry or delayed resume so a pending message cannot restart playback right
    // after this pause.
    messageHandler.removeMessages(MSG_PLAY);
    messageHandler.removeMessages(MSG_PLAY_DELAYED);

    if (getContext() instanceof PlayActivity) {
      ((PlayActivity) getContext()).pauseVideo();
    }
  }

  @Override
  public void onFragmentVisible() {
    super.onFragmentVisible();
    // A playPosition of -1 means no card is playing, so a fresh pick is made instead of
    // resuming.
    if (playPosition != -1) {
      if (getContext() instanceof PlayActivity) {
        ((PlayActivity) getContext()).resumeVideo();
      }

      if (autoPlay) {
        messageHandler.sendEmptyMessageDelayed(MSG_PLAY_DELAYED, 500);
      }
    } else {
      playVisibleVideo();
    }
  }

  public void playVisibleVideo() {
    playMostVisibleVideo(false);
  }

  public boolean isAutoPlaying() {
    return playPosition != -1;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);

    switch (newState) {
      case RecyclerView.SCROLL_STATE_IDLE:
        playVisibleVideo();
        break;
      default:
        break;
    }
  }

  // Plays the video card that is the most visible (over 50%) on screen; retries once later if none is.
  public void playMostVisibleVideo(boolean isRetry) {
    // Selection runs only when the application's network type equals 2; any other value leaves
    // playback as it is.
    if (LiVideoApplication.netType != 2) {
      return;
    }

    if (null != busyChecker && busyChecker.isBusy()) {
      return;
    }

    if (null == layoutManager) {
      return;
    }
    if (null == player) {
      return;
    }

    int first = layoutManager.findFirstVisibleItemPosition();
    int last = layoutManager.findLastVisibleItemPosition();
    // Bails out when the layout reports no visible items (-1) or a visible range beyond the
    // adapter's item count.
    if (first < 0 || last < 0 || this.adapter == null || last > this.adapter.getItemCount()) {
      return;
    }

    int maxHeight = 0;
    int potentialPosition = -1;
    View potentialView = null;

    for (int i = first; i <= last; ++i) {
      if (this.adapter.getItem(i) == null) {
        continue;
      }
      ItemDataBean itemDataBean = (ItemDataBean) this.adapter.getItem(i);
      // card type 11 is a video card
      if (itemDataBean.getCardType() != 11 || !CommonUtils.isPlainVideoItem(itemDataBean.getData())) {
        continue;
      }

      View itemView = layoutManager.findViewByPosition(i);
      if (null == itemView) {
        continue;
      }

      int percent = ViewUtils.getVisiblePercent(itemView);
      // Only cards more than half on screen qualify, and the highest percentage wins; ties keep
      // the earlier card because the comparison is strict. Example: cards at 60% and 80% pick the
      // 80% one, while a lone card at 40% picks none.
      if (percent > 50) {
        if (percent > maxHeight) {
          maxHeight = percent;
          potentialPosition = i;
          potentialView = itemView;
        }
      }
    }

    // With no qualifying card on a first attempt, one retry is queued; the retry passes
    // isRetry=true, so it cannot queue another.
    if (maxHeight == 0 && !isRetry) {
      messageHandler.sendEmptyMessageDelayed(MSG_PLAY, 500);
    }

    if (potentialPosition != -1) {
      final ItemDataBean itemDataBean = (ItemDataBean) this.adapter.getItem(potentialPosition);
      videoWidth = itemDataBean.getVideoWidth();
      videoHeight = itemDataBean.getVideoHeight();
      // A different card switches playback away from the old position; the same card only
      // re-attaches the player to its container, with the current video size.
      if (potentialPosition != playPosition) {
        switchPlay(playPosition, potentialPosition);
      } else {
        if (null != potentialView && player != null) {
          ViewGroup adContainer = (ViewGroup) potentialView.findViewById(getVideoViewId());
          player.attachToContainer(adContainer, videoWidth, videoHeight);
        }
      }
    }
  }

  public interface BusyChecker {
    boolean isBusy();
  }

  @Override
  public void onLoadSuccess(List<Object> data, boolean loadMore, boolean nodata, boolean nonet) {
    super.onLoadSuccess(data, loadMore, nodata, nonet);

    if (null != recyclerView) {
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // The listener removes itself before acting, so it fires only for the first layout after
          // this load.
          recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          playVisibleVideo();
        }
      });
    }
  }

  public void setBusyChecker(BusyChecker busyChecker) {
    this.busyChecker = busyChecker;
  }

  private static final int MSG_PLAY = 1;
  private static final int MSG_PLAY_DELAYED = 2;

  private Handler messageHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_PLAY:
          playMostVisibleVideo(true);
          break;
        case MSG_PLAY_DELAYED:
          // Performs the resume that onFragmentVisible deferred by 500 ms.
          if (getContext() instanceof PlayActivity) {
            ((PlayActivity) getContext()).resumeVideo();
          }
        default:
          break;
      }
      // Every message, including unknown codes, is reported as handled.
      return true;
    }
  });

}
