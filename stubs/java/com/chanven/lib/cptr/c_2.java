package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's refresh handler (renamed): a(frame, content, header)
 * tells whether a pull may start a refresh; a(frame) starts the refresh.
 */
public interface c_2 {

    boolean a(PtrFrameLayout frame, View content, View header);

    void a(PtrFrameLayout frame);
}
