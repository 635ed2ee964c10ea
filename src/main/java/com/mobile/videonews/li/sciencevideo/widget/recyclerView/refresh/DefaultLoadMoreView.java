/*
 * Drives a load-more footer by switching its tip text, spinner animation and tip click listener
 * between idle, loading, failed and no-more states. a() builds a fresh holder and keeps it in
 * footer, so getTextView reaches the text view of the most recently built holder and returns null
 * before the first a(). The holder's a(factory, listener) has to run before any state method: it
 * inflates the layout, fills the view fields the other methods dereference, and ends by applying
 * the idle state.
 */
package com.mobile.videonews.li.sciencevideo.widget.recyclerView.refresh;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.c_2;
import com.mobile.videonews.li.sciencevideo.R;

public class DefaultLoadMoreView implements c_2 {
    /**
     * Holder from the latest a() call; null until then, and getTextView reports that as null.
     */
    private DefaultLoadMoreHolder footer;

    @Override
    public c_2.b_2 a() {
        // Each call replaces the stored holder, so an earlier holder is no longer reachable
        // through getTextView.
        footer = new DefaultLoadMoreHolder();
        return footer;
    }

    public TextView getTextView() {
        if (footer == null)
            return null;
        return footer.getTipText();
    }

    /**
     * Each state method sets tip visibility, text, spinner and click listener together, so nothing
     * from the previous state carries over.
     */
    private class DefaultLoadMoreHolder implements c_2.b_2 {

        protected TextView tipText;
        protected TextView dividerLine;
        protected View.OnClickListener retryClickListener;
        private View footerView;
        private ImageView loadingIcon;
        private AnimationDrawable loadingAnimation;
        /**
         * Custom no-more text; while empty or null, c() falls back to its built-in text.
         */
        private String noMoreText = "";

        @Override
        public void a(c_2.a_2 factory, View.OnClickListener clickListener) {
            // Every id lookup below expects this inflated layout to contain the view, and each
            // cast requires the matching view type.
            footerView = factory.a(R.layout.loadmore_default_footer);
            dividerLine = (TextView) footerView.findViewById(R.id.loadmore_default_once_use_line);
            tipText = (TextView) footerView.findViewById(R.id.loadmore_default_footer_tv);
            loadingIcon = (ImageView) footerView.findViewById(R.id.ptr_default_footer_rotate_an_view);
            loadingIcon.setImageResource(R.drawable.li_refresh_loading_roate);
            // The cast relies on the drawable set just above being an AnimationDrawable; every
            // later state method starts or stops this instance.
            loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
            // Kept so the idle and failure states can reattach it to the tip, while the loading
            // and no-more states clear it.
            retryClickListener = clickListener;
            // Puts the newly inflated footer into the idle state.
            b();
        }

        @Override
        public View b() {
            tipText.setVisibility(View.GONE);
            tipText.setText("上拉加载更多");
            loadingIcon.setVisibility(View.GONE);
            loadingAnimation.stop();
            tipText.setOnClickListener(retryClickListener);
            return footerView;
        }

        @Override
        public View c() {
            // An empty or null custom text set through a(String) selects the built-in text here.
            if (TextUtils.isEmpty(noMoreText)) {
                tipText.setText("没有更多内容");
            } else {
                tipText.setText(noMoreText);
            }
            tipText.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.GONE);
            loadingAnimation.stop();
            // Clearing the listener makes the tip ignore taps once nothing more can load.
            tipText.setOnClickListener(null);
            return footerView;
        }


        public TextView getTipText() {
            return tipText;
        }

        @Override
        public void b(boolean show) {
            // Does nothing until the holder's view has been inflated.
            if (null != footerView && show) {
                footerView.setVisibility(View.VISIBLE);
            }
            if (null != footerView && !show) {
                footerView.setVisibility(View.GONE);
            }

        }

        @Override
        public View a() {
            tipText.setText("加载中...");
            tipText.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.VISIBLE);
            // The spinner runs and the tip ignores taps while a load is in progress.
            loadingAnimation.start();
            tipText.setOnClickListener(null);
            return footerView;
        }

        @Override
        public void a(Exception e) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("加载失败，点击重新");
            loadingIcon.setVisibility(View.GONE);
            loadingAnimation.stop();
            // The tip gets the retry listener back, so tapping the failure text invokes it.
            tipText.setOnClickListener(retryClickListener);
        }

        @Override
        public void a(boolean mHasMore) {
            if (mHasMore) {
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
            }
        }

        @Override
        public void a(String text) {
            // Stores the text for later c() calls and also shows it at once; an empty value blanks
            // the tip instead of restoring the built-in text, which only c() does.
            noMoreText = text;
            if (TextUtils.isEmpty(noMoreText)) {
                tipText.setText("");
            } else {
                tipText.setText(noMoreText);
            }
        }

        @Override
        public void a(int type) {
            // Only type 1 has an effect, turning the tip #999999 gray; any other value leaves the
            // color unchanged.
            if (type == 1)
                tipText.setTextColor(Color.parseColor("#999999"));
        }


    }
}
