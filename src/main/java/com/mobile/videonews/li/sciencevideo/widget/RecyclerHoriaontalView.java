/*
 * A list that claims horizontal swipes from the gesture containers around it. On down it asks its
 * parent not to intercept, passes false to d on the refresh layout and to c on the swipe-back
 * layout, and turns off touch on the user view. The first move past a threshold locks the
 * direction and either hands the gesture back or keeps it. The refresh, swipe-back and user views
 * are optional and set by callers. None of this runs when the parent is a HorRefreshTouchLayout.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;
import androidx.core.view.ViewConfigurationCompat;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.jude.swipbackhelper.SwipeBackLayout;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class RecyclerHoriaontalView extends RecyclerExceptionView {
    private int touchMode;

    private PtrFrameLayout refreshLayout;
    private SwipeBackLayout swipeBackLayout;
    private ScrollMainUserLinearView userLinearView;

    public RecyclerHoriaontalView(Context context) {
        this(context, null);
    }

    public RecyclerHoriaontalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int lastAction;
    private int activePointerId = INVALID_POINTER_ID;
    private static final int INVALID_POINTER_ID = -1;
    //本次手势是否已判定滑动方向
    private boolean directionLocked;

    /**
     * downPoint holds the down position that both thresholds measure from; movePoint is refreshed
     * on every event.
     */
    PointF downPoint = new PointF();
    PointF movePoint = new PointF();
    /**
     * Kept in step with the style given to setScrollingTouchSlop.
     */
    private int touchSlop;

    public RecyclerHoriaontalView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setRefreshLayout(PtrFrameLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setSwipeBackLayout(SwipeBackLayout swipeBackLayout) {
        this.swipeBackLayout = swipeBackLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Under a HorRefreshTouchLayout, events go straight to RecyclerView with no arbitration
        // here.
        if (getParent() instanceof HorRefreshTouchLayout) {
            return super.dispatchTouchEvent(ev);
        }
        movePoint.x = ev.getX();
        movePoint.y = ev.getY();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                // A down beyond the leftmost 5% of the screen width claims the gesture, e.g. x
                // greater than 54 on a 1080 px wide screen. Inside that strip under MainActivity,
                // returning false on down means this view gets no more of the gesture.
                if (downPoint.x > 0.05 * ScreenUtils.getScreenWidth()) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (getContext() instanceof MainActivity) {
                    return false;
                }
                if (refreshLayout != null) {
                    refreshLayout.d(false);
                }
                if (userLinearView != null) {
                    userLinearView.setTouchEnabled(false);
                }
                if (swipeBackLayout != null) {
                    swipeBackLayout.c(false);
                }
                directionLocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!directionLocked) {
                    // Vertical wins past 40 px: outer containers and the user view's touch come
                    // back, its horizontal scroll is turned off, and the parent may intercept
                    // again.
                    if (Math.abs(ev.getY() - downPoint.y) > 40) {
                        if (refreshLayout != null) {
                            refreshLayout.d(true);
                        }
                        if (swipeBackLayout != null) {
                            swipeBackLayout.c(true);
                        }
                        if (userLinearView != null) {
                            userLinearView.setTouchEnabled(true);
                            userLinearView.setHorizontalScrollEnabled(false);
                        }
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        directionLocked = true;
                    }
                    // Checked on the same move as the vertical test, so when both thresholds pass
                    // together (for example dx 25, dy 45), the horizontal settings are applied
                    // last and win.
                    if (Math.abs(ev.getX() - downPoint.x) > 20) {
                        if (refreshLayout != null) {
                            refreshLayout.d(false);
                        }
                        if (swipeBackLayout != null) {
                            swipeBackLayout.c(false);
                        }
                        if (userLinearView != null) {
                            userLinearView.setTouchEnabled(false);
                        }
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                        directionLocked = true;
                    }
                }

                break;
            // Extra fingers change nothing, so the locked direction holds.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            // Up and cancel give everything back and turn the user view's horizontal scroll on
            // again. directionLocked is reset only by the next down.
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (refreshLayout != null) {
                    refreshLayout.d(true);
                }
                if (swipeBackLayout != null) {
                    swipeBackLayout.c(true);
                }
                if (userLinearView != null) {
                    userLinearView.setTouchEnabled(true);
                    userLinearView.setHorizontalScrollEnabled(true);
                }

                break;
        }

        // Every path except the MainActivity edge down still reaches RecyclerView's own dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public void setUserLinearView(ScrollMainUserLinearView userLinearView) {
        this.userLinearView = userLinearView;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        try {
            super.onInitializeAccessibilityNodeInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setScrollingTouchSlop(int touchSlopStyle) {
        super.setScrollingTouchSlop(touchSlopStyle);
        final ViewConfiguration conf = ViewConfiguration.get(getContext());
        switch (touchSlopStyle) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = conf.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(conf);
                break;
        }

    }


}
