package com.li.libaseplayer.base;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.frag.BaseRecyclerFragment;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * A list that plays its video rows in place: switchPlay moves the host's player view
 * (PlayerCallback, the activity or the one set with setPlayerCallback) into the row's container
 * (setPlayerContainerId) and has it play the row's data (playVideo, createPlayData). When the video
 * ends, the list plays its next video (getNextPlayPosition). Scroll and layout hooks
 * (onScrollStateChanged, refreshVisibleCards, startAutoPlay) run for the subclass.
 */
public abstract class BasePlayRecyclerFragment extends BaseRecyclerFragment {

    protected PlayerCallback player;
    protected BaseLiMediaPlayerView mediaPlayerView;
    protected LinearLayoutManager layoutManager;
    /** The playing row, -1 when none. */
    protected int playPosition = -1;
    protected int videoWidth;
    protected int videoHeight;
    protected int topOffset;
    protected int screenHeight;
    private int playerContainerId;
    /** The page's views exist (between initPageViews and onDestroyView). */
    protected boolean viewCreated;
    /** The list's player was stopped (resetPlayer) / the page is gone (onDestroyView). */
    protected boolean stopped;
    protected boolean released;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (player == null && context instanceof PlayerCallback) {
            player = (PlayerCallback) context;
        }
    }

    public void setPlayerCallback(PlayerCallback callback) {
        player = callback;
    }

    public void setMediaPlayerView(BaseLiMediaPlayerView playerView) {
        mediaPlayerView = playerView;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
        viewCreated = true;
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                BasePlayRecyclerFragment.this.onScrollStateChanged(rv, newState);
            }
        });
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        released = true;
        if (player instanceof BaseListPlayAty && ((BaseListPlayAty) player).playingList == this) {
            ((BaseListPlayAty) player).playingList = null;
        }
        super.onDestroyView();
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigChanged(newConfig);
    }

    public void onConfigChanged(Configuration newConfig) {
    }

    /** The id, inside a row, of the view the player goes into. */
    public void setPlayerContainerId(int id) {
        playerContainerId = id;
    }

    public int getVideoViewId() {
        return playerContainerId;
    }

    /** The adapter index of list item itemPos. */
    public int getItemIndex(int itemPos) {
        return itemPos;
    }

    protected int toAdapterPosition(int playPos) {
        return getItemIndex(playPos);
    }

    /** Plays row to instead of row from (-1: none). */
    public void switchPlay(int from, int to) {
        if (player == null || adapter == null || to < 0) {
            return;
        }
        playPosition = to;
        if (!canPlay(getPlayingData())) {
            playPosition = from;
            return;
        }
        View itemView = layoutManager == null ? null : layoutManager.findViewByPosition(toAdapterPosition(to));
        ViewGroup container = itemView == null ? null : (ViewGroup) itemView.findViewById(getVideoViewId());
        if (container == null) {
            playPosition = from;
            return;
        }
        player.attachToContainer(container, videoWidth, videoHeight);
        playVideo(to, to, true, false, from == -1);
    }

    /** Plays row position (its data from createPlayData) in the player attached to it. */
    protected void playVideo(int position, int playIndex, boolean isPlayNow, boolean isOnStop, boolean isAutoPlay) {
        stopped = false;
        player.setAutoPlay(isAutoPlay);
        PlayData data = createPlayData(position, playIndex, isPlayNow, isOnStop, isAutoPlay);
        if (data != null) {
            startVideo(data, data.getId(), isPlayNow);
        }
    }

    protected void startVideo(PlayData data, String key, boolean isPlayNow) {
        if (player instanceof BaseListPlayAty) {
            ((BaseListPlayAty) player).playingList = this;
        }
        player.playContent(data, playPosition);
        onPlayStart(data, "", true);
    }

    /** The video of this list ended: with autoplay on, the next video row plays. */
    public void onPlayCompleted() {
        final int next = getNextPlayPosition();
        if (getAutoPlayMode() == 0 || next == -1 || recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(toAdapterPosition(next));
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (viewCreated) {
                    switchPlay(playPosition, next);
                }
            }
        });
    }

    /** Stops the player; playPosition still names the row that played. */
    public void resetPlayer() {
        stopped = true;
        if (player != null) {
            player.closePlayer();
        }
    }

    public Object getPlayingData() {
        return null;
    }

    public int getNextPlayPosition() {
        return -1;
    }

    public PlayData createPlayData(int playerId, int geometry, boolean videoClick, boolean setUrl, boolean firstPlay) {
        return null;
    }

    public boolean canPlay(Object data) {
        return data != null;
    }

    protected void onPlayStart(PlayData playable, String msg, boolean playing) {
        onPlayStart();
    }

    /** Hook for the subclass: a row started playing. */
    public void onPlayStart() {
    }

    /** Tells onCardShown about each row on screen. */
    public void refreshVisibleCards() {
        if (layoutManager == null || adapter == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = Math.max(first, 0); i <= last && i < adapter.getItemCount(); i++) {
            onCardShown(adapter.getItem(i), i, adapter.getItemCount());
        }
    }

    public void onCardShown(Object cardEntityObj, int curPosition, int cardNumber) {
    }

    public void onFocusChanged(Object focusChangeObj, boolean focusChanged) {
    }

    public void startAutoPlay() {
        if (getAutoPlayMode() != 0) {
            runAutoPlay();
        }
    }

    public void runAutoPlay() {
    }

    /** 0: no autoplay. */
    public int getAutoPlayMode() {
        return 0;
    }

    public boolean isSinglePlay() {
        return false;
    }

    public void afterDataSet() {
    }

    public void updateLoadMore(boolean hasNext) {
        setLoadMoreEnabled(hasNext);
    }

    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }
}
