/*
 * Shows a web page from the "url" argument in a WebView inside a pull-to-refresh container. The
 * page gets a JsBridge under the name androidScienceVideoJS, and a JsWebHelper is registered on
 * the bus. The flags hasError and progressReported are reset in onPageStarted. Both clients share
 * them to decide once per load whether to show the content or hide it: the first progress of at
 * least 60, or the page finishing, shows it, while errors for allowed URLs hide it. Links without
 * http or https are sent to ACTION_VIEW intents, and tapped web links go to UrlClickListener.
 * initData reads the download listener, URL listener and intent callback, so their setters must
 * run before it.
 */
package com.mobile.videonews.li.sciencevideo.frag.detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.detail.ChainManuscriptAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.bean.JSCollect;
import com.mobile.videonews.li.sciencevideo.bean.JSResult;
import com.mobile.videonews.li.sciencevideo.bean.JSSubColumn;
import com.mobile.videonews.li.sciencevideo.bean.JsShare;
import com.mobile.videonews.li.sciencevideo.jsbridge.JsBridge;
import com.mobile.videonews.li.sciencevideo.jsbridge.JsWebHelper;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.ShareUtils;
import com.mobile.videonews.li.sciencevideo.widget.LiRefreshView;
import com.mobile.videonews.li.sciencevideo.widget.recyclerView.refresh.RefreshFrameLayout;
import com.mobile.videonews.li.sciencevideo.widget.share.LoadingWidget;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;

import java.net.MalformedURLException;
import java.net.URL;

public class ChainManuscriptFrag extends BaseFragment implements LiRefreshView.OnRetryListener, JsWebHelper.JsWebListener {
    /**
     * WebView
     */
    private WebView webView;
    /**
     * 是否允许刷新
     */
    private boolean canRefresh = true;
    /**
     * 下载监听器
     */
    private ChainManuscriptAty.DownloadHandler downloadListener;
    /**
     * 地址
     */
    private String url;
    /**
     * 出现错误
     */
    private boolean hasError;
    /**
     * 加载click事件
     */
    private UrlClickListener urlListener;
    /**
     * 容器
     */
    private RefreshFrameLayout refreshLayout;
    /**
     * Set once progress reaches 60 so that the show or hide decision runs only once per load;
     * onPageStarted and refreshPage clear it.
     */
    private boolean progressReported;
    /**
     * loading view
     */
    private LoadingWidget stateView;
    /**
     * web帮助类
     */
    private JsWebHelper webHelper;

    /**
     * jsIntent监听器
     */
    private JsBridge.JsIntentCallback jsListener;
    /**
     * 加载帮助类
     */
    private SimpleList loadingHelper;
    /**
     * Last pull-to-refresh permission taken from onResult; it is reapplied if reading a later
     * result throws.
     */
    private boolean refreshEnabled = true;
    /**
     * Frame that started a pull-to-refresh; kept until onPageFinished calls z on it and then
     * clears it.
     */
    private PtrFrameLayout refreshFrame;
    /**
     * Host part of url, filled by parseHost; it stays empty when the URL cannot be parsed.
     */
    private String host = "";

    @Override
    public int getLayoutId() {
        return R.layout.frag_chain_manuscript;
    }

    /**
     * 隐藏正文
     */
    private void hideContentState() {
        // Both states clear the loading indicator and differ only in the container's visibility;
        // INVISIBLE keeps the container's layout space.
        refreshLayout.setVisibility(View.INVISIBLE);
        loadingHelper.hideLoading();
    }

    /**
     * 显示正文
     */
    private void showContentState() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingHelper.hideLoading();
    }

    @Override
    public void onTaskFinished() {
        loadingHelper.hideLoading();
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Without arguments the method returns before anything is created, leaving loadingHelper,
        // webHelper and the WebView settings unset.
        if (null == args) {
            return;
        }
        loadingHelper = new SimpleList(getContext(), null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) findView(R.id.rl_frag_chain_manuscript);
            }
        };
        url = args.getString("url");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new ProgressWebChromeClient());
        WebSettings webSettings = webView.getSettings();
        // With no cache, every load and reload fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // Lets page media start without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop on, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setBackgroundColor(CommonUtils.getColor2(R.color.transparent));
        // jsListener is captured here, so setIntentCallback must be called before initData.
        webView.addJavascriptInterface(new JsBridge(getActivity(), jsListener), "androidScienceVideoJS");
        // Appends " AndroidScienceVideo" and the app version name to the default user agent.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " AndroidScienceVideo" + ColorUtils.getVersionName(LiVideoApplication.getInstance()));
        // The download listener is captured here, so setDownloadListener must come first.
        webView.setDownloadListener(downloadListener);
        // Cookies are synced before the first load; loadPage syncs them again on each later load.
        LiVideoApplication.getInstance().syncWebCookies(webView, url);
        parseHost(url);

        // Clears any indicator left over, then shows a non-refresh loading state while the first
        // load runs.
        loadingHelper.hideLoading();
        loadingHelper.setOnRefreshListener(this);
        loadingHelper.showLoading(false);

        loadPage(false);

        // webHelper is created only after the first load has started, which is why the error
        // handlers guard their isAllowedUrl calls with try/catch.
        webHelper = new JsWebHelper(getActivity(), webView);
        webHelper.setListener(this);
        webHelper.registerBus();

        // Load-more is turned off, although the listener below would ask the page's loadMoreData
        // function for more items.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The frame is remembered so onPageFinished can end the refresh once the reload is
                // done.
                refreshFrame = frame;
                webView.reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the WebView cannot scroll further up, that
                // is, when it is at its top.
                return !PtrDefaultHandler.canChildScrollUp(webView);
            }
        });
        refreshLayout.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                webView.loadUrl("javascript:loadMoreData()");
            }
        });
    }

    public JsWebHelper getWebHelper() {
        return webHelper;
    }

    public boolean isError() {
        return hasError;
    }

    public void reloadPage() {
        // Loads the original url again after scrolling to the top and syncing cookies, instead of
        // reloading whatever page is current.
        loadPage(true);
    }

    /**
     * 重新加载webView
     */
    public void refreshPage() {
        // Clearing the flag lets the next progress of at least 60 apply the content state again.
        progressReported = false;
        loadingHelper.showLoading(false);
        if (null != webView) {
            webView.scrollTo(0, 0);
            webView.reload();
        }

    }

    @Override
    public void onPageDestroyView() {

    }

    @Override
    public void initView() {
        webView = (WebView) findView(R.id.wv_chain_manuscript);
        refreshLayout = (RefreshFrameLayout) findView(R.id.layout_ptr_web);
    }


    @Override
    public void onRefresh() {
        loadingHelper.showLoading(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share result is handled first. A RESULT_OK reply to request 100 then passes its
        // CommentInfo extra to the page through webHelper.
        ShareUtils.onActivityResult2(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && requestCode == 100) {
            if (data != null) {
                CommentInfo commentInfo = (CommentInfo) data.getSerializableExtra("CommentInfo");
                webHelper.sendCommentResult(commentInfo);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and set to null, so loadPage and loadUrl do nothing afterwards;
        // the helper is also taken off the bus.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        if (null != webHelper) {
            webHelper.unregisterBus();
        }
    }

    @Override
    public void stopCurrent() {

    }

    @Override
    public void pauseCurrent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webHelper) {
            // Sends the current login user info to the page on every resume.
            webHelper.pushLoginUserInfo();
        }

    }

    @Override
    public void onRetry() {
        // Shows a non-refresh loading state, then loads the original URL again from the top.
        loadingHelper.showLoading(false);

        reloadPage();
    }


    private void parseHost(String url) {
        // java.net.URL extracts the host; a malformed url is logged and leaves host empty.
        try {
            URL lurl = new URL(url);
            host = lurl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = "";
        }
    }


    @Override
    public void onStateChanged(int state) {
        // state is passed on as a message resource for loadingHelper to display.
        loadingHelper.showMessageRes(state);
    }

    public void loadPage(boolean scrollToTop) {
        if (webView != null) {
            if (scrollToTop)
                webView.scrollTo(0, 0);
            LiVideoApplication.getInstance().syncWebCookies(webView, url);

            // loadUrl is used instead of reload so that the original address is loaded even after
            // the user has navigated elsewhere.
            webView.loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        if (webView == null) {
            return;
        }
        // Unlike loadPage, this neither syncs cookies nor scrolls to the top.
        webView.loadUrl(url);
    }


    public class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Worked case: progress 30 is ignored. The first value of 60 or more, such as 65, sets
            // the flag and applies the state. Later values such as 80 and 100 are skipped until
            // the flag is reset.
            if (newProgress < 60) {
                return;
            }
            if (progressReported) {
                return;
            }
            // Guarded by the check above, this always changes false to true.
            progressReported = !progressReported;
            if (hasError) {
                hideContentState();
            } else {
                showContentState();
            }


        }
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends a pending pull-to-refresh for the frame that started it.
            if (null != refreshFrame) {
                refreshFrame.z();
                refreshFrame = null;
            }
            // With an error, the content is hidden only when the finished URL passes isAllowedUrl.
            // Without one, it is shown only if the progress path has not done so already.
            if (hasError) {
                if (webHelper.isAllowedUrl(url)) {
                    hideContentState();
                }
            } else {
                if (!progressReported) {
                    showContentState();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each navigation starts with no error and no reported progress.
            hasError = false;
            progressReported = false;
            if (urlListener != null) {
                urlListener.onPageStart(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            try {
                // Errors whose URL isAllowedUrl rejects leave the page state as it is. If the
                // check throws, for example before webHelper exists, the default handling runs.
                if (webHelper.isAllowedUrl(failingUrl)) {
                    hasError = true;
                    hideContentState();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                // Same rule as the older overload, applied to the request's URL.
                if (webHelper.isAllowedUrl(request.getUrl().toString())) {
                    hasError = true;
                    hideContentState();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                super.onReceivedError(view, request, error);

            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load; the page is never allowed to proceed.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains("https://") && !url.toLowerCase().contains("http://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    Logger.e(TAG, "DetailWebViewClient :" + url + ":" + ex.getMessage());
                    return true;
                }
            } else {
                WebView.HitTestResult testResult = view.getHitTestResult();
                // A known hit-test type means the user tapped an element. That link goes to
                // urlListener and is consumed; any other navigation is loaded by the WebView.
                if (testResult != null && testResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                    if (urlListener != null) {
                        urlListener.onUrlClick(view, url);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    /**
     * 设置下载监听器
     *
     * @param listener
     */
    public void setDownloadListener(ChainManuscriptAty.DownloadHandler listener) {
        // Must be set before initData, which hands it to the WebView.
        downloadListener = listener;
    }

    /**
     * 设置
     *
     * @param listener
     */
    public void setJsListener(UrlClickListener listener) {
        // Receives tapped web links and every page start; it may stay null.
        urlListener = listener;
    }

    public void handleShare(JsShare jsShare) {
        if (jsShare != null && !TextUtils.isEmpty(jsShare.getId())) {
            if (TextUtils.isEmpty(jsShare.getShareSource())) {

            }

        }
    }

    public void setIntentCallback(JsBridge.JsIntentCallback intentCallback) {
        jsListener = intentCallback;
    }

    @Override
    public boolean handleShareEvent(JsShare jsShare) {
        handleShare(jsShare);
        return true;
    }

    @Override
    public boolean handleCollect(JSCollect jsCollect) {
        return false;
    }

    @Override
    public boolean handleUrl(String url) {
        return false;
    }

    @Override
    public boolean handleSubColumn(JSSubColumn subColumn) {
        return false;
    }

    @Override
    public boolean handleUserInfo(UserInfo user) {
        return false;
    }

    @Override
    public void onResult(JSResult jsResult) {
        try {
            if (jsResult != null) {
                // A result code of 2 disables pull-to-refresh, and any other code enables it; for
                // example, code 0 enables it.
                refreshEnabled = jsResult.getResultCode() != 2;
                refreshLayout.setRefreshEnabled(refreshEnabled);
            }
        } catch (Exception e) {
            // If reading the result throws, the last known setting is applied again.
            refreshLayout.setRefreshEnabled(refreshEnabled);
        }

    }

    @Override
    public void onMessage(Message msg) {


    }

    /**
     * 链接点击事件
     */
    public interface UrlClickListener {
        /**
         * Called for web links the user taps; returning from the client consumes the navigation,
         * so the receiver decides whether to open it.
         */
        void onUrlClick(WebView webView, String url);

        /**
         * Called at the start of every page load, including reloads.
         */
        void onPageStart(String url);
    }
}
