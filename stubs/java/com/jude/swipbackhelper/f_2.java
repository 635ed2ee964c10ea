package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the swipe-back helper's utility (renamed): a(activity, top, bottom) sets the band
 * of the activity's page where no swipe starts; b(activity, event, pager) hands a touch event
 * that the pager handled to the page's swipe while the pager shows its first page.
 */
public final class f_2 {

    private f_2() {
    }

    public static void a(Activity activity, int top, int bottom) {
        SwipeBackHelper.c(activity).c(top, bottom);
    }

    public static void b(Activity activity, MotionEvent event, ViewPager pager) {
        if (pager == null || pager.getCurrentItem() == 0) {
            SwipeBackHelper.c(activity).a(event);
        }
    }
}
