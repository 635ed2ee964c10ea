package com.li.libaseplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * A list whose rows may hold the player view: when the row that holds it scrolls away, the player
 * stops and leaves the row, so a recycled row never shows a stale video.
 */
public class RecyclerPlayView extends RecyclerView {

    public RecyclerPlayView(Context context) {
        this(context, null);
    }

    public RecyclerPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                BaseLiMediaPlayerView player = findPlayer(view);
                if (player != null) {
                    player.stop();
                    ((ViewGroup) player.getParent()).removeView(player);
                }
            }
        });
    }

    private static BaseLiMediaPlayerView findPlayer(View view) {
        if (view instanceof BaseLiMediaPlayerView) {
            return (BaseLiMediaPlayerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BaseLiMediaPlayerView found = findPlayer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
