/*
 * Draws a thin bottom strip with a progress bar, a remaining-time label and a backing view behind
 * them. The player calls updateProgress repeatedly to move the bar and label. applyStyle switches
 * between two looks, each with its own drawable, bottom margin and backing-view state.
 */
package com.mobile.videonews.li.sciencevideo.player.container;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.livideo.player.util.TimeUtils;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class VideoControlContainer extends RelativeLayout {

    private ProgressBar progressBar;
    private TextView timeView;
    private View blackView;

    public VideoControlContainer(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, the only one
        // that calls initViews.
        this(context, null);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.player_video_control,this);
        progressBar = findViewById(R.id.progress_bottom_player);
        timeView = this.findViewById(R.id.tv_time);
        blackView = this.findViewById(R.id.v_black_color);
    }

    public void setTimeVisibility(int visibility){
        if (timeView != null) {
            timeView.setVisibility(visibility);
        }
    }

    public VideoControlContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControlContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void updateProgress(long current, long total,int buffer) {
        // A zero total would divide by zero. With total forced to 1, any current of 1 or more
        // gives a percent above 100, which is clamped to 100.
        if (total == 0) {
            total = 1;
        }
        // Integer percent of elapsed time, for example current 45000 and total 60000 gives 4500000
        // / 60000 = 75. Negative results, such as a negative current, are clamped to 0.
        int percent = (int)(current * 100 / total);
        if(percent < 0){
            percent = 0;
        }
        if(percent > 100){
            percent = 100;
        }
        progressBar.setProgress(percent);
        // Shows the remaining time, total minus current, computed after the zero-total adjustment.
        timeView.setText(TimeUtils.formatTime(total-current));
    }

    public void setProgressVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    /**
     * isNeverShow picks the list_seek_bar_999999 drawable, a 45 dp bottom margin when vertical or
     * 0.5 dp otherwise, and shows the backing view: opaque black if isBig, else 0xcc000000, black
     * at alpha 0xcc. Otherwise it uses list_seek_bar, sets a negative 1 dp bottom margin and hides
     * the backing view. The casts require the bar's parent to use RelativeLayout.LayoutParams.
     */
    public void applyStyle(boolean isNeverShow, boolean isBig, boolean isVertical) {
        if (progressBar == null) {
            return;
        }
        if (isNeverShow) {
            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.list_seek_bar_999999, null));
            if (isVertical) {
                ((LayoutParams) progressBar.getLayoutParams()).bottomMargin = (int) ScreenUtils.dp2pxF(45.0f);
            } else {
                ((LayoutParams) progressBar.getLayoutParams()).bottomMargin = (int) ScreenUtils.dp2pxF(0.5f);
            }
            blackView.setVisibility(VISIBLE);
            if(isBig){
                blackView.setBackgroundColor(Color.BLACK);
            }else{
                blackView.setBackgroundColor(0xcc000000);
            }
        } else {
            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.list_seek_bar, null));
            ((LayoutParams) progressBar.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(-1);
            blackView.setVisibility(GONE);
        }
    }
}
