/*
 * Horizontal list that keeps its ancestors from intercepting a gesture from its DOWN until its UP,
 * and reports that it cannot scroll vertically in either direction. Scrolling, flinging and item
 * layout are left entirely to RecyclerView. The touch slop follows the scrolling slop style, and
 * the down position is recorded for logging.
 */
package com.mobile.videonews.li.sciencevideo.widget.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.log.Logger;

public class HorRecyclerView extends RecyclerView {

    int downX;
    int downY;
    private int touchSlop;
    int activePointerId = -1;

    public HorRecyclerView(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The unmasked action is used, so pointer-down and pointer-up codes carrying an index
        // match no case and go straight to super.
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getX();
                downY = (int) e.getY();
                activePointerId = -1;
                // Claims the gesture from the start, so a scrolling parent cannot take over a
                // horizontal swipe partway through.
                getParent().requestDisallowInterceptTouchEvent(true);
                Logger.debug("motion_event", "down   x==y  " + downX + " ==== " + downY+" "+getParent());
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.debug("motion_event", "move   x==y  " + downX + " ==== " + downY);
                int currentY = (int) e.getY();
                int currentX = (int) e.getX();
                break;
            case MotionEvent.ACTION_UP:

                Logger.debug("motion_event", "up   x==y  " + downX + " ==== " + downY);
                // Hands interception back to the parent only on UP. CANCEL does not reach this
                // branch.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setScrollingTouchSlop(int touchSlopStyle) {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        switch (touchSlopStyle) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop=configuration.getScaledTouchSlop();
                touchSlop=configuration.getScaledPagingTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop=configuration.getScaledPagingTouchSlop();
                break;
        }
        super.setScrollingTouchSlop(touchSlopStyle);
    }

    public HorRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public HorRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }
}
