/*
 * Hosts one ScrollWebView, built in code and added at full width with wrap-content height, and
 * keeps its visibility in step with the view's own state. Both callbacks registered on the web
 * view run refreshVisibility. That method either defers to an intercept listener, or shows or
 * hides the web view depending on d() and reports the result to the visibility listener. destroy
 * clears the webView field, so a later refreshVisibility without an intercept listener returns at
 * its null check.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.mobile.videonews.li.sciencevideo.util.WebViewUtils;

public class ErrorWebLayout extends RelativeLayout {
	protected Context context;
	protected ScrollWebView webView;
	private ErrorWebLayout.OnVisibilityChangedListener visibilityListener;
	private ErrorWebLayout.OnInterceptListener interceptListener;
	/**
	 * Registered on the web view in initWebView; ignores its argument and only re-evaluates
	 * visibility.
	 */
	protected ScrollWebView.f_2 errorListener = new ScrollWebView.f_2() {
		@Override
		public void a(WebView view) {
			refreshVisibility();
		}
	};

	/**
	 * Registered next to errorListener; the URL is ignored and only visibility is re-evaluated.
	 */
	protected ScrollWebView.g_2 loadFailListener = new ScrollWebView.g_2() {
		@Override
		public void a(WebView view, String url) {
			refreshVisibility();
		}
	};

	public interface OnVisibilityChangedListener {
		void onVisibilityChanged(boolean visibility);
	}

	public interface OnInterceptListener {
		boolean onIntercept(boolean intercept);
	}

	public ErrorWebLayout(Context context) {
		this(context, null);
	}

	public ErrorWebLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ErrorWebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// Runs from the constructor, so webView exists before any setter or getter can be called;
		// the context field must be assigned first because initWebView reads it.
		init();
	}

	private void init() {
		initWebView();
	}

	protected void initWebView() {
		webView = new ScrollWebView(context);
		addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		webView.a(errorListener);
		webView.a(loadFailListener);
	}

	public OnInterceptListener getInterceptListener() {
		return interceptListener;
	}

	public ScrollWebView getWebView() {
		return webView;
	}

	/**
	 * With an intercept listener set, the listener gets onIntercept(false), its return value is
	 * ignored, and neither the web view's visibility nor the visibility listener is touched.
	 */
	public void refreshVisibility() {
		if (interceptListener != null) {
			interceptListener.onIntercept(false);
			return;
		}
		if (webView == null) {
			return;
		}
		if (webView.d()) {
			webView.setVisibility(GONE);
		} else {
			if (webView.getVisibility() != VISIBLE)
				webView.setVisibility(VISIBLE);
		}
		// Reports the resulting state, true when visible, even when this call did not change it.
		if (visibilityListener != null) {
			visibilityListener.onVisibilityChanged(webView.getVisibility() == VISIBLE);
		}
	}

	public void destroy() {
		// Order matters: a() and b() run on the live web view before the field is cleared.
		webView.a();
		webView.b();
		webView = null;
	}

	/**
	 * 状态设置：web view的设置（编码、js、缓存、UA）
	 */
	public void initState() {
		WebViewUtils.configureWebView(webView);
	}

	public void release() {
		// The configuration is applied again just before g() is called.
		WebViewUtils.configureWebView(webView);
		webView.g();
	}

	public void setVisibilityListener(ErrorWebLayout.OnVisibilityChangedListener listener) {
		this.visibilityListener = listener;
	}

	public void setInterceptListener(OnInterceptListener listener) {
		this.interceptListener = listener;
	}

}
