/*
 * Builds the bottom control strip for live and on-demand playback: current and total time labels,
 * a RangeSeekBar, a fullscreen button and a live marker. The host sets a PlayerControlCallback,
 * then pushes setSeekValues and updateTimes as playback advances. applyLayoutMode moves the
 * margins per screen mode, and setLiveMode swaps between the live marker and the seek controls.
 * User drags on the bar become onSeek calls with START, then DOING for each change, then STOP.
 */
package com.mobile.videonews.li.sciencevideo.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.li.libaseplayer.base.PlayerTypes;
import com.livideo.player.util.TimeUtils;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import video.player.control.base.PlayerControlCallback;

public class PlayControlContainer extends FrameLayout implements OnRangeChangedListener, View.OnClickListener {

    private TextView currentTimeView;
    private TextView totalTimeView;
    private RangeSeekBar seekBar;
    /**
     * The seek handlers call this without a null check, so it must be set before the user can
     * touch the bar. onClick does check it.
     */
    private PlayerControlCallback listener;
    private ImageView fullscreenButton;
    private View liveView;


    public PlayControlContainer(Context context) {
        super(context);
        initViews(context);
    }

    public PlayControlContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayControlContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.live_layout_play_control_container, this);
        currentTimeView = (TextView) findViewById(R.id.tv_current_time);
        totalTimeView = (TextView) findViewById(R.id.tv_total_time);
        seekBar = (RangeSeekBar) findViewById(R.id.seek_bar_control_container);
        fullscreenButton = findViewById(R.id.iv_full_screen);
        liveView = this.findViewById(R.id.iv_control_container_live);
        // Only the fullscreen button is registered, so onClick sees no other view.
        fullscreenButton.setOnClickListener(this);
        initSeekBar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_full_screen:
                if (listener != null) {
                    listener.onFullScreenClick();
                }
                break;
        }
    }

    private void initSeekBar() {
        seekBar.setOnRangeChangedListener(this);
    }

    /**
     * Live mode shows the marker and disables the bar so it takes no drags. The total time and bar
     * become INVISIBLE, keeping their space, while the current time is GONE. Non-live mode
     * restores all four and re-enables the bar.
     */
    public void setLiveMode(boolean isLive) {
        if (isLive) {
            liveView.setVisibility(VISIBLE);
            currentTimeView.setVisibility(GONE);
            totalTimeView.setVisibility(INVISIBLE);
            seekBar.setVisibility(INVISIBLE);
            seekBar.setEnabled(false);
        } else {
            liveView.setVisibility(GONE);
            currentTimeView.setVisibility(VISIBLE);
            totalTimeView.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
            seekBar.setEnabled(true);
        }
    }

    /**
     * Both values are clamped to 0..100, for example progress 130 becomes 100 and cache -5 becomes
     * 0. The cache value goes to c and the progress value to d. The bar is enabled on every call,
     * even after setLiveMode(true) disabled it, though it stays invisible.
     */
    public void setSeekValues(int progress, int cache) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        if (cache < 0) {
            cache = 0;
        }
        if (cache > 100) {
            cache = 100;
        }

        seekBar.setEnabled(true);
        seekBar.c(cache);
        seekBar.d(progress);
    }

    /**
     * FULLSCREEN hides the button, puts the times 20 dp from the sides and 22 dp up, and the bar
     * 60 dp in on each side. INLIST and NORMAL show the button and use wider right margins, 38 dp
     * for the time and 80 dp for the bar. VERTICAL hides the button and uses 20 dp and 60 dp. Any
     * other mode changes nothing, and the casts require RelativeLayout parents.
     */
    public void applyLayoutMode(PlayerTypes.ScreenMode mode) {
        if (mode.equals(PlayerTypes.ScreenMode.FULLSCREEN)) {
            fullscreenButton.setVisibility(GONE);
            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).leftMargin = ScreenUtils.dp2px(20);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).rightMargin = ScreenUtils.dp2px(20);

            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(22);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(22);

            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).leftMargin = ScreenUtils.dp2px(60);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).rightMargin = ScreenUtils.dp2px(60);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(20);
        } else if (mode.equals(PlayerTypes.ScreenMode.INLIST) || mode.equals(PlayerTypes.ScreenMode.NORMAL)) {
            fullscreenButton.setVisibility(VISIBLE);

            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).leftMargin = ScreenUtils.dp2px(10);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).rightMargin = ScreenUtils.dp2px(38);

            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(10);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(10);

            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).leftMargin = ScreenUtils.dp2px(50);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).rightMargin = ScreenUtils.dp2px(80);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(8);
        } else if (mode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
            fullscreenButton.setVisibility(GONE);
            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).leftMargin = ScreenUtils.dp2px(10);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).rightMargin = ScreenUtils.dp2px(20);

            ((RelativeLayout.LayoutParams) currentTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(10);
            ((RelativeLayout.LayoutParams) totalTimeView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(10);

            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).leftMargin = ScreenUtils.dp2px(50);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).rightMargin = ScreenUtils.dp2px(60);
            ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(8);
        }
    }

    /**
     * Both values are formatted as given by TimeUtils.formatTime, with no clamping or ordering
     * check.
     */
    public void updateTimes(long current, long total) {
        currentTimeView.setText(TimeUtils.formatTime(current));
        totalTimeView.setText(TimeUtils.formatTime(total));
    }

    public void setListener(PlayerControlCallback listener) {
        this.listener = listener;
    }

    /**
     * Only user-driven changes are forwarded, as DOING with the left value min truncated to int.
     */
    @Override
    public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
        if (isFromUser) {
            listener.onSeek(PlayerTypes.SeekAction.DOING, (int) min);
        }
    }

    /**
     * A drag starts with START carrying the bar's current value, read through p()[0].b and
     * truncated to int.
     */
    @Override
    public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
        listener.onSeek(PlayerTypes.SeekAction.START, (int) rangeSeekBar.p()[0].b);
    }

    /**
     * STOP closes the sequence opened by START, reading the value the same way.
     */
    @Override
    public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
        listener.onSeek(PlayerTypes.SeekAction.STOP, (int) rangeSeekBar.p()[0].b);
    }
}
