/*
 * Plays an AnimationDrawable once and notifies a listener when it ends. The end time is the sum of
 * the frame durations, posted as a delayed callback on a Handler. start posts that callback,
 * getTotalDuration computes and caches the sum, and release cancels the pending callback and frees
 * the frame bitmaps. Once release has run, the frames' bitmaps are recycled and the player should
 * not be started again.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public class FrameAnimationPlayer {

    private AnimationDrawable animation;

    private AnimationEndListener listener;

    /**
     * Zero means "not yet computed". getTotalDuration fills it in on first use.
     */
    private int duration = 0;

    private Handler handler;

    public FrameAnimationPlayer(AnimationDrawable animation, AnimationEndListener listener) {
        this.animation = animation;
        this.listener = listener;
        this.duration = 0;
        // The no-argument Handler binds to the constructing thread's Looper, so the player must be
        // created on a thread that has one, normally the main thread.
        this.handler = new Handler();
    }

    public void start(){
        if (animation != null) {
            animation.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stopping the animation and resetting it to frame 0 happen only when a
                    // listener was given. Without one, the drawable keeps running after the
                    // computed end.
                    if (listener != null){
                        listener.onAnimationEnd();
                        animation.stop();
                        animation.selectDrawable(0);
                    }
                }
            }, getTotalDuration());
        }
    }

    public void release() {
        if (animation == null) {
            return;
        }

        // Cancels the pending end callback first, so the listener cannot fire after release.
        handler.removeCallbacksAndMessages(null);
        animation.stop();

        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            Drawable d = animation.getFrame(i);
            if (d instanceof BitmapDrawable) {
                ((BitmapDrawable)d).getBitmap().recycle();
            }
            d.setCallback(null);
        }

        animation.setCallback(null);
    }


    public int getTotalDuration() {
        if (duration > 0) {
            return duration;
        }

        // For example frames of 50, 50 and 100 ms give 200. If every frame lasts 0, the sum stays
        // 0 and is recomputed on each call.
        for (int i = 0;i < animation.getNumberOfFrames(); i ++) {
            duration = duration + animation.getDuration(i);
        }

        return duration;
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
