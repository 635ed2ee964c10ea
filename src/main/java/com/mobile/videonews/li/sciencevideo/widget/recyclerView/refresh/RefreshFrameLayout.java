/*
 * Sets up DefaultLoadMoreView and a PtrClassicScienceHeader in every constructor and relays the
 * header's listener calls to the inherited field z when it is set. The k() relay delays once: the
 * first k() after z(), or on a new instance, calls e(false) and schedules e(true) and A() 620 ms
 * later instead of forwarding; a further k() before the next z() is forwarded.
 * setLoadMoreTextColor and setLoadMoreTextSize reach the footer text only when h() is a
 * DefaultLoadMoreView whose holder already exists.
 */
package com.mobile.videonews.li.sciencevideo.widget.recyclerView.refresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.d_2;

public class RefreshFrameLayout extends PtrFrameLayout {
    private String tag = RefreshFrameLayout.class.getSimpleName();

    private PtrClassicScienceHeader header;
    /**
     * True arms the delayed path in k(); taking that path clears it, and z() sets it again.
     */
    private boolean shouldDelayComplete = true; //延时完成

    /**
     * The no-argument Handler binds to the constructing thread's Looper, which then runs the
     * delayed completion.
     */
    private Handler handler = new Handler();

    public RefreshFrameLayout(Context context) {
        super(context);
        initViews();
    }


    /**
     * Called by every constructor, so each instance gets its own footer and header.
     */
    private void initViews() {
        a(new DefaultLoadMoreView());
        header = new PtrClassicScienceHeader(getContext());
        a((View) header);
        a((d_2) header);
        a(100);
        b(600);
        // Each relay checks z for null, so callers may leave it unset.
        header.setHeaderListener(new com.chanven.lib.cptr.header.a_2() {
            @Override
            public void a(int value, int type) {
                if (z != null) {
                    z.a(value, type);
                }
            }

            @Override
            public void d() {
                // e(true) runs on every d(), whether or not z is set.
                e(true);
                if (z != null) {
                    z.d();
                }
            }

            @Override
            public void k() {
                // First k() after z(): the flag is cleared, e(false) runs now, e(true) and A() run
                // after 620 ms, and z is not told.
                if (shouldDelayComplete) {//延迟刷新完成
                    shouldDelayComplete = false;
                    e(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            e(true);
                            A();
                        }
                    }, 620);
                    return;
                }
                if (z != null) {
                    z.k();
                }
            }

            @Override
            public void z() {
                shouldDelayComplete = true;
                if (z != null) {
                    z.z();
                }
            }
        });
    }


    public void setHeaderBackground() {
        // Colors only the header, an opaque 0xff2c2c2c.
        header.setBackgroundColor(0xff2c2c2c);

    }

    @Override
    public void w() {
        // header is null until initViews assigns it; the check skips the completion title in that
        // case.
        if (header != null)
            header.showRefreshComplete();
    }

    public RefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * - set the load-more footer text color.
     *
     * @param textColor
     */
    public void setLoadMoreTextColor(int textColor) {
        // instanceof is false for null, so nothing happens when h() returns null or some other
        // type.
        if (h() instanceof DefaultLoadMoreView) {
            DefaultLoadMoreView loadMoreView = (DefaultLoadMoreView) h();
            TextView textView = loadMoreView.getTextView();
            if (textView != null) {
                textView.setTextColor(textColor);
            }
        }
    }

    /**
     * - set the load-more footer textSize.
     *
     * @param textSize
     */
    public void setLoadMoreTextSize(int textSize) {
        if (h() instanceof DefaultLoadMoreView) {
            DefaultLoadMoreView loadMoreView = (DefaultLoadMoreView) h();
            TextView textView = loadMoreView.getTextView();
            if (textView != null) {
                // Takes the value in sp, the unit TextView.setTextSize uses by default.
                textView.setTextSize(textSize);
            }
        }
    }
}
