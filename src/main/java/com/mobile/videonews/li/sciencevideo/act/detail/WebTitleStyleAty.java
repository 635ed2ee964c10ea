/*
 * Shows a web page inside a pull-to-refresh container, with a title bar, a share button and an
 * author header that has follow controls. handleIntent reads the content id and flags from the
 * extras. initView builds the state view, the web view and a WebArticleList helper, and that
 * helper's load ends in onLoadSuccess, which sets the title, share info and author header and then
 * loads the returned link into the web view. Page script calls go through JsBridge into
 * jsCallback, which posts them as Messages to the JsWebHelper handler, and onMessage branches on
 * the message code. The fields hasMore, dataError, openComment and userInfo carry state between
 * these callbacks.
 */
package com.mobile.videonews.li.sciencevideo.act.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.bean.JSAlertCommentMore;
import com.mobile.videonews.li.sciencevideo.bean.JSCollect;
import com.mobile.videonews.li.sciencevideo.bean.JSDelete;
import com.mobile.videonews.li.sciencevideo.bean.JSHeader;
import com.mobile.videonews.li.sciencevideo.bean.JSReply;
import com.mobile.videonews.li.sciencevideo.bean.JSResult;
import com.mobile.videonews.li.sciencevideo.bean.JSSubColumn;
import com.mobile.videonews.li.sciencevideo.bean.JsShare;
import com.mobile.videonews.li.sciencevideo.busservice.detail.WebArticleList;
import com.mobile.videonews.li.sciencevideo.frag.input.InputNoPicFrag;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.jsbridge.JsBridge;
import com.mobile.videonews.li.sciencevideo.jsbridge.JsWebHelper;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ShareInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.util.JsonUtils;
import com.mobile.videonews.li.sciencevideo.util.ShareUtils;
import com.mobile.videonews.li.sciencevideo.util.WebViewUtils;
import com.mobile.videonews.li.sciencevideo.widget.ErrorWebLayout;
import com.mobile.videonews.li.sciencevideo.widget.LiRefreshView;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.share.ItemMenu;
import com.mobile.videonews.li.sciencevideo.widget.share.ShareDialogCallbacks;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.mvp.BaseView;

import java.util.Collections;
import java.util.List;

/**
 * 封装的webview页面：普通web页面加载，提供额外的标题栏和回顶功能，可以设置标题和分享信息。
 */
public class WebTitleStyleAty extends PlayActivity
        implements View.OnClickListener,
        PopupCallback,
        JsWebHelper.JsWebListener, // js消息监听器
        BaseView // 数据填充接口
{

    // webview item视图，提供webview
    private ErrorWebLayout webLayout;
    // 下拉刷新视图
    private PtrFrameLayout refreshLayout;
    // 状态视图，错误提示，加载等
    private SimpleList stateLayout;
    // 返回按钮
    private ImageView backButton;
    /**
     * Hidden in initView; setViewStatus and onLoadSuccess still write the title text into it.
     */
    private TextView titleView;
    //分享按钮
    private ImageView shareButton;
    // js桥接
    private JsWebHelper jsBridge;
    // 页面信息
    private ListContInfo listInfo;
    // 页面pageInfo
    private PageInfo pageInfo;
    // 分享信息
    private ShareInfo shareInfo;
    // 是否有更多
    private boolean hasMore = true;
    /**
     * Set true by onLoadFailed and false by onLoadSuccess. The retry listener reads it to choose
     * between re-running initFollow and reloading the web page.
     */
    private boolean dataError = false;
    // 专题标题
    private String title = "";
    // 专题id
    private String topicId = "";
    // 文章id
    private String contId = "";
    // 关注帮助类
    private WebArticleList followHelper;
    // 容器页面布局
    private RelativeLayout rootLayout;
    // 用户个人信息布局
    private RelativeLayout userLayout;
    // 用户头像
    private SimpleDraweeView userAvatar;
    // 用户名称
    private TextView userNameView;
    // 用户签名
    private TextView signatureView;
    // 关注状态
    private TextView followStateView;
    //关注按钮根布局
    private LinearLayout followLayout;
    //发送私信按钮
    private LinearLayout sendMsgLayout;
    //关注按钮图标
    private ImageView followIcon;
    // 用户信息
    private UserInfo userInfo;
    /**
     * Visible only when the author's getIsAuth() equals 1.
     */
    private ImageView certifyIcon;
    /**
     * Comes from the "isOpenComment" extra and chooses isScroll "1" or "0" in the header sent for
     * message 20037. The page-finish listener clears it on its first call.
     */
    private boolean openComment = false;
    // 评论输入
    private InputNoPicFrag inputFrag;

    /**
     * Needs a non-null listInfo, which handleIntent guarantees by creating a blank ListContInfo
     * when none was passed. Each call builds a new helper for the current content id and replaces
     * the old one. The activity passes itself in and implements the BaseView callbacks
     * onLoadSuccess and onLoadFailed, which fill the page from the loaded data.
     */
    private void initFollow() {
        followHelper = new WebArticleList(this, this, listInfo.getContId()) {
            @Override
            protected void onFollowChanged(int position, int follow) {
                // The parent handler runs first, then the new follow value is mirrored into the
                // header and into userInfo; the position argument is not used here.
                super.onFollowChanged(position, follow);
                WebTitleStyleAty.this.updateFollowState(follow);
            }

            @Override
            public ViewGroup getContainerView() {
                // The helper's overlays go into the same root layout that the state view and the
                // player use.
                return (RelativeLayout) WebTitleStyleAty.this.findViewById(R.id.layout_web_root);
            }
        };
        followHelper.loadData(true);
    }

    /**
     * 初始化页面webview，错误提示，加载
     */
    private void initWebView() {
        // Runs from initView after stateLayout has been created, because it ends by calling
        // stateLayout.hideLoading().
        webLayout = (ErrorWebLayout) findViewById(R.id.layout_pullweb);
        // The web layout starts invisible and is shown only 100 ms after the page-finish callback
        // fires.
        webLayout.setVisibility(View.INVISIBLE);
        // 状态设置
        webLayout.initState();
        webLayout.getWebView().a(true);
        // Fixes the web view's width to the screen width; -1 is the value of
        // ViewGroup.LayoutParams.MATCH_PARENT for the height.
        ViewUtils.setSize(webLayout.getWebView(), ScreenUtils.getScreenWidth(), -1);
        // The view bounds are also set directly, so they span from 0 to the screen width.
        webLayout.getWebView().setRight(ScreenUtils.getScreenWidth());
        webLayout.getWebView().setLeft(0);
        // 可见监听，显示错误提示
        webLayout.setVisibilityListener(errorListener);
        // 添加js桥接，将对象注入页面
        webLayout.getWebView().addJavascriptInterface(new JsBridge(this, jsCallback), "androidScienceVideoJS");
        // 页面加载完成监听
        webLayout.getWebView().a(webFinishListener);
        stateLayout.hideLoading();
    }


    // web错误视图显示监听
    private ErrorWebLayout.OnVisibilityChangedListener errorListener = new ErrorWebLayout.OnVisibilityChangedListener() {
        // Ignores isVisible and decides from the web view's d() result. When d() is true, the
        // retry view is shown and the refresh container is hidden with GONE; otherwise the content
        // is shown and the container becomes visible again.
        @Override
        public void onVisibilityChanged(boolean isVisible) {
            if (webLayout.getWebView().d()) {
                showError();
                refreshLayout.c(true);
                refreshLayout.setVisibility(View.GONE);
            } else {
                showContent();
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Registered on the web view in initView; it runs with the loaded view and URL.
     */
    private ScrollWebView.g_2 webFinishListener = new ScrollWebView.g_2() {
        @Override
        public void a(WebView view, String url) {
            Log.e("XXXX", "webFinishListener");
            if (openComment) {
                if (listInfo != null && !TextUtils.isEmpty(listInfo.getCommentTimes())) {
                }
                // Clearing the flag here means any 20037 header request that arrives later sends
                // isScroll "0".
                openComment = false;
            }
            refreshLayout.f(true);
            refreshLayout.z();
            refreshLayout.k(false);
            // When d() is true the retry view shown by errorListener stays on screen.
            if (!webLayout.getWebView().d()) {
                showContent();
            }
            // The Handler is created on the thread running this callback. The 100 ms delay reveals
            // the web layout only after the calls above have been made.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webLayout.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    };

    // jsbridge页面调用，回调到这里，转发到消息处理
    private JsBridge.JsIntentCallback jsCallback = new JsBridge.JsIntentCallback() {
        @Override
        public String dispatch(int type, Object value) {
            try {
                Message msg = new Message();
                msg.what = type;
                msg.obj = value;
                jsBridge.getHandler().sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    };

    private void scrollToBottom() {
        if (webLayout.getWebView() != null) {
            // computeVerticalScrollRange gives the full content height, so scrolling there shows
            // the end of the page.
            webLayout.getWebView().scrollTo(0, webLayout.getWebView().computeVerticalScrollRange());
        }
    }

    private void scrollToTop() {
        if (webLayout.getWebView() != null) {
            webLayout.getWebView().scrollTo(0, 0);
        }
    }

    @Override
    public void stopTasks() {
        super.stopTasks();
    }

    @Override
    public void initData() {
        // Only sets the layout. Every findViewById in initView depends on activity_web containing
        // those ids.
        setContentView(R.layout.activity_web);
    }

    @Override
    public void goBack() {
        super.goBack();
        // The slide-out-right animation replaces the default transition once the parent has
        // handled going back.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void releasePlayer() {
        // Expects jsBridge to have been created in setViewStatus, because it is unregistered
        // before webLayout is null-checked.
        super.releasePlayer();
        // 解绑jsbridge
        jsBridge.unregisterBus();
        if (null == webLayout) {
            return;
        }
        // The web view is destroyed before the layout drops its children and releases. An
        // exception is printed and stops the remaining steps.
        try {
            WebViewUtils.destroyWebView(webLayout.getWebView());
            webLayout.removeAllViews();
            webLayout.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // stopTasks here only delegates to the parent.
        stopTasks();
    }

    @Override
    public void resumeTasks() {
        super.resumeTasks();
        // Pushes the logged-in user to the page on every resume, so a login made elsewhere reaches
        // the page.
        jsBridge.pushLoginUserInfo();
        if (followHelper != null) {
            // The helper is null only if initFollow has not run.
            followHelper.retryPendingLoad();
        }
    }

    // 播放的container
    @Override
    protected RelativeLayout getPlayerContainer() {
        // The player container is the same root layout used by the state view and the follow
        // helper.
        return (RelativeLayout) findViewById(R.id.layout_web_root);
    }

    @Override
    protected boolean handleBack() {
        if (swipeBackHelper != null) {
            swipeBackHelper.c(true);
        }
        // While the comment input is open, back removes it at once, clears the field and consumes
        // the press. The next press reaches the parent handler.
        if (inputFrag != null) {
            getSupportFragmentManager().beginTransaction().remove(inputFrag).commitNowAllowingStateLoss();
            inputFrag = null;
            return true;
        }
        return super.handleBack();
    }

    // 隐藏状态视图
    public void showContent() {
        // Both state helpers act on the shared SimpleList, which overlays the root layout.
        stateLayout.hideLoading();
    }

    // 显示状态视图
    public void showError() {
        stateLayout.showRetry();
    }

    @Override
    public void initView() {
        // 网络错误重试，网络中断提示
        stateLayout = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) WebTitleStyleAty.this.findViewById(R.id.layout_web_root);
            }
        };
        stateLayout.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer leaves the page instead of retrying.
                goBack();
            }
        });
        // 下拉刷新
        refreshLayout = (PtrFrameLayout) findViewById(R.id.layout_ptr_web);

        backButton = (ImageView) findViewById(R.id.iv_back);

        // 标题栏中设置标题
        titleView = (TextView) findViewById(R.id.tv_title);
        // The title stays hidden even though setViewStatus and onLoadSuccess later set its text.
        titleView.setVisibility(View.GONE);

        // 分享按钮
        shareButton = (ImageView) findViewById(R.id.btn_share);

        userLayout = (RelativeLayout) findViewById(R.id.layout_user);
        userAvatar = (SimpleDraweeView) findViewById(R.id.sd_user);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        signatureView = (TextView) findViewById(R.id.tv_qianming);
        followLayout = (LinearLayout) findViewById(R.id.ll_follow_click);
        sendMsgLayout = (LinearLayout) findViewById(R.id.ll_send_msg);
        followIcon = (ImageView) findViewById(R.id.iv_follow_icon);
        followStateView = (TextView) findViewById(R.id.tv_follow_state);

        certifyIcon = (ImageView) findViewById(R.id.is_certify);

        // 初始化webview
        initWebView();

        // 初始化关注信息
        initFollow();

        // 页面根布局
        rootLayout = (RelativeLayout) findViewById(R.id.layout_web_root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are handed to ShareUtils before the parent activity sees the result.
        ShareUtils.onActivityResult2(this, requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Code 100 also comes from showCommentInput's onCommentSent, so comments from the
            // input fragment take this same path to the page.
            case 100: { // 添加评论返回
                if (Activity.RESULT_OK == resultCode && null != data) {
                    CommentInfo commentInfo = (CommentInfo) data.getSerializableExtra("CommentInfo");
                    // Reads the CommentInfo extra and passes it to the page through jsBridge.
                    jsBridge.sendCommentResult(commentInfo);

                    // 延迟后重新开启加载更多
                    webLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                hasMore = true;
                                refreshLayout.k(true);
                                refreshLayout.c(true);
                                webLayout.getWebView().c(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 600);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Tasks are stopped before the parent finishes the back navigation.
        stopTasks();
        super.onBackPressed();
    }

    /**
     * Created in setViewStatus and used by the share button click.
     */
    protected ItemMenu shareHelper;

    @Override
    public void onClick(View v) {
        // Scrolls to the top and returns without checking the other ids.
        if (v.getId() == R.id.tv_click) { // 点击顶部
            scrollToTop();
            return;
        } else if (v.getId() == R.id.iv_back) {
            // Back first steps through the web view's history; the activity is left only when
            // there is nothing to go back to.
            if (webLayout.getWebView() != null && webLayout.getWebView().canGoBack()) {
                webLayout.getWebView().goBack();
            } else {
                onBackPressed();
            }
        } else if (v.getId() == R.id.btn_share) { // 分享按钮
            // Shows the share menu with the shareInfo stored by onLoadSuccess. Both listener
            // methods are empty, so nothing follows a share here.
            shareHelper.show(
                    this,
                    v,
                    shareInfo,
                    -1,
                    new ShareDialogCallbacks.ShareListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onAction(int shareType) {
                        }
                    }
            );

        } else if (v.getId() == R.id.sd_user || v.getId() == R.id.tv_user_name || v.getId() == R.id.layout_user) {
            // These views sit in userLayout, which onLoadSuccess makes visible only after it has
            // stored userInfo.
            AppRouter.openPersonalHome(this, false, 2, userInfo.getUserId());
        } else if (v.getId() == R.id.ll_follow_click) {
            // Sends the current follow status. The change comes back through onFollowChanged into
            // updateFollowState.
            followHelper.confirmFollow(v, -1, userInfo.getUserId(), userInfo.getFollowStatus());
        }
    }

    @Override
    public void setViewStatus() {
        // Wires listeners onto the views found in initView, so initView must have run first.
        super.setViewStatus();
        //沉浸式状态栏
        ScreenUtils.setStatusBar(this, true, true);

        // The retry chooses its action from dataError: if the follow data failed it reloads that,
        // otherwise it reloads the page. Either way it shows the refresh container and resets
        // hasMore to true.
        stateLayout.getRefreshView().setRefreshListener(new LiRefreshView.OnRetryListener() {
            @Override
            public void onRetry() {
                stateLayout.hideLoading();
                if (dataError) {
                    initFollow();
                } else {
                    webLayout.getWebView().reload();
                }
                refreshLayout.setVisibility(View.VISIBLE);
                hasMore = true;
                refreshLayout.c(hasMore);
            }
        });

        // The share menu helper used by the btn_share click.
        shareHelper = new ItemMenu(this);

        // At this point the title is the one read from the intent; onLoadSuccess replaces it with
        // the loaded name.
        titleView.setText(title);
        refreshLayout.f(false);
        // A pull-down reloads the page, resets hasMore to true for both views and reloads the
        // follow data. The second method returns the negation of b_2.a for the web view.
        refreshLayout.a(new b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                webLayout.getWebView().reload();
                hasMore = true;
                refreshLayout.c(hasMore);
                webLayout.getWebView().c(hasMore);
                // 关注刷新
                if (null != followHelper) {
                    followHelper.loadData(true);
                }

            }

            @Override
            public boolean a(PtrFrameLayout frame, View content, View header) {
                return !b_2.a(webLayout.getWebView());
            }
        });
        refreshLayout.a(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more is delegated to the page's own loadMoreData function, run as a
                // javascript: URL.
                webLayout.getWebView().loadUrl("javascript:loadMoreData()");
                Log.e("XXXX", "javascript:loadMoreData()");
            }
        });

        // Built after initWebView because it needs the web view. jsCallback, releasePlayer and
        // resumeTasks all use this field, so they depend on this line having run.
        jsBridge = new JsWebHelper(this, webLayout.getWebView());
        jsBridge.setListener(this);
        jsBridge.registerBus();

        if (null != swipeBackHelper) {
            swipeBackHelper.c(true).b(0.1f);
        }

        // 点击事件
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
    }

    /**
     * Returns false when nobody is logged in or the stored id is empty. Such sessions therefore
     * get the report option on every comment.
     */
    private boolean isCurrentUser(String userId) {
        UserInfo userInfo = LiVideoApplication.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            return userInfo.getUserId().equals(userId);
        }
        return false;
    }

    /**
     * The argument is pasted unquoted into commentsDelete(...), so it must already be a JavaScript
     * expression. showCommentMenu passes a JSDelete JSON object, and message 20018 passes the
     * page's string. Position 0 is the confirm option: it reloads the follow data and then runs
     * the delete script.
     */
    private void showDeleteDialog(final String commentId) {
        final OptionPopupWindow popupWindow = new OptionPopupWindow(this, CommonUtils.getFormattedString(R.string.delete_tips), new String[]{CommonUtils.getFormattedString(R.string.sure), CommonUtils.getFormattedString(R.string.cancel)});
        popupWindow.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View view, int position) {
                if (position == 0) {
                    if (null != followHelper) {
                        followHelper.loadData(true);
                    }
                    webLayout.getWebView().loadUrl("javascript:commentsDelete(" + commentId + ")");
                }
                return false;
            }

        });
        // The mask is turned on before the popup is shown.
        CommonUtils.setShareMaskColorAndVisible(this, true, R.color.black_p40);
        popupWindow.showAt(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * A null or empty URL is ignored. Cookies are synced for the URL before loading it, so the
     * request carries them.
     */
    private void loadPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            LiVideoApplication.getInstance().syncWebCookies(webLayout.getWebView(), url);
            webLayout.getWebView().loadUrl(url);
        }
    }

    /**
     * 更新关注
     *
     * @param follow 是否关注
     */
    private void updateFollowState(int follow) {

        // Only the value 1 counts as followed. Any other value, such as 0 or 2, shows the follow
        // button and writes 0 back into userInfo.
        if (1 == follow) {
            if (userInfo != null) {
                userInfo.setFollowStatus(1);
            }

            followIcon.setVisibility(View.GONE);
            followStateView.setText("已关注");
            followStateView.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
            followLayout.setBackgroundResource(R.drawable.stroke_gray_bg_4dp);
        } else {
            if (userInfo != null) {
                userInfo.setFollowStatus(0);
            }
            followIcon.setVisibility(View.VISIBLE);
            followStateView.setText("关注");
            followStateView.setTextColor(getResources().getColor(R.color.person_home_follow));
            followLayout.setBackgroundResource(R.drawable.stroke_blue_bg_4dp);
        }
    }

    @Override
    public void onLoadFailed(String code, String msg, boolean end) {
        // The next retry re-runs initFollow instead of reloading the page. The author header is
        // hidden, and code, msg and end are not used.
        dataError = true;
        Logger.debug("XXXX", " setDataError ---");
        stateLayout.showRetry();
        userLayout.setVisibility(View.GONE);
        stateLayout.showRetry();
    }

    @Override
    public void handleIntent(Intent getIntent) {
        // Reads the extras "link", "topicId", "contId" and "isOpenComment"; a missing topicId
        // becomes "".
        Bundle bundle = getIntent.getExtras();
        if (bundle != null) {
            listInfo = (ListContInfo) bundle.getSerializable("link");
            topicId = bundle.getString("topicId");
            if (null == topicId) {
                topicId = "";
            }
            contId = bundle.getString("contId");
            openComment = bundle.getBoolean("isOpenComment");
        }
        if (null != listInfo) {
            title = listInfo.getTitle();
        } else {
            // Without a "link" extra, a blank invalidated ListContInfo holding only contId stands
            // in, so initFollow always gets an object, though contId itself may be null.
            listInfo = new ListContInfo();
            listInfo.invalidate();
            listInfo.setContId(contId);
        }
        // A null title from the passed info becomes "", so setText never receives null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        Log.e("XXXX", "isOpenComment " + openComment);
    }

    @Override
    public boolean handleSubColumn(JSSubColumn subColumn) {
        return false;
    }

    @Override
    public boolean handleShareEvent(JsShare share) {
        return false;
    }

    @Override
    protected boolean handleExtraIntent(Intent intent) {
        return false;
    }

    @Override
    public boolean handleUserInfo(UserInfo info) {
        return false;
    }

    @Override
    public boolean handleUrl(String url) {
        return false;
    }

    /**
     * The second option reads delete for the user's own comment and report for anyone else's. The
     * options are copy (0), delete or report (1) and cancel (2), and cancel has no branch.
     */
    private void showCommentMenu(final String content, final String userId, final String commentId) {
        String js_del;
        if (isCurrentUser(userId)) {
            js_del = CommonUtils.getFormattedString(R.string.js_delete);
        } else {
            js_del = CommonUtils.getFormattedString(R.string.js_jubao);
        }

        final OptionPopupWindow popMenu = new OptionPopupWindow(this, "", new String[]{
                CommonUtils.getFormattedString(R.string.js_copy),
                js_del,
                CommonUtils.getFormattedString(R.string.cancel)
        });
        // Width fixed at 336 dp, converted to pixels.
        popMenu.setWidth(ScreenUtils.dp2px(336));
        popMenu.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View view, int position) {
                if (position == 0) {
                    // Empty content copies nothing and shows no toast.
                    if (!TextUtils.isEmpty(content)) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("webCopyContent", content);
                        clipboard.setPrimaryClip(clipData);
                        Toast.makeText(WebTitleStyleAty.this, WebTitleStyleAty.this.getString(R.string.copySuccess), Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 1) {
                    // The menu is dismissed before the delete dialog or the report runs.
                    popMenu.dismiss();
                    if (isCurrentUser(userId)) {
                        // Wraps the comment id in a JSDelete object and serialises it to JSON,
                        // which showDeleteDialog inserts into the delete script.
                        JSDelete jsDelete = new JSDelete();
                        jsDelete.setCommentIds(commentId);
                        String deleteJson = JsonUtils.toJson2(jsDelete, new TypeToken<JSDelete>() {
                        }.getType());
                        showDeleteDialog(deleteJson);
                    } else {
                        // The success toast is shown before the report request is made, so it does
                        // not wait for the result.
                        CommonUtils.showToastById(R.string.report_success);
                        ApiRequests.reportOther(null, "2", commentId, null);
                    }
                }
                return false;
            }
        });
        CommonUtils.setShareMaskColorAndVisible(this, true, R.color.black_p40);
        // Shown at the bottom, raised 70 dp.
        popMenu.showAt(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.dp2px(70));
    }

    /**
     * 打开本文的评论输入，页面指明了评论时为回复；发表的评论交回页面
     */
    private void showCommentInput(JSReply jsReply) {
        // Builds the target from the article's content id plus the parent id, the id and the
        // nickname that the page supplied. type is 1 when parentId is empty and 2 otherwise; for
        // example, a reply carrying parentId "p1" sends type 2.
        CommentInfo target = new CommentInfo();
        target.setPostId(listInfo.getContId());
        target.setParentId(jsReply.getParentId());
        target.setAtCommentId(jsReply.getAtId());
        UserInfo atUser = new UserInfo();
        atUser.setNickname(jsReply.getAtName());
        target.setAtUser(atUser);
        Bundle bundle = new Bundle();
        bundle.putInt("type", TextUtils.isEmpty(jsReply.getParentId()) ? 1 : 2);
        bundle.putSerializable("commentInfo", target);
        inputFrag = new InputNoPicFrag();
        inputFrag.setArguments(bundle);
        inputFrag.setActionListener(new InputNoPicFrag.InputActionListener() {
            @Override
            public void onSendStart() {
            }

            @Override
            public void onCommentSent(CommentInfo comment) {
                // A sent comment is replayed as request 100, so the page receives it and load-more
                // is turned back on the same way as for an activity result.
                onActivityResult(100, RESULT_OK, new Intent().putExtra("CommentInfo", comment));
            }

            @Override
            public void onLoginRequired() {
            }

            @Override
            public void onBindRequired() {
            }
        });
        // Kept in inputFrag so handleBack can remove it. commitNow adds it at once into
        // frame_comment_id.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_comment_id, inputFrag).commitNow();
    }

    @Override
    public void onMessage(Message msg) {
        // msg.what is the type that JsBridge passed to dispatch, and each case casts msg.obj to
        // String.
        switch (msg.what) {
            case 20011: {
                // 回复
                JSReply jsReply = (JSReply) JsonUtils.fromJson2((String) msg.obj, new TypeToken<JSReply>() {
                }.getType());
                showCommentInput(jsReply);
                break;
            }
            case 20021: {
                // After 500 ms the web view's h() is called. webLayout and its web view are
                // checked again when the task runs, since they may be gone by then.
                if (webLayout != null && webLayout.getWebView() != null) {
                    webLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (webLayout != null && webLayout.getWebView() != null) {
                                webLayout.getWebView().h();
                            }
                        }
                    }, 500);
                }
                break;
            }
            case 20037: {
                // 设置页面头部信息
                JSHeader jsHeader = new JSHeader();
                // The header height is 30 dp in pixels, sent as a string. isScroll is "1" only
                // while openComment is still set, meaning before the first page finish.
                jsHeader.setHeadHeight(String.valueOf(ScreenUtils.dp2px(30)));
                if (openComment) {
                    jsHeader.setIsScroll("1");
                } else {
                    jsHeader.setIsScroll("0");
                }
                String headerJson = JsonUtils.toJson2(jsHeader, new TypeToken<JSHeader>() {
                }.getType());
                // The header JSON is passed as an object literal to the page's setPageInfo.
                webLayout.getWebView().loadUrl("javascript:setPageInfo(" + headerJson + ")");
                break;
            }
            case 20018: {
                // 删除评论确认
                showDeleteDialog((String) msg.obj);
                break;
            }
            case 20019: {
                // 清除文件缓存结果
                JSResult jsResult = (JSResult) JsonUtils.fromJson2((String) msg.obj, new TypeToken<JSResult>() {
                }.getType());
                // A null parse does nothing. Result code 1 shows an error toast and the retry
                // view; any other code shows the success tip.
                if (jsResult != null) {
                    if (jsResult.getResultCode() == 1) {
                        showToastResource(R.string.file_clear_error);
                        stateLayout.showRetry();
                    } else {
                        stateLayout.showTip(R.string.file_clear_success);
                    }
                }
                break;
            }
            case 20033: {
                // 评论操作菜单
                JSAlertCommentMore jsAlertCommentMore = (JSAlertCommentMore) JsonUtils.fromJson2((String) msg.obj, new TypeToken<JSAlertCommentMore>() {
                }.getType());
                String type = jsAlertCommentMore.getType();
                String content = jsAlertCommentMore.getContent();
                String postId = jsAlertCommentMore.getPostId();
                String atId = jsAlertCommentMore.getAtId();
                String parentId = jsAlertCommentMore.getParentId();
                String commentId = jsAlertCommentMore.getCommentId();
                String userId = jsAlertCommentMore.getUserId();
                // Only the comment's content, author id and comment id are passed on to the menu.
                showCommentMenu(content, userId, commentId);
                break;
            }
            case 20034: {
                String value = (String) msg.obj;
                break;
            }
            case 20035: {
                // 打开文章
                String contId = (String) msg.obj;
                // Opens the article with the given id as a one-item list with forward type "1",
                // starting at position 0. The type is set after setData on the same object, so the
                // list item carries it.
                ItemDataBean itemDataBean = new ItemDataBean();
                ListContInfo listContInfo = new ListContInfo();
                listContInfo.setContId(contId);
                itemDataBean.setData(listContInfo);
                listContInfo.setForwardType("1");
                AppRouter.openContentList(this, listContInfo, "", Collections.<Object>singletonList(itemDataBean), 0, false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResult(JSResult jsResult) {
        // Result code 2 means no more data; any other code, such as 0 or 1, sets hasMore back to
        // true. The value and the result message go to the refresh layout and the web view. After
        // an exception, the current hasMore is passed to the refresh layout again.
        if (null != jsResult) {
            try {
                boolean ret = true;
                if (jsResult.getResultCode() == 2) {
                    ret = false;
                }
                Log.e("XXXX", "has more---" + ret);
                hasMore = ret;
                refreshLayout.c(hasMore);
                refreshLayout.b(jsResult.getResultMsg());
                webLayout.getWebView().c(hasMore);
            } catch (Exception e) {
                Log.e("XXXX", "has more---");
                refreshLayout.c(hasMore);
            }
        }
    }

    @Override
    public void onLoadSuccess(List<Object> data, boolean nextPage, boolean refresh, boolean more) {
        // Takes the first item as an ItemDataBean holding a TabSelectInfo. The local listInfo
        // hides the field of the same name, so the intent's ListContInfo is left unchanged.
        dataError = false;
        ItemDataBean itemDataBean = (ItemDataBean) data.get(0);
        TabSelectInfo listInfo = (TabSelectInfo) itemDataBean.getData();
        title = listInfo.getName();

        titleView.setText(title);
        // The page itself loads only here, from the link in the loaded data.
        loadPage(listInfo.getLink());

        shareInfo = listInfo.getShareInfo();
        // A missing author or an empty user id hides the header, and userInfo keeps its previous
        // value.
        if (null == listInfo.getUserInfo()
                || TextUtils.isEmpty(listInfo.getUserInfo().getUserId())) {
            userLayout.setVisibility(View.GONE);
        } else {
            userLayout.setVisibility(View.VISIBLE);
            userInfo = listInfo.getUserInfo();
            // The follow button is hidden on the user's own article.
            if (LiVideoApplication.getInstance().isCurrentUser(userInfo)) {
                followLayout.setVisibility(View.GONE);
            } else {
                followLayout.setVisibility(View.VISIBLE);
            }
            updateFollowState(userInfo.getFollowStatus());
            signatureView.setText(userInfo.getSignature());
            userNameView.setText(userInfo.getNickname());
            // 加载图片
            FrescoImageLoader.loadFitImage(userAvatar, userInfo.getLogo(), R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));

            if (1 == userInfo.getIsAuth()) {
                certifyIcon.setVisibility(View.VISIBLE);
            } else {
                certifyIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * From here on the player and progress callbacks have empty bodies, so events that reach them
     * have no effect on this page.
     */
    @Override
    public void onTaskFinished() {

    }

    @Override
    public void updateProgress(long seek, long expire, int percent) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void onSpeedChanged(PlayerTypes.SpeedType speed) {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayResume() {

    }

    @Override
    public boolean handleCollect(JSCollect jsCollect) {
        return false;
    }

    public void onSeek(Object player, int progress, int duration) {

    }

    public void onPlayState(Object player, boolean state) {

    }

    @Override
    public void setFullscreen(boolean isFull) {

    }

    @Override
    public void onStateChanged(int state) {
    }

    public void onPlayerStop() {

    }
}
