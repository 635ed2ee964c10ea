package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Stand-in for SwipeBackHelper under its renamed name: the same activity stack and pages, plus
 * pages for fragments. a(fragment, listener) makes the page of a fragment and a(view) wraps the
 * view that fragment's onCreateView makes in that page's layout; closing the page removes the
 * fragment. b(context) drops a fragment page of that context that was never given a view.
 */
public final class c_2 {
    private static d_2 pendingFragmentPage;

    private c_2() {
    }

    public static d_2 c(Activity activity) {
        return SwipeBackHelper.c(activity);
    }

    public static List<Activity> a() {
        return SwipeBackHelper.a();
    }

    public static boolean a(String className) {
        return SwipeBackHelper.a(className);
    }

    public static d_2 a(final Fragment fragment, e_2 listener) {
        SwipeBackLayout layout = new SwipeBackLayout(fragment.requireContext());
        layout.closeAction = new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        };
        layout.a(listener);
        pendingFragmentPage = new d_2(layout);
        return pendingFragmentPage;
    }

    public static View a(View fragmentView) {
        d_2 page = pendingFragmentPage;
        pendingFragmentPage = null;
        if (page == null || fragmentView == null) {
            return fragmentView;
        }
        page.layout.addView(fragmentView);
        return page.layout;
    }

    public static void b(Context context) {
        if (pendingFragmentPage != null && pendingFragmentPage.layout.getContext() == context) {
            pendingFragmentPage = null;
        }
    }
}
