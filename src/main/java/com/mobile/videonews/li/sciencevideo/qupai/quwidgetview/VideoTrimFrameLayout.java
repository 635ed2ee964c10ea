package com.mobile.videonews.li.sciencevideo.qupai.quwidgetview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The frame around the crop preview. Dragging inside it moves the picture (onVideoScroll, with
 * the distances of GestureDetector.onScroll); the preview pauses while the finger moves and starts
 * over when it is lifted.
 */
public class VideoTrimFrameLayout extends FrameLayout implements PlaybackListenerHost {

    public interface OnTrimListener {
        void onVideoScroll(float distanceX, float distanceY);

        void onTrimEnd();
    }

    private OnTrimListener trimListener;
    private PlaybackListener playbackListener;
    private boolean dragging;
    private final GestureDetector gestureDetector;

    public VideoTrimFrameLayout(Context context) {
        this(context, null);
    }

    public VideoTrimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!dragging) {
                    dragging = true;
                    if (playbackListener != null) {
                        playbackListener.onTrimPause();
                    }
                }
                if (trimListener != null) {
                    trimListener.onVideoScroll(distanceX, distanceY);
                }
                return true;
            }
        });
    }

    public void setOnTrimListener(OnTrimListener listener) {
        this.trimListener = listener;
    }

    @Override
    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            if (trimListener != null) {
                trimListener.onTrimEnd();
            }
            if (playbackListener != null) {
                playbackListener.onTrimStart();
            }
        }
        return true;
    }
}
