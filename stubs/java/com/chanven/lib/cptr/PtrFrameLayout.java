package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.g.a_2;
import com.chanven.lib.cptr.loadmore.c_2.b_2;
import com.chanven.lib.cptr.loadmore.e_2;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pull-to-refresh library's PtrFrameLayout (with its renamed members): a
 * FrameLayout holding a header view above its content child. Pulling the content down (while
 * the refresh handler allows it) past the header's height, or a(), starts a refresh: the header
 * shows and the handler's a(frame) runs; z() completes it and, unless e(false) holds it open,
 * A() closes the header. With load-more on (l(true)), scrolling a RecyclerView content to its end
 * calls the load-more listener and shows the loading footer in its RecyclerAdapterWithHF (a
 * ScrollWebView content asks for the same at its end); c(hasMore) completes a load. The UI handlers (a(d_2)) are told of each step.
 */
public class PtrFrameLayout extends FrameLayout {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** Header listener a subclass may forward header events to. */
    protected com.chanven.lib.cptr.header.a_2 z;

    private final List<d_2> uiHandlers = new ArrayList<>();
    private final a_2 indicator = new a_2();
    private final int touchSlop;
    private View header;
    private c_2 ptrHandler;
    private e_2 loadMoreListener;
    private com.chanven.lib.cptr.loadmore.c_2 loadMoreViewFactory;
    private b_2 footer;
    private RecyclerView watchedList;
    private byte status = PTR_STATUS_INIT;
    private boolean refreshEnabled = true;
    private boolean touchEnabled = true;
    private boolean closeOnComplete = true;
    private boolean loadMoreEnabled;
    private boolean autoLoadMore = true;
    private boolean hasMore = true;
    private boolean loadingMore;
    private boolean footerDivider;
    private String noMoreText;
    private boolean pulling;
    private float downX;
    private float downY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- settings ----

    public void a(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        if (headerView != null) {
            addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void a(d_2 handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void a(c_2 handler) {
        ptrHandler = handler;
    }

    public void setPtrHandler(c_2 handler) {
        a(handler);
    }

    public void a(e_2 listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreListener(e_2 listener) {
        a(listener);
    }

    public void a(com.chanven.lib.cptr.loadmore.c_2 factory) {
        loadMoreViewFactory = factory;
        footer = null;
        if (loadMoreEnabled) {
            setUpLoadMore();
        }
    }

    public com.chanven.lib.cptr.loadmore.c_2 h() {
        return loadMoreViewFactory;
    }

    /** Time to close the header after a pull, in ms: the header here moves without animation. */
    public void a(int duration) {
    }

    /** Time to close the header after a refresh, in ms: the header here moves without animation. */
    public void b(int duration) {
    }

    /** Whether a pull down may start a refresh. */
    public void f(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        f(enabled);
    }

    /** Whether this layout follows touches at all (a horizontal list turns it off while it scrolls). */
    public void d(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Whether z() closes the header at once; with false the header stays until A(). */
    public void e(boolean close) {
        closeOnComplete = close;
    }

    public void l(boolean enabled) {
        loadMoreEnabled = enabled;
        if (enabled) {
            setUpLoadMore();
        }
        if (footer != null) {
            footer.b(enabled);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        l(enabled);
    }

    /** Whether reaching the end of the list loads more by itself (else a tap on the footer does). */
    public void k(boolean auto) {
        autoLoadMore = auto;
    }

    /** Whether the footer shows its divider line. */
    public void b(boolean showDivider) {
        footerDivider = showDivider;
        if (footer != null) {
            footer.a(showDivider);
        }
    }

    /** The text the footer shows when there is no more to load. */
    public void b(String text) {
        noMoreText = text;
        if (footer != null) {
            footer.a(text);
        }
    }

    /** The header's offset at which a released pull refreshes: the header's height. */
    public int j() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    /** Whether a pull refreshes without being released first; this layout waits for the release. */
    public boolean s() {
        return false;
    }

    // ---- refresh ----

    /** Starts a refresh as if the header had been pulled and released. */
    public void a() {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        for (d_2 h : uiHandlers) {
            h.b(this);
        }
        beginRefresh();
    }

    private void beginRefresh() {
        status = PTR_STATUS_LOADING;
        moveTo(j());
        for (d_2 h : uiHandlers) {
            h.d(this);
        }
        if (ptrHandler != null) {
            ptrHandler.a(this);
        }
    }

    /** Completes the running refresh. */
    public void z() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        w();
        status = PTR_STATUS_COMPLETE;
        for (d_2 h : uiHandlers) {
            h.c(this);
        }
        if (closeOnComplete) {
            A();
        }
    }

    /** Called when a refresh completes, before the UI handlers hear of it. */
    public void w() {
    }

    /** Closes the header after a completed refresh. */
    public void A() {
        if (status != PTR_STATUS_COMPLETE) {
            return;
        }
        reset();
    }

    private void reset() {
        moveTo(0);
        status = PTR_STATUS_INIT;
        for (d_2 h : uiHandlers) {
            h.a(this);
        }
    }

    private void moveTo(int offset) {
        indicator.moveTo(offset);
        applyOffset();
        for (d_2 h : uiHandlers) {
            h.a(this, pulling, status, indicator);
        }
    }

    private void applyOffset() {
        int offset = indicator.c();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(child == header ? offset - child.getMeasuredHeight() : offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    // ---- pull gesture ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = pull(ev);
        return handled || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && canPull());
    }

    private boolean canPull() {
        return refreshEnabled && touchEnabled && ptrHandler != null && header != null;
    }

    private boolean pull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling) {
                    if (status == PTR_STATUS_INIT && canPull() && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                            && ptrHandler.a(this, content(), header)) {
                        pulling = true;
                        status = PTR_STATUS_PREPARE;
                        for (d_2 h : uiHandlers) {
                            h.b(this);
                        }
                    }
                }
                if (pulling) {
                    moveTo((int) Math.max(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (indicator.c() >= j() && j() > 0) {
                        beginRefresh();
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
        }
        return pulling;
    }

    // ---- load more ----

    private void setUpLoadMore() {
        View content = content();
        if (!(content instanceof RecyclerView)) {
            return;
        }
        final RecyclerView list = (RecyclerView) content;
        if (watchedList != list) {
            watchedList = list;
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (loadMoreEnabled && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMoreAtEnd(false);
                    }
                }
            });
        }
        if (footer == null && loadMoreViewFactory != null && list.getAdapter() instanceof RecyclerAdapterWithHF) {
            final RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) list.getAdapter();
            footer = loadMoreViewFactory.a();
            footer.a(new com.chanven.lib.cptr.loadmore.c_2.a_2() {
                @Override
                public View a(int layoutId) {
                    View view = LayoutInflater.from(getContext()).inflate(layoutId, list, false);
                    adapter.addFooter(view);
                    return view;
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreAtEnd(true);
                }
            });
            footer.a(footerDivider);
            if (noMoreText != null) {
                footer.a(noMoreText);
            }
            if (!hasMore) {
                footer.c();
            }
        }
    }

    /**
     * The content reached its end (or the footer was tapped): loads the next page when there is
     * more, nothing is loading, no refresh runs and loading at the end is automatic (k) or the
     * footer was tapped. Called by the list content (with load-more on) and by the library's
     * ScrollWebView when it is scrolled to its end.
     */
    public void loadMoreAtEnd(boolean tapped) {
        if (!hasMore || loadingMore || loadMoreListener == null
                || status != PTR_STATUS_INIT || !(autoLoadMore || tapped)) {
            return;
        }
        loadingMore = true;
        if (footer != null) {
            footer.a();
        }
        loadMoreListener.a();
    }

    /** Completes a load; hasMore tells whether another page can be loaded. */
    public void c(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        if (footer != null) {
            if (hasMore) {
                footer.b();
            } else {
                footer.c();
            }
        }
    }
}
