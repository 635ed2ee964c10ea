/*
 * Helpers for WebView setup and teardown. configureWebView turns on JavaScript, DOM storage,
 * databases, file access and wide-viewport layout, picks the cache mode from current connectivity,
 * and tags the user agent with an app marker and version code. destroyWebView only stops the
 * current load and removes child views.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sdk.util.ColorUtils;

public class WebViewUtils {

    /**
     * The WebView itself is not destroyed here. A null view is ignored.
     */
    public static void destroyWebView(WebView webView){
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
        }
    }

    public static void configureWebView(WebView mContent) {
        WebSettings webSettings = mContent.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Online, the cache is bypassed and both the cache and the history are cleared, so pages
        // are always fetched fresh. Offline, cached copies are used first and the user gets a
        // network-error toast.
        if (NetworkUtils.isNetworkAvailable(mContent.getContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mContent.clearCache(true);
            mContent.clearHistory();
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            Toast.makeText(mContent.getContext(), mContent.getContext().getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
        }

        // Appends to the existing user agent, so calling this twice on the same WebView adds the
        // marker twice.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " AndroidScienceVideo" + ColorUtils.getVersionCode(LiVideoApplication.getInstance()));
    }
}
