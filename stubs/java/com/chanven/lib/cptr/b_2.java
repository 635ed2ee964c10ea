package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's default refresh handler (renamed): a pull may start
 * a refresh while the content cannot scroll further up. a(view) tells whether a view can still
 * scroll up.
 */
public abstract class b_2 implements c_2 {

    public static boolean a(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View header) {
        return !a(content);
    }
}
