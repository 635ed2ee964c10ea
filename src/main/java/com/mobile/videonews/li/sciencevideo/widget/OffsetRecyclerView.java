/*
 * A list that, once its content reaches an edge, moves itself vertically with the finger by half
 * the drag distance and slides back when the finger lifts. onLayout records the laid-out position
 * in bounds, and onInterceptTouchEvent stores the down point. onTouchEvent measures each move from
 * the previous point and calls dragBy, consuming moves while dragging. On up or cancel,
 * animateBackToBounds returns the bottom edge to bounds.bottom over 100 ms.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.li.libaseplayer.widget.RecyclerPlayView;

public class OffsetRecyclerView extends RecyclerPlayView {
    /**
     * Share of the finger movement applied as offset: a 30 px move shifts the view 15 px.
     */
    private static final float DRAG_FACTOR = 0.5f;
    /**
     * Forces the first onLayout to record bounds even when changed is false.
     */
    private boolean needsBoundsCapture;
    private boolean dragging;

    private float lastX = 0f;
    private float lastY = 0f;
    private float touchSlop = 5f;
    private Rect bounds;

    private boolean dragEnabled = true;

    public OffsetRecyclerView(Context context) {
        super(context);
        initState();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public OffsetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public OffsetRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void initState() {
        needsBoundsCapture = true;
        dragging = false;
        bounds = new Rect();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Asks parents not to intercept, so the rest of the gesture stays here. The int cast truncates
     * toward zero, so a 1 px move gives no offset but still sets dragging.
     */
    public void dragBy(float dy) {
        if (!dragEnabled) {
            return;
        }
        dragging = true;
        requestDisallowInterceptTouchEvent(true);
        offsetTopAndBottom((int) (dy * DRAG_FACTOR));
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void animateBackToBounds() {
        // Returns early if bounds have not been captured yet or the view is already in place.
        if (bounds.isEmpty() || getBottom() == bounds.bottom) {
            return;
        }
        // Each frame offsets by the gap between the animated value and the live bottom, so the
        // view lands exactly on bounds.bottom. From a bottom of 1030 with a bound of 1000, the
        // offsets add up to -30.
        ValueAnimator anim = ValueAnimator.ofInt(getBottom(), bounds.bottom);
        if (anim == null) {
            return;
        }
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(100);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int lastDelta = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lastDelta = ((Integer) animation.getAnimatedValue()) - getBottom();
                offsetTopAndBottom(lastDelta);
            }
        });
        anim.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // bounds holds the position offsets are measured against. Offsets alone do not trigger
        // this, because offsetTopAndBottom does not re-run layout.
        if (needsBoundsCapture || changed) {
            bounds.left = l;
            bounds.top = t;
            bounds.right = r;
            bounds.bottom = b;
            needsBoundsCapture = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // lastY advances on every move, so each delta is only the distance since the
                // previous event.
                float deltaY = ev.getY() - lastY;
                lastX = ev.getX();
                lastY = ev.getY();
                if (bounds != null) {
                    // Moving down with the list at its top drags it. Otherwise the view only moves
                    // back toward bounds.bottom, with the delta clamped. For example, bottom 980,
                    // bound 1000 and delta 50 clamp to 20, and dragBy shifts by 10.
                    if (deltaY > 0) {
                        //向下滑
                        if (!canScrollVertically(-1)) {
                            dragBy(deltaY);
                        } else {
                            if (getBottom() + deltaY < bounds.bottom) {
                                dragBy(deltaY);
                            } else if (getBottom() + deltaY > bounds.bottom) {
                                deltaY = bounds.bottom - getBottom();
                                if (deltaY == 0) return super.onTouchEvent(ev);
                                dragBy(deltaY);
                            }
                        }
                    } else if (deltaY < 0) {
                        //向上滑
                        if (!canScrollVertically(1)) {
                            dragBy(deltaY);
                        } else {
                            if (getTop() + deltaY > bounds.top) {
                                dragBy(deltaY);
                            } else if (getTop() + deltaY < bounds.top) {
                                deltaY = bounds.top - getTop();
                                if (deltaY == 0) return super.onTouchEvent(ev);
                                dragBy(deltaY);
                            }
                        }

                    }
                } else {
                    dragging = false;
                }
                // dragging stays true until up or cancel, so once a drag starts every later move
                // in the gesture is consumed here and the list does not scroll.
                if (dragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Slides the view back first, then hands interception back to the parents.
                animateBackToBounds();
                dragging = false;
                requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
