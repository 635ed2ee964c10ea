/*
 * About screen that shows the app version, update indicators and rows that open CommonWebViewAty
 * with a urlType key and a title. It also embeds a WebView whose URL getHtmlContent resolves from
 * the static-page URLs in LoadingConfigManager's loading protocol. setViewStatus builds the
 * SimpleList loading view, wires click listeners, sets the version state and calls initWebView,
 * which configures the WebView and calls loadContent. loadContent loads the URL, or first requests
 * the loading config when no URL is known. The pageShown and loadFailed flags are shared by
 * ChromeClient, PageClient and the loading view's retry. Together they decide when the WebView
 * appears and when the retry view replaces it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class AboutUsAty extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Assigned in initView. setViewStatus dereferences them, so it needs initView to have run
     * first.
     */
    private TextView versionText, privacyText, userAgreementText,versionTipsText;
    private RelativeLayout contactLayout, updateLayout, followLayout;
    private ImageView backButton,updateIcon,installIcon;
    private WebView webView;
    /**
     * Selects which URL getHtmlContent returns. handleIntent resets it to "About_us", so this
     * screen always uses that key.
     */
    private String urlType = "About_us";
    /**
     * Created in setViewStatus before initWebView, which matters because loadContent calls
     * showLoading on it straight away.
     */
    protected SimpleList loadingView;
    /**
     * Becomes true once ChromeClient reveals the WebView, so it is revealed at most once per
     * successful load. A main-frame error sets it back to false so a later reload can reveal it
     * again.
     */
    private boolean pageShown = false;
    /**
     * Set by either onReceivedError overload and cleared by handleIntent and by the loading view's
     * loadData retry. While true, ChromeClient never reveals the page and onPageFinished shows the
     * retry view instead.
     */
    private boolean loadFailed = false;
    private String host = "";

    @Override
    public void handleIntent(Intent intent) {
        // Whatever the intent carries is ignored: the key is forced to About_us and any earlier
        // failure is forgotten.
        urlType = "About_us";
        loadFailed = false;
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_about_us);

    }

    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void initView() {
        versionText = (TextView) findViewById(R.id.tv_mypage_about_us_version);
        contactLayout = (RelativeLayout) findViewById(R.id.rv_mypage_about_contact_mehtod);
        updateLayout = (RelativeLayout) findViewById(R.id.rv_mypage_about_version_update);
        followLayout = (RelativeLayout) findViewById(R.id.rv_mypage_about_follow_us);
        versionTipsText= (TextView) findViewById(R.id.tv_mypage_abput_version_tips);
        privacyText = (TextView) findViewById(R.id.tv_mypage_about_privacy);
        updateIcon= (ImageView) findViewById(R.id.iv_mypage_abput_version_update);
        installIcon= (ImageView)findViewById(R.id.iv_mypage_abput_version_update_install);
        userAgreementText = (TextView) findViewById(R.id.tv_mypage_about_user);
        backButton = (ImageView) findViewById(R.id.iv_aboutus_back);
        webView = (WebView)findViewById(R.id.wv_common_html);
    }

    @Override
    public void onClick(View view) {
        // Each row passes a urlType key matching a case that getHtmlContent in this class handles,
        // plus a localized title. updateLayout is also registered with this listener in
        // setViewStatus.
        switch (view.getId()) {
            case R.id.iv_aboutus_back:
                goBack();
                break;
            case R.id.rv_mypage_about_contact_mehtod:
                Intent intent = new Intent(this, CommonWebViewAty.class);
                intent.putExtra("urlType", "Contact_us");
                intent.putExtra("title", CommonUtils.getFormattedString(R.string.about_user_agree1));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.rv_mypage_about_follow_us:
                Intent intent1 = new Intent(this, CommonWebViewAty.class);
                intent1.putExtra("urlType", "About_us");
                intent1.putExtra("title", CommonUtils.getFormattedString(R.string.about_user_agree2));
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.tv_mypage_about_privacy:
                Intent intent2 = new Intent(this, CommonWebViewAty.class);
                intent2.putExtra("urlType", "Copyright_declar");
                intent2.putExtra("title", CommonUtils.getFormattedString(R.string.about_user_agree3));
                startActivity(intent2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.tv_mypage_about_user:
                Intent intent3 = new Intent(this, CommonWebViewAty.class);
                intent3.putExtra("urlType", "User_agreement");
                intent3.putExtra("title", CommonUtils.getFormattedString(R.string.about_user_agree4));
                startActivity(intent3);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
        }
    }

    @Override
    public void setViewStatus() {
        // Overriding loadData makes the loading view's retry clear loadFailed and run the whole
        // loadContent path again. getContainerView places the loading and retry UI inside the
        // screen's root layout.
        loadingView = new SimpleList(this, null) {
            @Override
            public void loadData(boolean animate) {
                super.loadData(animate);
                loadFailed = false;
                loadContent();
            }

            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) AboutUsAty.this.findViewById(R.id.rv_activity_about_us);
            }
        };
        // A tap on the loading view's footer leaves the screen through the same goBack as the back
        // button.
        loadingView.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        SwipeBackHelper.c(this).c(true);
        backButton.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        versionText.setText(ColorUtils.getVersionName((Context) this));
        // When a newer version exists, the update icon replaces the tips text, and the install
        // icon also appears only if isUpdateReady is true. With no new version both icons are
        // hidden and the tips text shows.
        if(CommonUtils.hasNewVersion((Context) this,false)){
            updateIcon.setVisibility(View.VISIBLE);
            versionTipsText.setVisibility(View.GONE);
            if(CommonUtils.isUpdateReady()){
                installIcon.setVisibility(View.VISIBLE);
            }else{
                installIcon.setVisibility(View.GONE);
            }
        }else{
            updateIcon.setVisibility(View.GONE);
            installIcon.setVisibility(View.GONE);
            versionTipsText.setVisibility(View.VISIBLE);
        }
        initWebView();
    }

    @Override
    public void startTasks() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void resumeTasks() {

    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void stopTasks() {

    }

    @Override
    public void releaseResources() {

    }


    private void initWebView() {
        // JavaScript is on and wide-viewport overview mode fits the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new ChromeClient());
        // LOAD_NO_CACHE makes each load go to the network rather than the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Hidden until ChromeClient sees 50% progress, so the loading view shows alone first.
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // parseHost and loadContent resolve the URL separately, and loadContent resolves it again
        // each time it needs it.
        parseHost(getHtmlContent());
        loadContent();
    }

    /**
     * Recomputes the URL from the current loading protocol on every call, so after
     * requestLoadingConfig returns, a new result can appear. User_agreement and Privacy_policy
     * fall back to fixed API paths when the configured value is empty. The other keys need the
     * protocol, its data and static HTMLs all non-null and return the matching field as stored,
     * empty or not. An unknown key, or a null link in that chain, gives null. Example: About_us
     * with static HTMLs present but an empty about_us value returns "", which loadContent treats
     * like null.
     */
    private String getHtmlContent() {
        if("User_agreement".equals(urlType)) {
            if (LoadingConfigManager.getInstance().getLoadingProtocol() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls() != null && !TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getUser_agreement())) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getUser_agreement();
            } else {
                return ApiRequests.getUrl("/page/user-agreement.html");
            }
        } else if("Privacy_policy".equals(urlType)) {
            if (LoadingConfigManager.getInstance().getLoadingProtocol() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls() != null && !TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPrivacy_policy())) {
                return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPrivacy_policy();
            } else {
                return ApiRequests.getUrl("/page/privacy-policy.html");
            }
        } else {
            // The inner cases for User_agreement and Privacy_policy are matched here too, but the
            // two branches above already handle those keys.
            if (LoadingConfigManager.getInstance().getLoadingProtocol() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls() != null && !TextUtils.isEmpty(urlType)) {
                if (urlType.equals("Contact_us")) {
                    return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getContact_us();
                } else if (urlType.equals("Attention_us")) {
                    return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getAttention_us();
                } else if (urlType.equals("Disclaimer")) {
                    return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getDisclaimer();
                } else if (urlType.equals("Privacy_agreement")) {
                    return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPrivacy_agreement();
                } else if (urlType.equals("User_agreement")) {
                    if (LoadingConfigManager.getInstance().getLoadingProtocol().getData() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls() != null && !TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getUser_agreement())) {
                        return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getUser_agreement();
                    } else {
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
                } else if (urlType.equals("Privacy_policy")) {
                    if (LoadingConfigManager.getInstance().getLoadingProtocol() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls() != null && !TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPrivacy_policy())) {
                        return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPrivacy_policy();
                    } else {
                        return ApiRequests.getUrl("/page/privacy-policy.html");
                    }
                } else if (urlType.equals("Credit_url")) {
                    return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getConfigInfo().getCreditUrl();
                } else if (urlType.equals("Destroy_agreement")) {
                    return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getDestroy_agreement();
                } else if (urlType.equals("Integral_rule")) {
                    return LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getIntegral_rule();
                }
            }
        }
        return null;
    }

    /**
     * Shows the loading view first. Retry, error and page-finished handlers later replace it.
     */
    private void loadContent() {
        loadingView.showLoading(false);
        // An empty string and null are handled alike, so a configured but empty entry also
        // triggers a config request.
        if(TextUtils.isEmpty(getHtmlContent())) {
            // No URL known yet: fetch the loading config first, then retry
            LoadingConfigManager.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {

                @Override
                public void onResult(LoadingProtocol loadingProtocol) {
                    // Resolved again with the fresh config. If it is still empty, the retry view
                    // shows instead of a blank page.
                    if (TextUtils.isEmpty(getHtmlContent())) {
                        loadingView.showRetry();
                    } else {
                        // The cookie sync for the URL is done just before loadUrl, both here and
                        // in the direct branch below.
                        LiVideoApplication.getInstance().syncWebCookies(webView, getHtmlContent());
                        webView.loadUrl(getHtmlContent());
                    }
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onError(String errorCode, String message) {
                    // onFinish does nothing. Only onError shows the error view, whose retry
                    // calls loadContent again.
                    loadingView.showRetry();
                }
            });
        } else {
            LiVideoApplication.getInstance().syncWebCookies(webView, getHtmlContent());
            webView.loadUrl(getHtmlContent());
        }
    }
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Reveal the page once it is half loaded, unless loading failed
            if(newProgress >= 50 && !pageShown && !loadFailed) {
                webView.setVisibility(View.VISIBLE);
                // Guarded by !pageShown, so this flip always turns false into true.
                pageShown = !pageShown;
                loadingView.hideLoading(false);
            }
        }
    }
    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A load that finishes without failure but before the WebView was revealed only hides
            // the loading view, and the WebView keeps its current visibility.
            if (!loadFailed) {
                if(!pageShown) {
                    loadingView.hideLoading(false);
                }
            } else {
                // On failure the partly loaded page is hidden and the retry view shown. Its retry
                // goes through loadData, which clears loadFailed and reloads.
                webView.setVisibility(View.INVISIBLE);
                loadingView.showRetry();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            try {
                // Only a main-frame error with a non-empty URL marks the whole load failed. On
                // newer platforms this callback also fires for sub-resources, which are ignored.
                if (request.isForMainFrame() && isNotEmpty(request.getUrl().toString())) {
                    loadFailed = true;
                    pageShown = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (isNotEmpty(failingUrl)) {
                loadFailed = true;
                pageShown = false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    private boolean isNotEmpty(String url){
        return !TextUtils.isEmpty(url);
    }

    /**
     * Stores the host part of the resolved URL. A URL that new URL rejects with
     * MalformedURLException leaves host empty instead of failing.
     */
    private void parseHost(String url) {
        try {
            URL uri = new URL(url);
            host = uri.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = "";
        }
    }
}
