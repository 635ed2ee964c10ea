/*
 * Moves one shared player view between containers so the same player shows in whichever item is
 * current. attach pulls the view out of its present parent and adds it filling the new one.
 * release detaches it and drops the reference, after which attach does nothing.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;

/**
 * 把同一个播放器视图移到当前条目的容器中
 */
public class PlayHelper {

    private BaseLiMediaPlayerView playerView;

    public PlayHelper(Context context, BaseLiMediaPlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * 从原来的父布局移出, 铺满放入 newParent
     */
    public void attach(ViewGroup newParent) {
        // Attaching to the parent the view already has is skipped, so the view is not removed and
        // added back.
        if (playerView == null || newParent == null || playerView.getParent() == newParent) {
            return;
        }
        detach();
        newParent.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void release() {
        detach();
        playerView = null;
    }

    private void detach() {
        ViewParent parent = playerView == null ? null : playerView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerView);
        }
    }
}
