/*
 * Shows a share overlay with a title line and an embedded PlayShareView. Any click on the overlay
 * asks the listener to record the share click and then open the share panel. setListener forwards
 * the listener to the embedded view, so its share-target clicks reach the same object. setTitle
 * rewrites the title and rechecks the share icons.
 */
package com.mobile.videonews.li.sciencevideo.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.player.container.PlayShareView;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;

public class PlayShareContainer extends RelativeLayout implements View.OnClickListener {
    private PlayerControlListener listener;
    private PlayShareView shareView;
    private TextView titleView;

    public PlayShareContainer(Context context) {
        super(context);
        initViews(context);
    }

    public PlayShareContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayShareContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setListener(PlayerControlListener listener) {
        this.listener = listener;
        shareView.setListener(listener);
    }

    private void initViews(Context context) {
        // inflate with a non-null root attaches the layout and returns the root, so the click
        // listener lands on this container itself.
        LayoutInflater.from(context).inflate(R.layout.live_layout_li_play_share_container, this).setOnClickListener(this);
        titleView = (TextView) this.findViewById(R.id.tv_share_container_name);
        shareView = (PlayShareView) this.findViewById(R.id.view_li_play_share);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_share_container_to_wechat:
                break;
        }
        // Every click, whatever its id, ends here: onShareClick is called first, then
        // showSharePanel, and only when a listener is set.
        if (listener != null) {
            listener.onShareClick();
            listener.showSharePanel();
        }
    }

    /**
     * The title is a fixed prefix, then " | ", then name, so a name of Ocean ends the text with "
     * | Ocean". The icon refresh rechecks app installs each time the panel is titled.
     */
    public void setTitle(String name) {
        titleView.setText("分享" + " | " + name);
        shareView.refreshShareIcons();
    }
}
