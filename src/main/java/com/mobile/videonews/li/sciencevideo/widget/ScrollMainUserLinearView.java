/*
 * LinearLayout that watches every touch in dispatchTouchEvent, before its children see it.
 * Vertical drags are reported to a ScrollListener as three quarters of the raw Y movement, and up
 * or cancel is reported as a release. The down point is kept both in local and in raw screen
 * coordinates. When the down lay outside the refresh layout, an up that moved more than 5 px or
 * came after the jump-tap timeout returns false without being dispatched, so only short, still
 * touches reach the children as clicks.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollMainUserLinearView extends LinearLayout {

    boolean firstMove = true;
    /**
     * These gesture values are static, so every instance of this view shares them.
     */
    private static float downRawX;
    private static float downRawY;
    private static float deltaX;
    private static float deltaY;

    private HorRefreshTouchLayout refreshLayout;

    private ScrollListener scrollListener;
    private long downTime;

    private boolean horizontalScrollEnabled = true;
    private boolean touchEnabled = true;

    public ScrollMainUserLinearView(Context context) {
        super(context);
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setHorizontalScrollEnabled(boolean horizontalScrollEnabled) {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }

    PointF downPoint = new PointF();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touch turned off, events go straight to the children with no listener callbacks.
        if (!touchEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // On the first move handled after construction, the raw origin is taken again from
                // this event, so the deltas start at zero there rather than at the down point.
                if (firstMove) {
                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();
                    firstMove = false;
                }
                // Raw screen coordinates keep the delta steady even if this view itself moves
                // during the drag.
                deltaX = ev.getRawX() - downRawX;
                deltaY = ev.getRawY() - downRawY;
                //不是水平滚动的控件
                if (!horizontalScrollEnabled && deltaX != 0) {
                    if (null != scrollListener) {
                        // For example, a finger 40 px below the origin gives onScroll(30).
                        scrollListener.onScroll(3 * deltaY / 4);
                    }

                    // With horizontal scrolling off, any sideways movement consumes the move here,
                    // so the children do not see it and onTouch is skipped.
                    return true;
                } else {
                    if (null != scrollListener) {
                        scrollListener.onScroll(3 * deltaY / 4);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (null != scrollListener) {
                    scrollListener.onRelease(true, 3 * deltaY / 4);
                }
                // Resetting deltaY means a later release without a move reports a distance of 0.
                deltaY = 0f;

                // down点不在上下拉刷新控件内，则识别是否点击
                if (!isPointWithin(refreshLayout, downRawX, downRawY)) {
                    // The tolerance is 5 px in local coordinates: an up 6 px from the down returns
                    // false, so the child never gets the up and no click fires.
                    if (Math.abs(ev.getX() - downPoint.x) > 5) {
                        return false;
                    }
                    if (Math.abs(ev.getY() - downPoint.y) > 5) {
                        return false;
                    }
                    // A press held longer than the jump-tap timeout is also treated as not a
                    // click.
                    if (System.currentTimeMillis() - downTime > ViewConfiguration.getJumpTapTimeout()) {
                        return false;
                    }
                }
                break;
        }
        // onTouch sees every event that gets this far, after the fields above have been updated.
        if (null != scrollListener) {
            scrollListener.onTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setRefreshLayout(HorRefreshTouchLayout layout) {
        refreshLayout = layout;
    }

    private boolean isTouchWithin(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (event.getX() < x
                || event.getX() > (x + view.getWidth())
                || event.getY() < y
                || event.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Tests a raw screen point against the view's on-screen measured bounds, edges included. A
     * null view gives false, so with no refresh layout set every up goes through the click check.
     */
    private boolean isPointWithin(View view, float x, float y) {
        if (null == view) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        int right = viewX + view.getMeasuredWidth();
        int bottom = viewY + view.getMeasuredHeight();
        if (y < viewY || y > bottom) {
            return false;
        }
        if (x < viewX || x > right) {
            return false;
        }
        return true;
    }

    /**
     * onScroll and onRelease receive three quarters of the raw vertical delta; this class always
     * passes true for needReset.
     */
    public interface ScrollListener {

        void onScroll(float scrolldistance);

        void onTouch(MotionEvent motionEvent);

        void onRelease(boolean needReset, float scrolldistance);
    }

    public ScrollMainUserLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollMainUserLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
