/*
 * A LinearLayout that inflates the no-network player layout into itself from each constructor. Its
 * setOnClickListener hands the listener to the inner view with id ll_layout_li_no_net instead of
 * to the container itself.
 */
package com.mobile.videonews.li.sciencevideo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.videonews.li.sciencevideo.R;

public class PlayNoNetContainer extends LinearLayout {


    public PlayNoNetContainer(Context context) {
        super(context);
        initView(context);
    }

    public PlayNoNetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayNoNetContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.player_no_net_container, this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Needs the inflated layout to contain this id; otherwise findViewById returns null and
        // this call throws.
        findViewById(R.id.ll_layout_li_no_net).setOnClickListener(l);
    }



}
