/*
 * Extends MaterialHeader with fixed vertical padding and a one-element int array passed to the
 * superclass, and after each superclass callback notifies an optional listener. a(), c() and d()
 * relay to the listener's d(), k() and z(), and the position callback relays a(percent, 22). The
 * percent is computed as in PtrClassicScienceHeader, but 22 is passed where that class passes 33.
 */
package com.mobile.videonews.li.sciencevideo.widget.recyclerView.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.d_2;
import com.chanven.lib.cptr.header.MaterialHeader;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class RefreshMaterialHeader extends MaterialHeader implements d_2 {


    /**
     * Optional; every callback checks it for null before forwarding.
     */
    private com.chanven.lib.cptr.header.a_2 listener;

    public RefreshMaterialHeader(Context context) {
        super(context);
        init();
    }


    public RefreshMaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // 15 dp above and below, converted to pixels for the current screen.
        setPadding(0, ScreenUtils.dp2px(15), 0, ScreenUtils.dp2px(15));
        a(new int[]{0xff0040ff});
    }

    public RefreshMaterialHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // The superclass runs first in each override, so its state is already updated when the
        // listener is called.
        super.a(frame);
        if (listener != null)
            listener.d();
    }

    @Override
    public void c(PtrFrameLayout frame) {
        super.c(frame);
        if (listener != null)
            listener.k();
    }

    @Override
    public void d(PtrFrameLayout frame) {
        super.d(frame);
        if (listener != null)
            listener.z();
    }

    @Override
    public void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.chanven.lib.cptr.g.a_2 ptrIndicator) {
        super.a(frame, isUnderTouch, status, ptrIndicator);
        final int mOffsetToRefresh = frame.j();
        final int currentPos = ptrIndicator.c();

        // Example: currentPos 150 against an offset of 300 gives 0.5 × 100 / 3 = 16.7, truncated
        // to 16.
        int percent = (int) ((float) currentPos / mOffsetToRefresh * 100.0f / 3.0f);

        if (listener != null) {
            listener.a(percent, 22);
        }

    }

    public int getDrawableResId(String name) {
        // Returns 0 when no drawable has that name.
        return getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }


    public void noOp() {

    }

    public com.chanven.lib.cptr.header.a_2 getListener() {
        return listener;
    }

    public void setListener(com.chanven.lib.cptr.header.a_2 listener) {
        this.listener = listener;
    }


}
