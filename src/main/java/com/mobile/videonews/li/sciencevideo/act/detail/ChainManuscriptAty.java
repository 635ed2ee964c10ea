/*
 * Shows linked web content as a stack of ChainManuscriptFrag pages above a bottom toolbar.
 * handleIntent takes the link from a ListContInfo, and setViewStatus builds a BaseListView that
 * provides loading, retry and toast, sets up swipe-back, and then pushes the first page. For
 * forward type "4" it first fetches activity details for share data and pushes the page once the
 * request ends. A link clicked inside a page pushes a new fragment, and goBack pops the stack,
 * calls the page's systemBack script, or finishes. fragmentStack is the shared record of which
 * pages are open, and its size decides every back and refresh action.
 */
package com.mobile.videonews.li.sciencevideo.act.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.e_2;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.frag.detail.ChainManuscriptFrag;
import com.mobile.videonews.li.sciencevideo.jsbridge.JsBridge;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ShareInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.ActivityProtocol;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.ShareUtils;
import com.mobile.videonews.li.sciencevideo.widget.BottomToolBar;
import com.mobile.videonews.li.sciencevideo.widget.LiRefreshView;
import com.mobile.videonews.li.sciencevideo.widget.share.ItemMenu;
import com.mobile.videonews.li.sciencevideo.widget.share.ShareDialogCallbacks;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.Stack;

/**
 * 普通web界面
 *
 */
public class ChainManuscriptAty extends BaseFragmentActivity implements BottomToolBar.OnToolBarClickListener, ChainManuscriptFrag.UrlClickListener {
    private BottomToolBar toolBar;

    private String url;

    private ListContInfo contInfo;

    /**
     * Read from the "webBack" extra; when it is true, back on the last page is handed to the web
     * page's script instead of closing.
     */
    private boolean webBackEnabled = false;

    /**
     * Set to true by the swipe listener's b callback, after which back on the last page closes the
     * activity instead of calling the script.
     */
    private boolean swipedBack = false;

    private DownloadHandler downloadHandler;

    /**
     * Mirrors the fragments added to fl_activity_chain_manuscript in order, with the page
     * currently on top at the top of the stack.
     */
    private Stack<Fragment> fragmentStack;

    private FragmentManager fragmentManager;

    /**
     * Holds the last URL reported by onPageStart; nothing else in this class reads it.
     */
    private String pageStartUrl;

    /**
     * Created only on the out-link path; share uses it together with shareInfo.
     */
    private ItemMenu itemMenu;

    private ShareInfo shareInfo;

    /**
     * Each JS intent dispatch is answered with an empty string, whatever the wid or params.
     */
    private JsBridge.JsIntentCallback jsIntentCallback = new JsBridge.JsIntentCallback() {
        @Override
        public String dispatch(int wid, Object params) {
            return "";
        }
    };


    //标记该关联文章是否为一个活动的详情外链
    private boolean loadOutLinkDetail() {
        // Only content with forward type "4" takes the request path; any earlier request is
        // cancelled first so that just one callback pushes a page. A true result tells
        // setViewStatus to set up the share menu and retry.
        if (contInfo != null && "4".equals(contInfo.getForwardType())) {
            listView.showLoading(false);
            if (authRequest != null) {
                authRequest.cancel();
                authRequest = null;
            }
            authRequest = ApiRequests.getActivityDetail(contInfo.getContId(), new ResultCallback<ActivityProtocol>() {
                @Override
                public void onResult(ActivityProtocol result) {
                    listView.hideLoading(false);
                    // shareInfo is kept only when the response carries a non-empty share URL. The
                    // page is pushed either way, unless one is already on the stack.
                    if (result != null && result.getData() != null && result.getData().getShareInfo() != null && !TextUtils.isEmpty(result.getData().getShareInfo().getUrl())) {
                        shareInfo = result.getData().getShareInfo();
                    }
                    // The stack check stops a retry that succeeds later from pushing a second
                    // first page.
                    if (fragmentStack.isEmpty()) {
                        pushChainFragment();
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onError(String errCode, String errDesc) {
                    // On failure the retry view is shown, but if a link exists the page is still
                    // pushed so that the content opens without share data.
                    listView.showRetry();
                    if (!TextUtils.isEmpty(url) && fragmentStack.isEmpty()) {
                        pushChainFragment();
                    }
                }
            });
            return true;
        }
        return false;
    }


    /**
     * 启动展现界面<br/>
     */
    private void pushChainFragment() {
        // The fragment is pushed onto the stack only if the commit call did not throw, and the
        // loading view is hidden in either case.
        try {
            ChainManuscriptFrag manuscriptFrag = new ChainManuscriptFrag();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            manuscriptFrag.setArguments(bundle);
            manuscriptFrag.setDownloadListener(downloadHandler);
            manuscriptFrag.setIntentCallback(jsIntentCallback);
            manuscriptFrag.setJsListener(this);

            // commit is asynchronous, so the fragment is attached on a later frame even though it
            // is already on the stack.
            fragmentManager.beginTransaction().add(R.id.fl_activity_chain_manuscript, manuscriptFrag).commit();
            fragmentStack.push(manuscriptFrag);
        } catch (Exception e) {
            Logger.e(className, "startReresh manager commit error");
        }
        listView.hideLoading(false);
    }


    private BaseListView listView;
    private AuthRequest authRequest;


    @Override
    public void initData() {
        setContentView(R.layout.activity_chain_manuscript);
    }


    @Override
    public void goBack() {
        // With two or more pages the top one is popped. With one page, systemBack is called only
        // if webBack is on, no swipe has happened and the page is not in error. For example, two
        // pages go down to one, and back then either runs the script or finishes.
        if (fragmentStack.size() <= 1) {
            if (webBackEnabled && fragmentStack.size() == 1 && !swipedBack && !((ChainManuscriptFrag) fragmentStack.get(0)).isError()) {
                ((ChainManuscriptFrag) fragmentStack.get(0)).loadUrl("javascript:systemBack()");
            } else {
                finish();
            }
        } else {
            Fragment fragment = fragmentStack.pop();
            Fragment topFragment = fragmentStack.peek();
            // The removed page is dropped and the one below is shown again in the same
            // transaction.
            fragmentManager.beginTransaction().remove(fragment).show(topFragment).commit();
        }
    }


    @Override
    public void releaseResources() {
        // Cancels the activity-detail request so that its callback does not touch the views after
        // release.
        if (authRequest != null) {
            authRequest.cancel();
            authRequest = null;
        }
    }

    /**
     * 统一设置状态栏
     */
    @Override
    public void resumeTasks() {
        ScreenUtils.setStatusBar(this, true, false);
    }

    protected boolean useDefaultStyle() {
        return false;
    }


    @Override
    public void startTasks() {
    }


    @Override
    public void restartTasks() {
    }



    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    @Override
    public void pauseTasks() {
    }


    @Override
    public void stopTasks() {
    }


    @Override
    public void initView() {
        toolBar = (BottomToolBar) findViewById(R.id.view_bottom_bar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are handled before the base receives the activity result.
        ShareUtils.onActivityResult2(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void setViewStatus() {
        ScreenUtils.setStatusBar(this, true, false);
        ScreenUtils.setNavigationBar(this, false);

        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);

        // This list view only serves as a loading, retry and toast holder inside
        // rv_activity_chain_manuscript; it creates no protocol and has no request tag.
        listView = new BaseListView(this, null) {

            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) ChainManuscriptAty.this.findViewById(R.id.rv_activity_chain_manuscript);
            }

            @Override
            public BaseProtocol createProtocol(Class protocolClass) {
                return null;
            }

            @Override
            public String getRequestTag() {
                return null;
            }

        };
        // The stack and the swipe flag are reset here, so goBack depends on setViewStatus having
        // run.
        swipedBack = false;
        fragmentStack = new Stack<>();
        SwipeBackHelper.c(this).b(0.1f);

        SwipeBackHelper.c(this).c().a(new e_2() {
            @Override
            public void a() {

            }

            @Override
            public void a(float moveRadio, int limitRadio, boolean isReleased) {

            }

            @Override
            public void b() {
                swipedBack = true;
            }

            @Override
            public void c() {

            }
        });

        float screenHeight = ScreenUtils.getScreenHeight();
        // The two bounds run from 48dp above the screen bottom to the screen height plus the
        // navigation bar height; with a 2000px screen, 3x density and a 120px bar, that gives 1856
        // and 2120.
        SwipeBackHelper.c(this).c((int) (screenHeight - ScreenUtils.dp2px(48)), (int) screenHeight + ScreenUtils.getNavigationBarHeight());
        downloadHandler = new DownloadHandler();
        toolBar.setOnToolBarClickListener(this);
        fragmentManager = getSupportFragmentManager();


        // For out-links the page push waits for the request, and retry repeats it. Otherwise the
        // menu is shown, retry is cleared and the page is pushed at once.
        if(loadOutLinkDetail()){
            itemMenu = new ItemMenu(null);
            toolBar.applyMenu("MENU_OUT_LINK",true);
            listView.setOnRefreshListener(new LiRefreshView.OnRetryListener() {
                @Override
                public void onRetry() {
                    loadOutLinkDetail();
                }
            });
        }else{
            toolBar.showMenu("MENU_OUT_LINK");
            listView.setOnRefreshListener((LiRefreshView.OnRetryListener) null);
            pushChainFragment();
        }
    }

    @Override
    public void onButtonClick(String action) {

        if (action.equals("BUTTON_BAR_BACK")) {
            // 返回键

            goBack();
        } else if (action.equals("BUTTON_START_BROWSER")) {
            // 直接进入系统浏览页

            AppRouter.openUrl(this,url,false);

        } else if (action.equals("BUTTON_BAR_CLOSE")) {

            finish();
        } else if (action.equals("BUTTON_START_BROWSER_REFRESH")) {

            // Refresh acts on the top page and does nothing while the stack is empty.
            if (fragmentStack.size() == 0) {
                return;
            }
            ((ChainManuscriptFrag) fragmentStack.peek()).refreshPage();
        } else if (action.equals("BUTTON_SHARE")) {
            // Share uses the itemMenu and shareInfo set on the out-link path, with the fixed type
            // 5.
            itemMenu.show(this, toolBar, shareInfo, 5, new ShareDialogCallbacks.ShareListener() {
                @Override
                public void onSuccess() {
                    // On success a share toast is shown through the list view.
                    if (listView instanceof BaseListView) {
                        ((BaseListView) listView).showToast(R.string.share_success);
                    }
                }

                @Override
                public void onAction(int action) {

                }
            });
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Without extras, url stays null; with extras, a missing or empty link becomes "" before
        // it is formatted.
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            contInfo = (ListContInfo) bundle.getSerializable("listContInfo");
            if (contInfo != null) {

                url = contInfo.getLink();
            }

            if (TextUtils.isEmpty(url)) {
                url = "";
            }
            url = ColorUtils.formatUrl(url);
            webBackEnabled = bundle.getBoolean("webBack", false);
        }
    }

    @Override
    public void onUrlClick(WebView view2, String url2) {
        // Each link clicked in a page opens as a new fragment on top. Lower pages stay added
        // without being hidden, so goBack only has to remove the top one.
        ChainManuscriptFrag manuscriptFrag = new ChainManuscriptFrag();
        Bundle data = new Bundle();
        data.putString("url", url2);
        manuscriptFrag.setArguments(data);
        manuscriptFrag.setDownloadListener(downloadHandler);
        manuscriptFrag.setIntentCallback(jsIntentCallback);
        manuscriptFrag.setJsListener(this);

        fragmentStack.push(manuscriptFrag);
        fragmentManager.beginTransaction().add(R.id.fl_activity_chain_manuscript, manuscriptFrag).commit();
    }

    @Override
    public void onPageStart(String url2) {
        pageStartUrl = url2;
    }


    public class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimeType, long contentLength) {
            // Downloads are not handled inside the WebView; the URL is handed to AppRouter.openUrl
            // with true, whereas the toolbar browser button passes false.
            AppRouter.openUrl(ChainManuscriptAty.this,url,true);

        }
    }
}
