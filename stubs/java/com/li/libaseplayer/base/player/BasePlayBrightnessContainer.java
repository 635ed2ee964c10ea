package com.li.libaseplayer.base.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerConstants;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * The overlay that a vertical drag on the player shows: it sets the window's brightness. The
 * subclass inflates its layout in initLayout and places it in show.
 */
public abstract class BasePlayBrightnessContainer extends RelativeLayout {
    protected ProgressBar brightnessBar;
    protected View brightnessContainer;
    /** The drag length (px) that spans the whole brightness range. */
    protected int slideHeight;
    private float startBrightness = -1;

    public BasePlayBrightnessContainer(Context context) {
        this(context, null);
    }

    public BasePlayBrightnessContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayBrightnessContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    protected abstract void initLayout();

    public abstract void show(View anchor, PlayerConstants.ScreenMode mode);

    public void hide() {
        setVisibility(GONE);
        startBrightness = -1;
    }

    /** Moves the brightness by deltaPx of the drag since it began (up is brighter). */
    public void changeBrightness(Context context, float deltaPx) {
        if (!(context instanceof Activity) || slideHeight <= 0) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        if (startBrightness < 0) {
            startBrightness = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
        }
        float value = Math.max(0.01f, Math.min(1f, startBrightness + deltaPx / slideHeight));
        lp.screenBrightness = value;
        ((Activity) context).getWindow().setAttributes(lp);
        if (brightnessBar != null) {
            brightnessBar.setProgress((int) (value * 100));
        }
    }
}
