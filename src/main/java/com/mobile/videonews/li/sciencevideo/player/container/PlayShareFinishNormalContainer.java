/*
 * Shows the end-of-playback panel with a replay button, a share button, an embedded row of share
 * targets, and a back button and title that appear only in fullscreen. Each constructor inflates
 * the layout and wires clicks to this view. setListener then hands the same PlayerControlListener
 * to the embedded PlayShareView, so both react to one callback target. onClick routes by view id
 * to the back, share-panel or replay callbacks. A tap on the panel background counts as a replay.
 */
package com.mobile.videonews.li.sciencevideo.player.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;

public class PlayShareFinishNormalContainer extends RelativeLayout implements View.OnClickListener {

    private PlayerControlListener listener;
    private View closeView;
    private TextView nameView;
    private View shareButton;
    private View replayView;
    private PlayShareView shareView;

    public PlayShareFinishNormalContainer(Context context) {
        super(context);
        initViews(context);
    }

    public PlayShareFinishNormalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayShareFinishNormalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Call after construction. shareView already exists from initViews, so forwarding here sends
     * share-target clicks to the same listener as this panel's own buttons.
     */
    public void setListener(PlayerControlListener listener) {
        this.listener = listener;
        shareView.setListener(listener);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.player_share_finish_normal, this);
        // The container itself is clickable, so taps that miss every child button reach the
        // default branch of onClick.
        setOnClickListener(this);
        replayView = this.findViewById(R.id.ll_replay);
        shareView = this.findViewById(R.id.view_li_play_share);
        // The share row's margins and icons are set once here. The icons reflect which apps were
        // installed when the panel was inflated.
        shareView.applyMargins();
        shareView.refreshShareIcons();
        replayView.setOnClickListener(this);
        shareButton = this.findViewById(R.id.ll_ppw_share);
        shareButton.setOnClickListener(this);
        closeView = this.findViewById(R.id.iv_back);
        closeView.setOnClickListener(this);
        nameView = this.findViewById(R.id.tv_video_name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back hides the close button and title right away, even when no listener is set.
                if (listener != null) {
                    listener.onBackClick();
                }
                closeView.setVisibility(GONE);
                nameView.setVisibility(GONE);
                break;
            case R.id.ll_ppw_share:
                if (listener != null) {
                    listener.onShareClick();
                    listener.showSharePanel();
                }
                break;
            case R.id.ll_replay:
                if (listener != null) {
                    listener.onReplay();
                }
                break;
            // Reached by clicks on the container itself, which initViews registered. They are
            // treated the same as the replay button.
            default:
                if (listener != null) {
                    listener.onReplay();
                }
                break;
        }
    }

    public void updateFullscreenInfo(PlayerTypes.ScreenMode mode, String name) {

        // Returns early only if the layout had no back view. For any mode other than FULLSCREEN,
        // including null, both the back button and the title are hidden.
        if (closeView == null) {
            return;
        }
        if (PlayerTypes.ScreenMode.FULLSCREEN.equals(mode)) {
            closeView.setVisibility(VISIBLE);
            nameView.setVisibility(VISIBLE);
            nameView.setText(name);
        } else {
            closeView.setVisibility(GONE);
            nameView.setVisibility(GONE);
        }
    }

    /**
     * true shows the replay button; false sets it GONE so it also gives up its layout space.
     */
    public void setReplayVisible(boolean isRight) {
        if (replayView == null) {
            return;
        }
        if(isRight){
            replayView.setVisibility(VISIBLE);
        }else{
            replayView.setVisibility(GONE);
        }
    }
}
