package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SwipeBackHelper library (with its renamed members): it keeps the stack of
 * live activities, in the order they were created (d = onCreate adds, e = onDestroy removes),
 * and one swipe-back page per activity, whose layout wraps the window's content
 * (f = onPostCreate). a() is a copy of the stack without the activities that are finishing;
 * a(className) tells whether an activity of that class is in it.
 */
public final class SwipeBackHelper {
    private static final List<Activity> STACK = new ArrayList<>();
    private static final List<SwipeBackPage> PAGES = new ArrayList<>();

    private SwipeBackHelper() {
    }

    public static void d(Activity activity) {
        synchronized (STACK) {
            if (!STACK.contains(activity)) {
                STACK.add(activity);
                PAGES.add(newPage(activity));
            }
        }
    }

    public static void f(Activity activity) {
        SwipeBackLayout layout = c(activity).c();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (layout.getParent() != null || decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        layout.addView(content);
        decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void e(Activity activity) {
        synchronized (STACK) {
            int index = STACK.indexOf(activity);
            if (index >= 0) {
                STACK.remove(index);
                PAGES.remove(index);
            }
        }
    }

    /** The activity's page; an activity that is not in the stack gets a page of its own. */
    public static SwipeBackPage c(Activity activity) {
        synchronized (STACK) {
            int index = STACK.indexOf(activity);
            return index >= 0 ? PAGES.get(index) : newPage(activity);
        }
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return c(activity);
    }

    public static List<Activity> a() {
        synchronized (STACK) {
            List<Activity> live = new ArrayList<>();
            for (Activity activity : STACK) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    live.add(activity);
                }
            }
            return live;
        }
    }

    public static boolean a(String className) {
        for (Activity activity : a()) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    private static SwipeBackPage newPage(final Activity activity) {
        SwipeBackLayout layout = new SwipeBackLayout(activity);
        layout.closeAction = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        return new SwipeBackPage(layout);
    }
}
