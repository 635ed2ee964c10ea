/*
 * Moves a view from a recorded on-screen rectangle to the top-left of the screen over 300 ms with
 * deceleration. Its size grows at the same time toward full screen width and a 16:9 video height.
 * The rectangle is given once to the constructor. animateToRect snaps the view to that rectangle,
 * then animates position and, when the widths differ, size, calling the listener at start and end.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.mobile.videonews.li.sciencevideo.bean.RectBean;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class RectAnimator {

    private int screenWidth;

    private int videoHeight;

    private RectBean rect;

    public RectAnimator(RectBean rect) {
        this.rect = rect;
        this.screenWidth = ScreenUtils.getScreenWidth();
        // 16:9 height for the full screen width. For example, width 1080 gives 607.5, truncated to
        // 607.
        this.videoHeight = (int)((double)screenWidth * 9/16);
    }

    public void animateToRect(final View target, final AnimationListener listener){
        target.setX(rect.getX());
        target.setY(rect.getY());

        // The end y is the status-bar height on immersive-capable screens, so the view stops just
        // under the status bar. Otherwise it is 0.
        int targetY = 0;
        if (ScreenUtils.isImmersiveSupported()) {
            targetY = targetY + ScreenUtils.getStatusBarHeight();
        }

        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("x", rect.getX(), 0),
                PropertyValuesHolder.ofFloat("y", rect.getY(), targetY)
        );

        // Size is interpolated only when the start width differs from the screen width. If the
        // widths are equal, the height is not animated either.
        if (screenWidth != rect.getWidth()) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Linear interpolation from the rectangle to the target size. For example,
                    // rect width 540, screen 1080 and fraction 0.5 give (1080-540)*0.5+540 = 810.
                    int newWidth = (int)((screenWidth - rect.getWidth()) * animation.getAnimatedFraction() + rect.getWidth());
                    int newHeight = (int)((videoHeight - rect.getHeight()) * animation.getAnimatedFraction() + rect.getHeight());

                    ViewUtils.setSize(target, newWidth, newHeight);
                    // Media player views also get their inner player resized so the video follows
                    // the new bounds.
                    if (target instanceof BaseLiMediaPlayerView) {
                        ((BaseLiMediaPlayerView)target).setPlayerSize(newWidth,newHeight);
                    }
                }
            });
        }

        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }
        });
        animator.start();
    }


    public  interface AnimationListener{
        void onAnimationEnd();
        void onAnimationStart();
    }
}
