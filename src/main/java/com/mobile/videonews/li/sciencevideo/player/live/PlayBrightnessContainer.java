/*
 * Supplies the layout for the base brightness overlay and places it per screen mode. initLayout
 * fills the brightnessBar and brightnessContainer fields inherited from
 * BasePlayBrightnessContainer, and show reads both of them. The constructors only pass their
 * arguments on to the base class.
 */
package com.mobile.videonews.li.sciencevideo.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerTypes;
import com.li.libaseplayer.base.player.BasePlayBrightnessContainer;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class PlayBrightnessContainer extends BasePlayBrightnessContainer {

    public PlayBrightnessContainer(Context context) {
        super(context);
    }

    public PlayBrightnessContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayBrightnessContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both fields must be set before show runs, since show dereferences them without checks.
     */
    @Override
    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_layout_li_play_brightness_container, this);
        brightnessBar = (ProgressBar) findViewById(R.id.progress_bar_brightness_container_seek);
        brightnessContainer=findViewById(R.id.rl_brightness_container);
    }

    @Override
    public void show(View anchor, PlayerTypes.ScreenMode layoutMode) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) brightnessContainer.getLayoutParams();
        if (layoutMode.equals(PlayerTypes.ScreenMode.FULLSCREEN) || layoutMode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
            lp.topMargin = ScreenUtils.dp2px(55);
        } else {
            if(!ScreenUtils.isFullScreen()){
                lp.topMargin = ScreenUtils.dp2px(5);
            }else{
                lp.topMargin = ScreenUtils.dp2px(25);
            }
        }
        // Margin edits on existing LayoutParams take effect only after a layout pass, hence the
        // requestLayout.
        this.brightnessContainer.requestLayout();

        brightnessBar.setMax(100);
        int maxLength=anchor.getHeight();
        slideHeight= maxLength;
        this.setVisibility(View.VISIBLE);
    }
}
