package com.chanven.lib.cptr.loadmore;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's load-more footer factory (renamed): a() makes the
 * footer. The footer (b_2) is set up with a(adder, retryClick), where the adder's a(layoutId)
 * inflates a layout and adds it below the list; it then shows one state at a time:
 * b() ready, a() loading, c() no more, a(Exception) failed.
 */
public interface c_2 {

    b_2 a();

    interface a_2 {
        View a(int layoutId);
    }

    interface b_2 {
        void a(a_2 adder, View.OnClickListener retryClick);

        View b();

        View a();

        View c();

        void a(Exception e);

        void a(boolean showDivider);

        void a(String noMoreText);

        void a(int textStyle);

        void b(boolean visible);
    }
}
