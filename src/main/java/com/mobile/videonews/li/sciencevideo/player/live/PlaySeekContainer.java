/*
 * Supplies the layout for the base seek overlay. initLayout inflates it and assigns the inherited
 * seekContainer, seekTimeView and seekProgressBar fields; the constructors only pass their
 * arguments on to the base class.
 */
package com.mobile.videonews.li.sciencevideo.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import com.li.libaseplayer.base.player.BasePlaySeekContainer;
import com.mobile.videonews.li.sciencevideo.R;

public class PlaySeekContainer extends BasePlaySeekContainer {
    public PlaySeekContainer(Context context) {
        super(context);
    }

    public PlaySeekContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaySeekContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout must hold these ids with matching types. A missing id leaves the field null, and
     * a different view type makes the cast throw ClassCastException.
     */
    @Override
    public void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_layout_li_play_seek_container, this);
        seekContainer = this.findViewById(R.id.ll_seek_container);
        seekTimeView = (TextView) findViewById(R.id.tv_seek_container_time);
        seekProgressBar = (SeekBar) findViewById(R.id.sk_bar_seek_container_progress);
    }
}
