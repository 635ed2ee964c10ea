package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's PtrDefaultHandler under its real member names: the
 * same handler as b_2, with checkCanDoRefresh and onRefreshBegin.
 */
public abstract class PtrDefaultHandler extends b_2 {

    public static boolean canChildScrollUp(View view) {
        return b_2.a(view);
    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return super.a(frame, content, header);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    @Override
    public final boolean a(PtrFrameLayout frame, View content, View header) {
        return checkCanDoRefresh(frame, content, header);
    }

    @Override
    public final void a(PtrFrameLayout frame) {
        onRefreshBegin(frame);
    }
}
