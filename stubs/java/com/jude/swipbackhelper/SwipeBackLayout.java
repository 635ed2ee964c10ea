package com.jude.swipbackhelper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the swipe-back helper's layout: it wraps a page's views and lets a drag towards
 * the right (or downwards, for a vertical page) move the page; released past a third of the way,
 * the page closes, otherwise it slides back. c(false) turns the gesture off. A band set by
 * the page's c(top, bottom) is a strip of the screen where no swipe starts (a(y) tells whether
 * one may start at y).
 */
public class SwipeBackLayout extends FrameLayout {

    /** Asked before a swipe starts (a(true) must allow it); a() is told when the page closes. */
    public interface b_2 {
        boolean a(boolean startSwipe);

        void a();
    }

    private static final float CLOSE_FRACTION = 0.3f;

    private final List<e_2> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean enabled = true;
    boolean vertical;
    b_2 callback;
    Runnable closeAction;
    int bandTop = -1;
    int bandBottom = -1;
    boolean dragging;
    private boolean tracking;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void c(boolean enable) {
        enabled = enable;
        if (!enable && dragging) {
            slideBack();
        }
    }

    public void a(e_2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public boolean a(float y) {
        return bandTop < 0 || y < bandTop || y > bandBottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return tracking;
    }

    /** Follows one touch event of a gesture; true while the page is being dragged. */
    boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                tracking = enabled && a(downY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    break;
                }
                float delta = vertical ? ev.getRawY() - downY : ev.getRawX() - downX;
                float cross = Math.abs(vertical ? ev.getRawX() - downX : ev.getRawY() - downY);
                if (!dragging) {
                    if (delta > touchSlop && delta > cross && (callback == null || callback.a(true))) {
                        dragging = true;
                        for (e_2 l : listeners) {
                            l.a();
                        }
                    } else if (cross > touchSlop || delta < -touchSlop) {
                        tracking = false;
                    }
                }
                if (dragging) {
                    moveTo(Math.max(0, delta));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (fraction() >= CLOSE_FRACTION) {
                        close();
                    } else {
                        slideBack();
                    }
                }
                tracking = false;
                break;
        }
        return dragging;
    }

    private float fraction() {
        float size = vertical ? getHeight() : getWidth();
        float offset = vertical ? getTranslationY() : getTranslationX();
        return size <= 0 ? 0 : offset / size;
    }

    private void moveTo(float offset) {
        if (vertical) {
            setTranslationY(offset);
        } else {
            setTranslationX(offset);
        }
        for (e_2 l : listeners) {
            l.a(fraction(), (int) offset, true);
        }
    }

    void slideBack() {
        dragging = false;
        moveTo(0);
        for (e_2 l : listeners) {
            l.c();
        }
    }

    private void close() {
        dragging = false;
        for (e_2 l : listeners) {
            l.b();
        }
        if (callback != null) {
            callback.a();
        }
        if (closeAction != null) {
            closeAction.run();
        }
    }
}
