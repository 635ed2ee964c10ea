/*
 * RecyclerView for nesting inside another scrolling container that only intercepts a move once it
 * clearly runs along an axis its layout manager can scroll. Otherwise the gesture is left to the
 * children. Touch origins are tracked per pointer across DOWN, POINTER_DOWN and POINTER_UP, so the
 * slop test always compares the tracked finger with where that finger started. The slop value
 * follows setScrollingTouchSlop the same way RecyclerView's own does.
 */
package com.mobile.videonews.li.sciencevideo.widget.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestRecyclerView extends RecyclerView {
    private int downX;
    private int downY;
    private int touchSlop;
    /**
     * Finger whose origin is stored in downX and downY. The most recent finger down takes over.
     */
    private int activePointerId;

    public NestRecyclerView(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }
    @Override
    public View getChildAt(int index) {
        return super.getChildAt(index);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        LayoutManager layoutManager = getLayoutManager();
        // Without a layout manager there is no scroll axis to test, so RecyclerView's own handling
        // decides.
        if (layoutManager == null)
            return super.onInterceptTouchEvent(event);
        final boolean canScrollHorizontally = layoutManager.canScrollHorizontally();
        boolean  canScrollVertically = layoutManager.canScrollVertically();
        final int action = event.getActionMasked();
        final int actionIndex = event.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);
                // Adding 0.5 before truncating rounds the non-negative view coordinates to the
                // nearest pixel.
                downX = (int) (event.getX() + 0.5f);
                downY = (int) (event.getY() + 0.5f);
                return super.onInterceptTouchEvent(event);
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A new finger becomes the tracked one, and its own position becomes the origin.
                activePointerId = event.getPointerId(actionIndex);
                downX = (int) (event.getX(actionIndex) + 0.5f);
                downY = (int) (event.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(event);
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the tracked finger lifts, another finger takes over and resets the origin.
                if (event.getPointerId(actionIndex) == activePointerId) {
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    downX = (int) (event.getX(newIndex) + 0.5f);
                    downY = (int) (event.getY(newIndex) + 0.5f);
                }
                return super.onInterceptTouchEvent(event);
            }
            case MotionEvent.ACTION_MOVE: {
                final int index = event.findPointerIndex(activePointerId);
                // The tracked pointer is absent from this event, so the move is not intercepted.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (event.getX(index) + 0.5f);
                final int y = (int) (event.getY(index) + 0.5f);
                // Once RecyclerView is already dragging, this block is skipped and the case falls
                // through to default, leaving later moves to super.
                if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    final int dx = x - downX;
                    final int dy = y - downY;
                    boolean startScroll = false;
                    // A move counts only if it passes the slop on a scrollable axis and outweighs
                    // the other axis. With horizontal scrolling and a slop of 8, a move of (12,5)
                    // starts a scroll, while (12,15) does not and stays with the child.
                    if (canScrollHorizontally
                            && Math.abs(dx) > touchSlop
                            && Math.abs(dx) > Math.abs(dy)) {
                        startScroll = true;
                    }
                    if (canScrollVertically
                            && Math.abs(dy) > touchSlop
                            && Math.abs(dy) > Math.abs(dx)) {
                        startScroll = true;
                    }
                    // Because of the short-circuit, super sees this move only when a scroll should
                    // start. It can still decline.
                    return startScroll && super.onInterceptTouchEvent(event);
                }
            }
            default: {
                return super.onInterceptTouchEvent(event);
            }
        }
    }

    @Override
    public void setScrollingTouchSlop(int touchSlopStyle) {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Keeps this class's slop consistent with the style passed to RecyclerView. Other values
        // leave the slop unchanged.
        switch (touchSlopStyle) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop=configuration.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop=configuration.getScaledPagingTouchSlop();
                break;
        }
        super.setScrollingTouchSlop(touchSlopStyle);
    }

    public NestRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public NestRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }
}
