/*
 * A ViewPager that still intercepts multi-finger gestures after a child has asked it not to. It
 * remembers the last disallow-intercept flag. While that flag is set and more than one pointer is
 * down, it clears the flag for the dispatch and sets it back afterward, so the child's request
 * stays in force.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 此view是解决ViewPager多点滑动异常bug
 */

public class MultiTouchViewPager extends ViewPager {
    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, including the temporary
     * change made in dispatchTouchEvent.
     */
    private boolean disallowIntercept=false;

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (ev.getPointerCount()>1&& disallowIntercept){
            requestDisallowInterceptTouchEvent(false);
            boolean handle=super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handle;
        }else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        disallowIntercept=b;
        super.requestDisallowInterceptTouchEvent(b);
    }
}
