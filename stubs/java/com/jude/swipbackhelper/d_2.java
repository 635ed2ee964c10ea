package com.jude.swipbackhelper;

import android.view.MotionEvent;

/**
 * Stand-in for the swipe-back helper's page (renamed): the swipe settings of one activity or
 * fragment, over the SwipeBackLayout that wraps its views.
 */
public class d_2 {
    final SwipeBackLayout layout;

    d_2(SwipeBackLayout layout) {
        this.layout = layout;
    }

    /** Turns the swipe gesture on or off. */
    public d_2 c(boolean enable) {
        layout.c(enable);
        return this;
    }

    /** Swipe sensitivity: the plain gesture of SwipeBackLayout has one fixed threshold. */
    public d_2 b(float sensitivity) {
        return this;
    }

    /** Sets the band of the screen (from top to bottom, in pixels) where no swipe starts. */
    public void c(int top, int bottom) {
        layout.bandTop = top;
        layout.bandBottom = bottom;
    }

    /** Puts the page back in place. */
    public void a() {
        layout.slideBack();
    }

    public SwipeBackLayout c() {
        return layout;
    }

    /** Whether the page is being dragged; d(false) ends that state. */
    public boolean d() {
        return layout.dragging;
    }

    public void d(boolean dragging) {
        layout.dragging = dragging;
    }

    /** true: the page is swiped down instead of to the right. */
    public d_2 e(boolean vertical) {
        layout.vertical = vertical;
        return this;
    }

    public d_2 a(SwipeBackLayout.b_2 callback) {
        layout.callback = callback;
        return this;
    }

    public d_2 a(e_2 listener) {
        layout.a(listener);
        return this;
    }

    /** Feeds a touch event that the page's views handled themselves to the swipe gesture. */
    public void a(MotionEvent event) {
        layout.track(event);
    }
}
