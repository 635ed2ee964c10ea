/*
 * A RecyclerView that stops intercepting touches while its host, when that host is a
 * BaseListPlayAty, reports isLocked. It draws a top fading edge but none at the bottom.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.li.libaseplayer.base.BaseListPlayAty;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class RecyclerExceptionView extends RecyclerView {
    public RecyclerExceptionView(Context context) {
        super(context);
    }

    public RecyclerExceptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerExceptionView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the hosting activity reports its player locked, the list never intercepts,
        // so touches stay with its children.
        if (getContext() instanceof BaseListPlayAty) {
            BaseListPlayAty baseListPlayAty= (BaseListPlayAty) getContext();
            if (baseListPlayAty.isLocked()) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);

        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // View clamps this strength to the range 0 to 1, so 70dp in pixels gives the full top fade
        // whenever fading edges are enabled.
        return ScreenUtils.dp2px(70);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        //RecyclerView底部无渐变效果
        return 0;
    }

}
