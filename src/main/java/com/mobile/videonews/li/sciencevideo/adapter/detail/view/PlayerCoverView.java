/*
 * An overlay on the player that inflates its cover layout into itself and keeps a play button and
 * a PlayerOperationView. Each constructor calls initViews, so both children are found before any
 * other method runs. Listeners, bound data, progress, selection states and reset are passed on to
 * the operation view. The play button follows the player state.
 */
package com.mobile.videonews.li.sciencevideo.adapter.detail.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.detail.holder.DetailPageHolder;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class PlayerCoverView extends RelativeLayout{

    private PlayerOperationView operationView;
    private ImageView playButton;

    /**
     * Using this view as the root attaches the layout's children directly to the cover.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.vod_layout_play_view_cover, this);
        operationView = (PlayerOperationView) findViewById(R.id.player_operation);
        playButton = (ImageView) findViewById(R.id.img_play);
        
    }

    /**
     * The provider is passed straight through, so the operation view asks the holder for its
     * position when it needs one.
     */
    public void setPositionProvider(DetailPageHolder.PositionProvider positionProvider) {
        operationView.setPositionProvider(positionProvider);
    }

    public void setItemListener(BaseRecyclerHolder.ItemActionListener listener){
        operationView.setItemListener(listener);
    }

    public PlayerCoverView(Context context) {
        super(context);
        initViews(context);
    }


    public PlayerCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setPlayerListener(PlayerControlListener listener) {
        if (null != operationView) {
            operationView.setDataListener(listener);
        }
    }

    public PlayerCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayerCoverView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews(context);
    }

    public void bind(ItemDataBean bean) {
        operationView.bindData(bean);

    }

    /**
     * This is what the holder's double tap reaches: it toggles the like state on the operation
     * view.
     */
    public void reset() {
        if (operationView != null) {
            operationView.onLikeToggle();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no layout space.
     */
    public void setPlayButtonVisible(boolean show) {
        if (playButton == null) {
            return;
        }
        if (show) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
    }

    public void onPlayStateChanged (PlayerConstants.PlayState state) {
        // The button is visible for every state except PLAY; a paused or stopped player shows it.
        setPlayButtonVisible(state != PlayerConstants.PlayState.PLAY);
    }

    /**
     * The three values are passed on unchanged, and nothing happens before the operation view
     * exists.
     */
    public void updateProgress(long currentTime, long totalTime, int percent) {
        if (null != operationView) {
            operationView.setProgress(currentTime, totalTime, percent);
        }
    }

    public void setSelectedStates(SparseBooleanArray checkedStates, int entityId) {
        if (operationView != null) {
            // The states map and entity id go to the operation view unchanged.
            operationView.setCheckedStates(checkedStates, entityId);
        }
    }

}
