/*
 * Hosts a WebView that shows one page, picked by the intent's urlType, under a title taken from
 * the intent. For the account-deletion agreement it also shows cancel and agree buttons, and
 * agreeing deletes the account. getPageUrl maps urlType to a URL, mostly from the loading config
 * held by LoadingConfigManager. loadWebPage loads that URL, or first fetches the config when no
 * URL is known yet. The WebView client and the Chrome client write isLoadError and isLoadSucc, and
 * these flags switch the SimpleList page state between loading, content and retry. pageState must
 * be built before loadWebPage first runs, because loadWebPage starts by calling
 * pageState.showLoading.
 */
package com.mobile.videonews.li.sciencevideo.act.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.net.MalformedURLException;
import java.net.URL;

public class CommonWebViewAty extends BaseFragmentActivity {
    private WebView webView;
    private View viewLine;
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout rlMyPageOutlineContent;
    private LinearLayout rlDestroyContent;
    private TextView tvCheckButton1;
    private TextView tvCheckButton2;
    /**
     * Pending account-deletion request, kept so that a new logoutAccount call can cancel the one
     * still running before it starts another.
     */
    private AuthRequest authRequest;
    /**
     * Intent key that picks the URL in getPageUrl. It also makes the User_cash page load with
     * extra headers and makes Destroy_agreement show the deletion buttons.
     */
    private String urlType;
    private String title = "";

    /**
     * Set by either onReceivedError when the page fails to load. It is cleared again at the start
     * of each retry in pageState.loadData.
     */
    private boolean isLoadError;
    /**
     * Set once page progress reaches 50, at which point the WebView is made visible.
     * onPageFinished then skips its own showContent call.
     */
    private boolean isLoadSucc;

    protected SimpleList pageState;
    /**
     * Host part of the page URL, parsed once in initView. It is empty when the URL can't be
     * parsed.
     */
    private String host = "";

    /**
     * Resets both load flags so each intent starts from a clean load state. urlType and title stay
     * null when their extras are absent.
     */
    @Override
    public void handleIntent(Intent intent) {
        isLoadError = false;
        isLoadSucc = false;
        urlType = intent.getStringExtra("urlType");
        title = intent.getStringExtra("title");
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_common_html);
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.wv_common_html);
        viewLine = findViewById(R.id.view_line);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlMyPageOutlineContent = (RelativeLayout) findViewById(R.id.rl_outline_content);
        rlDestroyContent = (LinearLayout) findViewById(R.id.rl_destroy_content);
        tvCheckButton1 = findViewById(R.id.tv_check_button1);
        tvCheckButton2 = findViewById(R.id.tv_check_button2);
    }

    @Override
    public void setViewStatus() {
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);

        ScreenUtils.setStatusBarTextMode((Context) this, true, false);

        com.jude.swipbackhelper.c_2.c(this).c(true);

        // A retry from the page state clears the error flag and reloads through loadWebPage, which
        // shows the loading view again.
        pageState = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) CommonWebViewAty.this.findViewById(R.id.rv_activity_common_wb_html);
            }

            @Override
            public void loadData(boolean animation) {
                super.loadData(animation);
                isLoadError = false;
                loadWebPage();
            }

        };

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new ProgressChromeClient());
        // Pages are always fetched from the network, never from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Stays hidden until ProgressChromeClient reports at least 50% progress, so a page that
        // fails early is never shown.
        webView.setVisibility(View.INVISIBLE);
        //false 时允许自动播放
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // host is taken from whatever URL is known at this moment, which is before any config
        // fetch that loadWebPage may start.
        parseHost(getPageUrl());
        loadWebPage();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing title leaves the header blank rather than keeping the layout's text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }

        if (!TextUtils.isEmpty(urlType) && (urlType.equals("Contact_us") || urlType.equals("About_us") || urlType.equals("Copyright_declar")
                ||urlType.equals("User_agreement") || urlType.equals("Attention_us")
                ||urlType.equals("Bianke_agreement") || urlType.equals("Privacy_policy")
                || urlType.equals("Credit_url") || urlType.equals("Destroy_agreement")
                || urlType.equals("User_cash"))) {
        }else {

        }

        initDestroyButtons();
    }

    /**
     * Keeps only the host of the given URL. Any URL that java.net.URL rejects resets host to an
     * empty string instead of throwing.
     */
    private void parseHost(String url) {
        URL parser = null;
        try {
            parser = new URL(url);
            host = parser.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = "";
        }
    }

    /**
     * Shows the loading view, then loads the page. When getPageUrl gives nothing, the loading
     * config is requested first and the URL is looked up again in its callback.
     */
    private void loadWebPage() {
        pageState.showLoading(false);

        if (TextUtils.isEmpty(getPageUrl())) {
            // getPageUrl reads the loading config, so it is fetched here. If the URL is still
            // empty afterwards, or the request fails, the retry view is shown.
            LoadingConfigManager.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    pageState.showRetry();
                }

                @Override
                public void onResult(LoadingProtocol result) {
                    if (TextUtils.isEmpty(getPageUrl())) {
                        pageState.showRetry();
                    } else {
                        LiVideoApplication.getInstance().syncWebCookies(webView, getPageUrl());
                        // The User_cash page is loaded with the app's shared HTTP headers, and
                        // every other page with a plain request. The same choice is made in the
                        // config callback above.
                        if (urlType.equals("User_cash")) {
                            webView.loadUrl(getPageUrl(), BaseApplication.getInstance().getHttpConfig().getHeaders());
                        } else {
                            webView.loadUrl(getPageUrl());
                        }
                    }
                }
            });
        } else {
            LiVideoApplication.getInstance().syncWebCookies(webView, getPageUrl());
            if (urlType.equals("User_cash")) {
                webView.loadUrl(getPageUrl(), BaseApplication.getInstance().getHttpConfig().getHeaders());
            } else {
                webView.loadUrl(getPageUrl());
            }
        }


    }

    /**
     * 根据urlType获取url
     */
    private String getPageUrl() {
        // User_agreement and Privacy_policy are tested first. When the config has no URL for them
        // they fall back to built-in paths from ApiRequests, so they resolve even before any
        // config is loaded.
        if("User_agreement".equals(urlType)){
            if(LoadingConfigManager.getInstance().getLoadingProtocol() != null &&LoadingConfigManager.getInstance().getLoadingProtocol().getData() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls() != null
                    && !TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getUser_agreement())){
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getUser_agreement();
            }else{
                return ApiRequests.getUrl("/page/user-agreement.html");
            }
        }else if("Privacy_policy".equals(urlType)){
            if(LoadingConfigManager.getInstance().getLoadingProtocol() != null &&LoadingConfigManager.getInstance().getLoadingProtocol().getData() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls() != null
                    && !TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPrivacy_policy())){
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPrivacy_policy();
            }else{
                return ApiRequests.getUrl("/page/privacy-policy.html");
            }
        }else if (LoadingConfigManager.getInstance().getLoadingProtocol() != null &&LoadingConfigManager.getInstance().getLoadingProtocol().getData() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls() != null && !TextUtils.isEmpty(urlType)) {
            // Every other type needs the config's static HTML set and returns the configured value
            // as it is. An empty value makes loadWebPage fetch the config again.
            if (urlType.equals("Contact_us")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getContact_us();
            } else if (urlType.equals("Attention_us")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getAttention_us();
            } else if (urlType.equals("Disclaimer")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getDisclaimer();
            } else if (urlType.equals("Privacy_agreement")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPrivacy_agreement();
            } else if (urlType.equals("User_cash")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getUser_cash();
            } else if (urlType.equals("User_agreement")) {
                if(LoadingConfigManager.getInstance().getLoadingProtocol() != null &&LoadingConfigManager.getInstance().getLoadingProtocol().getData() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls() != null
                        &&!TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getUser_agreement())){
                    return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getUser_agreement();
                }else{
                    return ApiRequests.getUrl("/page/user-agreement.html");
                }

            } else if (urlType.equals("Income_statement")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getIncome_statement();
            } else if (urlType.equals("Withdrawal_rules")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getWithdrawal_rules();
            } else if (urlType.equals("About_us")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getAbout_us();
            } else if (urlType.equals("Copyright_declar")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getCopyright_declar();
            } else if (urlType.equals("Paike_map")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPaike_map();
            } else if (urlType.equals("How_become_paike")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getHow_become_paike();
            } else if (urlType.equals("Paike_rank_exp")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPaike_rank_exp();
            } else if (urlType.equals("Shooters-agreement")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getShooters_agreement();
            } else if (urlType.equals("Bianke_agreement")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getBianke_agreement();
            } else if (urlType.equals("Bianke_income_explain")) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getBianke_income_explain();
            }else if(urlType.equals("Privacy_policy")){
                if(LoadingConfigManager.getInstance().getLoadingProtocol() != null &&LoadingConfigManager.getInstance().getLoadingProtocol().getData() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls() != null
                        &&!TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPrivacy_policy())){
                    return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPrivacy_policy();
                }else{
                    return ApiRequests.getUrl("/page/privacy-policy.html");
                }
            }else if(urlType.equals("Credit_url")){
                // Credit_url is read from the config info block, not from the static HTML set.
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getConfigInfo().getCreditUrl();
            }else if(urlType.equals("Destroy_agreement")){
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getDestroy_agreement();
            }else if(urlType.equals("Integral_rule")){
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getIntegral_rule();
            }
        }

        // Reached for an empty or unknown urlType, or when the config, its data or its static HTML
        // set is missing.
        return null;
    }

    private boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Keeps every navigation inside this WebView, because shouldOverrideUrlLoading returns false.
     * It also records load errors, which onPageFinished turns into the retry view.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            try {
                // Only a main-frame failure with a non-empty URL marks the load as failed. The flags are
                // acted on when the page finishes, not here.
                if (request.isForMainFrame() && hasText(request.getUrl().toString())) {
                    isLoadError = true;
                    isLoadSucc = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onReceivedError(view, request, error);
            }
        }

        /**
         * Older error callback. Any failure with a non-empty failing URL marks the load as failed,
         * with no check for whether it came from the main page.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (hasText(failingUrl)) {
                isLoadError = true;
                isLoadSucc = false;
            }
        }

        /**
         * An error takes precedence: the WebView is hidden and retry is shown. Without an error,
         * showContent runs here only when progress never reached 50; this branch changes the page
         * state only, not the WebView's visibility.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isLoadError) {
                if (!isLoadSucc) {
                    pageState.showContent();
                }
            } else {
                webView.setVisibility(View.INVISIBLE);
                pageState.showRetry();
            }
        }
    }

    /**
     * Acts once per load. The first report at or above 50 with no error shows the WebView and the
     * content. For example, reports of 30, 60 and 100 act only on 60.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 50 && !isLoadSucc && !isLoadError) {
                webView.setVisibility(View.VISIBLE);
                // Always turns false into true, because the guard above requires the flag to be
                // false.
                isLoadSucc = !isLoadSucc;
                pageState.showContent();
            }

        }
    }


    /**
     * Finishes and then replaces the exit transition with the slide-out animations.
     */
    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    @Override
    public void restartTasks() {
    }

    @Override
    public void stopTasks() {
    }

    @Override
    public void pauseTasks() {
    }

    /**
     * Reapplies the status bar style on every resume.
     */
    @Override
    public void resumeTasks() {
        ScreenUtils.setStatusBar(this, true, true);
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void startTasks() {
    }

    /**
     * 注销帐号
     */
    public void logoutAccount() {
        // Cancels any earlier deletion request first, so only one request's callbacks can act.
        if (authRequest != null) {
            authRequest.cancel();
            authRequest = null;
        }

        authRequest = ApiRequests.destroyAccount(new ResultCallback<BaseProtocol>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // The loading view was shown by the dialog handler before this request started. It
                // is hidden again here so the user can try once more.
                showToastResource(R.string.destroy_sign_agree_fail);
                pageState.hideLoading();
            }

            @Override
            public void onResult(BaseProtocol result) {

                // On success, the two account screens are closed by class name and a logout event
                // is posted on RxBus under SETTING_LOGIN_OUT. Only then does this screen set
                // RESULT_OK.
                AppRouter.closeActivity("com.mobile.videonews.li.sciencevideo.act.setting.OffAccountAty");
                AppRouter.closeActivity("com.mobile.videonews.li.sciencevideo.act.setting.AccountEditAty");
                RxBus.get().post("SETTING_LOGIN_OUT", new Object());

                setResult(RESULT_OK);
                // This screen stays open and shows the success message in the page state's refresh
                // view.
                pageState.getRefreshView().showMessage(R.string.destroy_sign_agree, true);
            }
        });
    }

    /**
     * 如果是注销协议页面，显示取消按钮、同意按钮
     */
    private void initDestroyButtons() {
        // Only the Destroy_agreement page shows the button bar. The content area gets a 100dp
        // bottom margin so it sits above the bar.
        if (!TextUtils.isEmpty(urlType) && urlType.equals("Destroy_agreement")) {
            rlDestroyContent.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlMyPageOutlineContent.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ScreenUtils.dp2px(100));
            rlMyPageOutlineContent.setLayoutParams(layoutParams);

            tvCheckButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            tvCheckButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog lists the items of R.array.btn_select_destroyr. Only the item at
                    // position 1 starts the deletion, and any other position does nothing in this
                    // listener.
                    OptionDialog dialog = new OptionDialog(CommonWebViewAty.this, null, getResources().getString(
                            R.string.permission_photo_start_des_agree), getResources().getStringArray(
                            R.array.btn_select_destroyr), 2);
                    dialog.setItemClickListener(new OptionDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int p) {
                            if (p == 1) {
                                // Shown here and hidden again only by the error callback of
                                // logoutAccount.
                                pageState.showLoading(false);
                                logoutAccount();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }
}
