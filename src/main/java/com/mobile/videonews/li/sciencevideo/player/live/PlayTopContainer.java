package com.mobile.videonews.li.sciencevideo.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.li.libaseplayer.base.PlayData;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;

/**
 * Top bar of the full-screen player: back, the title of what plays, a live tag and the share
 * button (the "select" layout, which opens the share panel through onNext). It starts hidden; the
 * player view shows it in full-screen and vertical modes.
 */
public class PlayTopContainer extends RelativeLayout implements View.OnClickListener {
    private PlayerControlListener listener;
    private TextView titleView;
    private TextView liveView;
    private View selectLayout;
    private PlayData data;

    public PlayTopContainer(Context context) {
        super(context);
        initViews(context);
    }

    public PlayTopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayTopContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.live_layout_li_play_top_container, this);
        titleView = (TextView) findViewById(R.id.tv_play_top_title);
        liveView = (TextView) findViewById(R.id.tv_play_top_live);
        selectLayout = findViewById(R.id.tv_play_top_share);
        findViewById(R.id.iv_play_top_back).setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setListener(PlayerControlListener listener) {
        this.listener = listener;
    }

    public void setMediaInfo(PlayData data) {
        this.data = data;
        refresh();
    }

    /** Shows the title of the current data again. */
    public void refresh() {
        titleView.setText(data == null ? "" : data.getTitle());
    }

    public void setLive(boolean live) {
        liveView.setVisibility(live ? VISIBLE : GONE);
    }

    /** Sharing is off for this player: the share button goes. */
    public void hideSelectLayout() {
        selectLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.iv_play_top_back) {
            listener.onBackClick();
        } else {
            listener.onNext();
        }
    }
}
