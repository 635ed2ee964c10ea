package com.li.libaseplayer.base.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.livideo.player.util.TimeUtils;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * The overlay shown while the player is dragged to seek: the subclass inflates its layout in
 * initLayout and binds the fields; showProgress fills them.
 */
public abstract class BasePlaySeekContainer extends RelativeLayout {
    protected View seekContainer;
    protected TextView seekTimeView;
    protected SeekBar seekProgressBar;

    public BasePlaySeekContainer(Context context) {
        this(context, null);
    }

    public BasePlaySeekContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlaySeekContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public abstract void initLayout(Context context);

    /** Shows target of duration (ms); dx and color are the drag and the text colour. */
    public void showProgress(float dx, long target, long duration, int color) {
        if (seekTimeView != null) {
            seekTimeView.setTextColor(color);
            seekTimeView.setText(TimeUtils.formatTime(target) + "/" + TimeUtils.formatTime(duration));
        }
        if (seekProgressBar != null && duration > 0) {
            seekProgressBar.setMax(100);
            seekProgressBar.setProgress((int) (target * 100 / duration));
        }
        setVisibility(VISIBLE);
    }
}
