package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chanven.lib.cptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pull-to-refresh library's ScrollWebView: a WebView that tells its f_2
 * listeners when the page fails to load (d() then stays true until the next page starts) and its
 * g_2 listeners when a page finishes. With a(true) and while c(hasMore) is true, scrolling it to
 * its end (or h(), after the page's height changed) asks the enclosing PtrFrameLayout to load more.
 * a() stops loading, b() destroys it, g() drops its listeners.
 */
public class ScrollWebView extends WebView {

    public interface f_2 {
        void a(WebView view);
    }

    public interface g_2 {
        void a(WebView view, String url);
    }

    private final List<f_2> errorListeners = new ArrayList<>();
    private final List<g_2> finishListeners = new ArrayList<>();
    private boolean loadError;
    private boolean loadMoreEnabled;
    private boolean hasMore = true;

    public ScrollWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                loadError = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    loadError = true;
                    for (f_2 l : new ArrayList<>(errorListeners)) {
                        l.a(view);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                for (g_2 l : new ArrayList<>(finishListeners)) {
                    l.a(view, url);
                }
            }
        });
    }

    public void a(f_2 listener) {
        errorListeners.add(listener);
    }

    public void a(g_2 listener) {
        finishListeners.add(listener);
    }

    public boolean d() {
        return loadError;
    }

    /** The page's whole height, public here (callers scroll to it). */
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    public void a(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void c(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void h() {
        if (!loadMoreEnabled || !hasMore || canScrollVertically(1)) {
            return;
        }
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof PtrFrameLayout) {
                ((PtrFrameLayout) p).loadMoreAtEnd(false);
                return;
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t > oldt) {
            h();
        }
    }

    public void a() {
        stopLoading();
    }

    public void b() {
        destroy();
    }

    public void g() {
        errorListeners.clear();
        finishListeners.clear();
    }
}
