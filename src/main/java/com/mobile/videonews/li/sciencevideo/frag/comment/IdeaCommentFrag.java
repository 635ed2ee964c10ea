/*
 * A comment-list fragment for IdeaDetailActivity that borrows the activity's share background,
 * comment send header and input frame instead of building its own. It turns off swipe-back, the
 * back button and fragment transition animators. It also places a frame-by-frame like animation
 * over the tapped view, and it acts as a scroll host for a DragTopScrollLayout.
 */
package com.mobile.videonews.li.sciencevideo.frag.comment;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.idea.IdeaDetailActivity;
import com.mobile.videonews.li.sciencevideo.util.FrameAnimationPlayer;
import com.mobile.videonews.li.sciencevideo.widget.DragTopScrollLayout;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class IdeaCommentFrag extends NormalCommentFrag implements DragTopScrollLayout.ScrollHost {
  private View ideaHeaderView;
  private FrameLayout ideaContainer;

  @Override
  public void initView() {
    super.initView();
    if (getActivity() instanceof IdeaDetailActivity) {
      // Only set when hosted by IdeaDetailActivity; otherwise sharePopBg keeps whatever the parent
      // left.
      sharePopBg = ((IdeaDetailActivity) getActivity()).getSharePopBg();
    }
    commentLayout = ((ViewGroup) findView(R.id.layout_comment_normal));
  }

  @Override
  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  @Override
  public int getLayoutId() {
    return R.layout.frag_comment_only_list;
  }

  @Override
  public void initData() {
    super.initData();
    if (getActivity() instanceof IdeaDetailActivity) {
      ideaHeaderView = ((IdeaDetailActivity) getActivity()).getCommentSendView();
      ideaContainer = (FrameLayout) ((IdeaDetailActivity) getActivity()).getInputCommentFrame();
    }
    // Outside IdeaDetailActivity both the container and the header passed here are null.
    setupInput(ideaContainer, ideaHeaderView, true);
  }

  @Override
  protected boolean useSwipeBack() {
    return false;
  }

  @Override
  protected void bindBackButton() {
  }

  @Override
  public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
    // Returning null gives this fragment no enter or exit animator.
    return null;
  }

  @Override
  public void playLikeAnimation(View view, int type) {
    ImageView animView;
    switch (type) {
      // Type 2 selects no view, so nothing animates; every other type uses likeAnimView.
      case 2:
        animView = null;
        break;
      default:
        animView = likeAnimView;
        break;
    }

    if (null != animView && null != view) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);

      int[] location2 = new int[2];
      recyclerView.getLocationOnScreen(location2);

      animView.setX(location[0] - ScreenUtils.dp2px(4));
      // X stays screen-relative, while Y is made relative to the list's top, both shifted back by
      // 4dp. Example: a view at screen y=900 with the list at y=200 gives 700 minus 4dp.
      animView.setY(location[1] - location2[1] - ScreenUtils.dp2px(4));

      animView.setAlpha(1.0f);

      new FrameAnimationPlayer((AnimationDrawable) animView.getDrawable(), new FrameAnimationPlayer.AnimationEndListener() {
        @Override
        public void onAnimationEnd() {
          // Hides the view through alpha only, so it stays in place for the next run.
          likeAnimView.setAlpha(0.0f);
        }
      }).start();
    }
  }

  @Override
  public void setScrollLocked(boolean scrollLocked) {
    // The scrollLocked argument is ignored; the same call with false is made every time.
    ptrFrameLayout.f(false);
  }
}
