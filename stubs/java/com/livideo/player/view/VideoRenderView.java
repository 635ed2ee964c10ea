package com.livideo.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.livideo.player.util.PlayerManager;

/**
 * Stand-in for the maker's player core (com.livideo.player): the surface that the shared
 * MediaPlayer shows its video on. It draws nothing of its own.
 */
public class VideoRenderView extends SurfaceView implements SurfaceHolder.Callback {

    private int displayMode;
    private boolean live;

    public VideoRenderView(Context context) {
        this(context, null);
    }

    public VideoRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    /** 0 fits the video inside the view. */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        requestLayout();
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /** Sizes the surface to width x height px (the player view keeps its own size). */
    public void setLayoutSize(int width, int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    /** A live stream has no end; the surface shows it as it comes. */
    public void setLive(boolean live) {
        this.live = live;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PlayerManager.getInstance().setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PlayerManager.getInstance().getDisplay() == holder) {
            PlayerManager.getInstance().setDisplay(null);
        }
    }
}
