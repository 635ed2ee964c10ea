/*
 * Builds the account-settings screen: it shows the masked phone number and whether the Sina, QQ
 * and WeChat logins are linked, binds or unbinds those logins, logs out, and opens account
 * deactivation. The base activity's hooks do the setup: initData sets the layout, initView looks
 * up views, and setViewStatus wires clicks and draws the first state. Each provider's bound state
 * is kept as an Integer tag, 0 or 1, on its status TextView. refreshBindStatus writes these tags
 * from the user info, and getBindState reads them in onClick and in the three LoginListener
 * objects. The thirdPartyLogin field holds whichever provider was last used, and onActivityResult
 * forwards results to it. Logout goes through ApiRequests.logout into logoutCallback, which shows
 * a tip through logoutHandler and posts an RxBus event.
 */
package com.mobile.videonews.li.sciencevideo.act.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.onekeylogin.QqLogin;
import com.mobile.videonews.li.sciencevideo.onekeylogin.SinaLogin;
import com.mobile.videonews.li.sciencevideo.onekeylogin.ThirdPartyLogin;
import com.mobile.videonews.li.sciencevideo.onekeylogin.WeixinLogin;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.CustomTitleBar2;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.Map;

/**
 * AccountEditAty
 * <p>
 * 编辑帐号信息界面
 */
public class AccountEditAty extends BaseFragmentActivity implements View.OnClickListener {

    private CustomTitleBar2 titleBar;
    /**
     * Status labels for each binding row; the three provider labels also carry the 0/1 bound tag
     * read by getBindState.
     */
    private TextView weiboStatus, qqStatus, weixinStatus, phoneStatus;
    private LinearLayout weiboLayout, qqLayout, weixinLayout, phoneLayout, accountOffLayout;
    /**
     * Read from the application in setViewStatus; nothing in the shown methods reads it
     * afterwards.
     */
    private int loginType;
    /**
     * Provider object for the bind or unbind in progress; it is replaced on every row click and
     * again in each unbind menu, and stays null until the first such click.
     */
    private ThirdPartyLogin thirdPartyLogin;
    /**
     * Unbind-forbidden dialog, created lazily once by showUnbindForbiddenDialog and reused on
     * later calls.
     */
    protected OptionDialog dialog;
    /**
     * Holds the most recent option popup (logout confirmation or an unbind menu); each new menu
     * overwrites it.
     */
    protected OptionPopupWindow popupWindow;
    private String[] options;
    /**
     * Loading and tip overlay drawn into rv_mypage_account_modify; created in setViewStatus, so
     * every method that shows loading or tips needs setViewStatus to have run first.
     */
    protected SimpleList loadingHelper;
    private TextView loginOutText;
    private TextView loginOutLine;
    private View divider;
    /**
     * Message code that logoutCallback sends to logoutHandler after a successful logout.
     */
    private static final int MSG_LOGOUT_SUCCESS = 3;

    /**
     * Handles messages on the thread that built the activity; MSG_LOGOUT_SUCCESS only shows the
     * success tip, and other codes are ignored.
     */
    private Handler logoutHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {

                case MSG_LOGOUT_SUCCESS:

                    loadingHelper.showTip(R.string.logout_success);
                    break;

            }
            // Returning false leaves the message open to the Handler's own handleMessage, which
            // does nothing here.
            return false;
        }
    });
    private AuthRequest authRequest;


    /**
     * Returns true when no user info exists or the user has a non-empty mobile number, so
     * unbinding is refused only for a known user with no phone bound.
     */
    private boolean hasBindMobile() {
        UserInfo uinfo = LiVideoApplication.getInstance().getUserInfo();
        if (uinfo == null || !TextUtils.isEmpty(uinfo.getMobile())) {
            return true;
        }
        return false;
    }

    /**
     * 更新绑定状态
     */
    private void refreshBindStatus() {
        // Every label is first reset to the unbound text, colour and tag 0; then only the keys
        // TENCENT, WEIXIN and SINA in the society-id map switch the QQ, WeChat and Sina rows to
        // bound with tag 1. Any other key is ignored.
        Map<String, String> statusMaps = LiVideoApplication.getInstance().getUserInfo().getSocietyIdMap();
        qqStatus.setText(R.string.useredit_bind_tip);
        weiboStatus.setText(R.string.useredit_bind_tip);
        weixinStatus.setText(R.string.useredit_bind_tip);
        qqStatus.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
        weiboStatus.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
        weixinStatus.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
        // These tags are what getBindState casts to int, so they must be set before any provider
        // row can be clicked or any listener can fire.
        qqStatus.setTag(0);
        weixinStatus.setTag(0);
        weiboStatus.setTag(0);
        // A null or empty map leaves all three rows unbound.
        if (null != statusMaps && statusMaps.size() != 0) {
            for (Map.Entry<String, String> entry : statusMaps.entrySet()) {
                String key = entry.getKey();
                if (key.equals("TENCENT")) {
                    qqStatus.setText(R.string.bind_tip);
                    qqStatus.setTag(1);
                    qqStatus.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_text_color));
                }
                if (key.equals("WEIXIN")) {

                    weixinStatus.setText(R.string.bind_tip);
                    weixinStatus.setTag(1);
                    weixinStatus.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_text_color));
                }
                if (key.equals("SINA")) {
                    weiboStatus.setText(R.string.bind_tip);
                    weiboStatus.setTag(1);
                    weiboStatus.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_text_color));

                }
            }
        }
    }

    /**
     * 手機號碼遮罩處理
     */
    private void showPhoneStatus() {
        // Shows the masked number in the normal text colour, or the "bind" prompt in the secondary
        // colour when no mobile is set; the user info is read without a null check.
        UserInfo uinfo = LiVideoApplication.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(uinfo.getMobile())) {
            phoneStatus.setText(maskPhone(uinfo.getMobile()));
            phoneStatus.setTextColor(getResources().getColor(R.color.li_common_text_color));
        } else {
            phoneStatus.setText(R.string.useredit_bind_tip);
            phoneStatus.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        }

    }

    /**
     * 手機號碼遮罩處理
     */
    private void refreshPhoneStatus() {
        // Does the same as showPhoneStatus, but only when the user is logged in; when logged out
        // the label keeps whatever it last showed.
        boolean isLogin = LiVideoApplication.getInstance().isLoggedIn();
        if (isLogin) {
            UserInfo uinfo = LiVideoApplication.getInstance().getUserInfo();
            if (!TextUtils.isEmpty(uinfo.getMobile())) {
                phoneStatus.setText(maskPhone(uinfo.getMobile()));
                phoneStatus.setTextColor(getResources().getColor(R.color.li_common_text_color));
            } else {
                phoneStatus.setText(R.string.useredit_bind_tip);
                phoneStatus.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
            }
            Logger.debug(className, "url==" + uinfo.getLogo());
        }
    }

    @Override
    public void startTasks() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void stopTasks() {

    }

    /**
     * Runs on every resume, so a number bound on the mobile-bind screen opened from onClick is
     * shown once the user comes back here.
     */
    @Override
    public void resumeTasks() {

        ScreenUtils.setStatusBar(this, true, true);

        refreshPhoneStatus();
        // Clears any loading overlay left on screen by a bind flow that moved to another activity.
        loadingHelper.hideLoading(false);
    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void releaseResources() {

    }

    /**
     * Only sets the layout; the views are looked up later in initView.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_account_set);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * Looks up views only; listeners and text are set in setViewStatus, which needs these fields
     * to be non-null.
     */
    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_modify_back);
        loginOutText = (TextView) findViewById(R.id.tv_login_out);
        loginOutLine = (TextView) findViewById(R.id.tv_login_out_line);
        phoneLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_phone);
        weiboLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_weibo);
        qqLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_qq);
        weixinLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_weixin);
        accountOffLayout = (LinearLayout) findViewById(R.id.lv_acc_off);
        phoneStatus = (TextView) findViewById(R.id.iv_mypage_modify_phone);
        weiboStatus = (TextView) findViewById(R.id.iv_mypage_modify_weibo);
        qqStatus = (TextView) findViewById(R.id.iv_mypage_modify_qq);
        weixinStatus = (TextView) findViewById(R.id.iv_mypage_modify_weixin);
        divider = findViewById(R.id.view_divide5);
    }


    /**
     * Forwards the result to the provider in use so its auth flow can finish and call the matching
     * LoginListener; before any row click thirdPartyLogin is null and the result is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != thirdPartyLogin) {
            thirdPartyLogin.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only rows registered in setViewStatus reach this switch. The three provider rows each create
     * a new provider object, read the row's tag, and either start a bind under a loading overlay
     * (tag 0) or open the unbind menu (tag 1).
     */
    @Override
    public void onClick(View v) {
        boolean isLogin = false;
        switch (v.getId()) {
            case R.id.lv_mypage_modify_phone:
                // Opens the mobile-bind screen with the "4" argument; the new number is picked up
                // in resumeTasks.
                AppRouter
                        .openMobileBind(this, "4");
                break;
            case R.id.iv_back:
                goBack();
                break;
            case R.id.lv_mypage_modify_weibo:
                thirdPartyLogin = new SinaLogin(AccountEditAty.this);
                // Reads the tag written by refreshBindStatus: 0 starts a bind, any other value
                // opens the unbind menu.
                int interState = getBindState(weiboStatus);

                if (interState == 0) {
                    //未绑定
                    // 绑定操作
                    loadingHelper.showLoading(true);
                    thirdPartyLogin.bindAuth(weiboListener);
                } else {
                    //绑定状态， 选择解绑
                    showWeiboUnbindMenu();
                }
                break;
            case R.id.lv_mypage_modify_qq:
                thirdPartyLogin = new QqLogin(AccountEditAty.this);

                // Same flow as the Sina row, with the QQ provider, label and listener.
                int qqState = getBindState(qqStatus);
                if (qqState == 0) {
                    // 绑定操作
                    loadingHelper.showLoading(true);
                    thirdPartyLogin.bindAuth(qqListener);
                } else {
                    showQqUnbindMenu();
                }
                break;
            case R.id.lv_mypage_modify_weixin:
                thirdPartyLogin = new WeixinLogin(AccountEditAty.this);

                // A WeChat bind is started only when CommonUtils reports the WeChat app as
                // installed; otherwise a toast is shown and no loading overlay appears.
                int weixinState = getBindState(weixinStatus);
                if (weixinState == 0) {
                    // 绑定操作

                    if (CommonUtils.isWeChatInstalled(this)) {
                        loadingHelper.showLoading(true);
                        thirdPartyLogin.bindAuth(weixinListener);
                    } else {
                        showToastResource(R.string.useredit_bind_userapp);
                    }
                } else {
                    showWeixinUnbindMenu();


                }
                break;
            case R.id.tv_login_out:
                // Builds the logout confirmation only for a logged-in user; logged-out users get
                // the "not logged in" toast.
                options = getResources().getStringArray(R.array.btn_main_select);
                String title = getString(R.string.logout_confirm);
                isLogin = LiVideoApplication.getInstance().isLoggedIn();
                if (isLogin) {
                    popupWindow = new OptionPopupWindow(this, title, options, -1);
                    OptionPopupWindow.OnOptionClickListener listener1 = new OptionPopupWindow.OnOptionClickListener() {

                        @Override
                        public boolean onOptionClick(View view, int position) {
                            // Only option position 1 of btn_main_select starts the logout request;
                            // any other position just lets the popup close.
                            if (position == 1) {
                                //退出登录操作
                                ApiRequests.logout(logoutCallback);
                            }
                            return false;
                        }
                    };
                    popupWindow.setOptionClickListener(listener1);
                    popupWindow.showAt(findViewById(R.id.rv_mypage_account_modify), Gravity.CENTER, 0, 0);

                } else {
                    showToastResource(R.string.no_login);
                }
                break;
            case R.id.lv_acc_off:
                UserInfo userInfo = LiVideoApplication.getInstance().getUserInfo();
                // A user whose level is anything other than "0" gets the permission dialog, which
                // has no listener here and only closes; level "0" or missing user info opens
                // OffAccountAty.
                if (userInfo != null && !"0".equals(userInfo.getLevel())) {
                    showPermissionDialog(this, R.string.permission_agree_special_desc, null);
                } else {
                    startActivity(new Intent(this, OffAccountAty.class));
                }
                break;
            default:
                break;
        }
    }


    /**
     * 更新当前绑定状态来显示绑定解绑的操作
     */
    private void showWeixinUnbindMenu() {
        // Replaces the provider created in onClick, then refuses to unbind when hasBindMobile is
        // false, so a user with no phone cannot drop a third-party login through this menu.
        thirdPartyLogin = new WeixinLogin(AccountEditAty.this);
        boolean hasBind = hasBindMobile();
        if (!hasBind) {
            showUnbindForbiddenDialog();
            return;
        }


        // Option position 1 calls unbindAuth with weixinListener; the result comes back through
        // that listener's onSuccess, onCancel or onError.
        options = getResources().getStringArray(R.array.btn_main_select);
        String title = getString(R.string.bind_unbind_choose);
        popupWindow = new OptionPopupWindow(this, title, options, -1);
        OptionPopupWindow.OnOptionClickListener listener1 = new OptionPopupWindow.OnOptionClickListener() {

            @Override
            public boolean onOptionClick(View view, int position) {
                if (position == 1) {
                    //解绑操作
                    thirdPartyLogin.unbindAuth(weixinListener);
                }
                return false;
            }
        };
        popupWindow.setOptionClickListener(listener1);
        popupWindow.showAt(findViewById(R.id.rv_mypage_account_modify), Gravity.CENTER, 0, 0);
        // When the popup closes for any reason, the mask is hidden and the rows are redrawn from
        // the user info, which undoes any tag change the listener made.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setShareMaskColorAndVisible(AccountEditAty.this, false, R.color.black_p40);
                refreshBindStatus();
            }
        });
    }

    /**
     * 更新当前绑定状态来显示绑定解绑的操作
     */
    private void showQqUnbindMenu() {
        // Same flow as showWeixinUnbindMenu, but with the QQ provider and qqListener.
        thirdPartyLogin = new QqLogin(AccountEditAty.this);
        boolean hasBind = hasBindMobile();
        if (!hasBind) {
            showUnbindForbiddenDialog();
            return;
        }
        options = getResources().getStringArray(R.array.btn_main_select);
        String title = getString(R.string.bind_unbind_choose);
        popupWindow = new OptionPopupWindow(this, title, options, -1);

        OptionPopupWindow.OnOptionClickListener listener1 = new OptionPopupWindow.OnOptionClickListener() {

            @Override
            public boolean onOptionClick(View view, int position) {
                if (position == 1) {
                    //解绑操作
                    thirdPartyLogin.unbindAuth(qqListener);
                }
                return false;
            }

        };
        popupWindow.setOptionClickListener(listener1);
        popupWindow.showAt(findViewById(R.id.rv_mypage_account_modify), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setShareMaskColorAndVisible(AccountEditAty.this, false, R.color.black_p40);
                refreshBindStatus();
            }
        });
    }

    /**
     * 更新当前绑定状态来显示绑定解绑的操作
     */
    private void showWeiboUnbindMenu() {
        // Same flow as showWeixinUnbindMenu, but with the Sina provider and weiboListener.
        thirdPartyLogin = new SinaLogin(AccountEditAty.this);
        boolean hasBind = hasBindMobile();
        if (!hasBind) {
            showUnbindForbiddenDialog();
            return;
        }

        options = getResources().getStringArray(R.array.btn_main_select);
        String title = getString(R.string.bind_unbind_choose);
        popupWindow = new OptionPopupWindow(this, title, options, -1);
        OptionPopupWindow.OnOptionClickListener listener1 = new OptionPopupWindow.OnOptionClickListener() {

            @Override
            public boolean onOptionClick(View view, int position) {
                if (position == 1) {
                    //解绑操作
                    thirdPartyLogin.unbindAuth(weiboListener);
                }
                return false;
            }

        };
        popupWindow.setOptionClickListener(listener1);
        popupWindow.showAt(findViewById(R.id.rv_mypage_account_modify), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setShareMaskColorAndVisible(AccountEditAty.this, false, R.color.black_p40);
                refreshBindStatus();
            }
        });
    }

    /**
     * Closes the screen with the slide-out-right animation; used by the title bar's back button
     * and the iv_back case.
     */
    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Reads the fields set in initView, so it must run after initView; it also creates
     * loadingHelper before any method that uses it.
     */
    @Override
    public void setViewStatus() {

        // Subclasses SimpleList only to tell it which layout to draw its loading and tip views
        // into.
        loadingHelper = new SimpleList(this, null) {

            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) AccountEditAty.this.findViewById(R.id.rv_mypage_account_modify);
            }
        };

        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);

        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        SwipeBackHelper.getCurrentPage(this).c(true);
        // Gives the divider the full screen width and a 5 dp height through ViewUtils.
        ViewUtils.setMargins(divider, ScreenUtils.getScreenWidth(), ScreenUtils.dp2px(5), 0, 0, 0, 0);
        titleBar.setLeftImageResource(R.drawable.sl_back);
        titleBar.setTitleText("帐号设置");
        titleBar.setTitleColorResource(R.color.li_common_text_color);

        titleBar.setRightImageVisible(false);
        titleBar.setLeftImageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleBar.setTitleBold();
        phoneLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        accountOffLayout.setOnClickListener(this);
        loginOutText.setOnClickListener(this);
        // The logout button is shown only when logged in; the logout line is hidden in both cases.
        boolean isLogin = LiVideoApplication.getInstance().isLoggedIn();
        if (isLogin) {
            loginOutText.setVisibility(View.VISIBLE);
            loginOutLine.setVisibility(View.GONE);
        } else {
            loginOutText.setVisibility(View.GONE);
            loginOutLine.setVisibility(View.GONE);
        }
        // Asks CommonUtils to refresh the login and redraws the phone label when it returns;
        // errors are ignored, so the label keeps the value drawn below.
        CommonUtils.refreshLogin(new ResultCallback() {
            @Override
            public void onResult(Object o) {
                showPhoneStatus();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String code, String error) {

            }
        });
        loginType = LiVideoApplication.getInstance().getLoginType();

        // Draws the phone label and binding rows from the cached user info right away, before the
        // refresh above returns.
        showPhoneStatus();
        refreshBindStatus();
    }

    /**
     * Returns an empty string for null, empty or at most 6-character input; otherwise characters
     * at indexes 3 to 6 become '*'. For example, "12345678901" becomes "123****8901", and the
     * 7-character "1234567" becomes "123****".
     */
    private String maskPhone(String uphone) {
        StringBuilder mPhone = new StringBuilder();
        if (TextUtils.isEmpty(uphone) || uphone.length() <= 6) {
            return "";
        }

        for (int i = 0; i < uphone.length(); i++) {
            char val = uphone.charAt(i);
            if (i >= 3 && i <= 6) {
                mPhone.append('*');
            } else {
                mPhone.append(val);
            }
        }

        if (TextUtils.isEmpty(mPhone)) {
            return "";
        }
        String maskPhone = mPhone.toString();
        return maskPhone;
    }

    /**
     * Casts the view's tag to int; the tag must have been set by refreshBindStatus or a listener,
     * and a view with no tag cannot be cast.
     */
    private int getBindState(View view) {
        int btnState = (int) view.getTag();
        return btnState;
    }

    /**
     * Callbacks for Sina bind and unbind; the QQ and WeChat listeners below follow the same steps
     * on their own label.
     */
    ThirdPartyLogin.LoginListener weiboListener = new ThirdPartyLogin.LoginListener() {


        @Override
        public void onPreLoad() {
            Logger.debug(className, "onPreLoad");
            loadingHelper.showLoading(true);
        }

        // The tag is read before it changes, so 1 means an unbind just finished and 0 means a bind
        // did; the matching tip is shown and the tag flipped.
        @Override
        public void onSuccess() {
            Logger.debug(className, "onSuccess");
            //绑定成功；  改变当前按钮的状态
            int curState = getBindState(weiboStatus);
            if (curState == 1) {
                loadingHelper.showTip(R.string.useredit_unbind_successtip);
                weiboStatus.setTag(0);
            } else {
                loadingHelper.showTip(R.string.useredit_bind_successtip);
                weiboStatus.setTag(1);
            }

            // Rebuilds every tag from the user info map, so the final label shows what that map
            // says rather than the flip above.
            refreshBindStatus();
        }

        // Cancel and error both redraw the rows and drop the loading overlay; on error the
        // provider's message is also shown as a toast.
        @Override
        public void onCancel() {
            Logger.debug(className, "onCancel");
            refreshBindStatus();
            loadingHelper.hideLoading(false);
        }

        @Override
        public void onError(String msg) {
            refreshBindStatus();
            Logger.debug(className, "onError:" + msg);
            loadingHelper.hideLoading(false);
            showToast(msg);
        }
    };
    /**
     * Same steps as weiboListener, applied to weixinStatus.
     */
    ThirdPartyLogin.LoginListener weixinListener = new ThirdPartyLogin.LoginListener() {

        @Override
        public void onPreLoad() {
            Logger.debug(className, "onPreLoad");
            loadingHelper.showLoading(true);
        }

        @Override
        public void onSuccess() {
            Logger.debug(className, "onSuccess");
            //绑定成功；  改变当前按钮的状态
            int curState = getBindState(weixinStatus);
            if (curState == 1) {
                loadingHelper.showTip(R.string.useredit_unbind_successtip);
                weixinStatus.setTag(0);
            } else {
                loadingHelper.showTip(R.string.useredit_bind_successtip);
                weixinStatus.setTag(1);
            }
            refreshBindStatus();
        }

        @Override
        public void onCancel() {
            Logger.debug(className, "onCancel");
            refreshBindStatus();
            loadingHelper.hideLoading(false);
        }

        @Override
        public void onError(String msg) {
            refreshBindStatus();
            Logger.debug(className, "onError:" + msg);
            loadingHelper.hideLoading(false);
            showToast(msg);
        }
    };
    /**
     * Same steps as weiboListener, applied to qqStatus.
     */
    ThirdPartyLogin.LoginListener qqListener = new ThirdPartyLogin.LoginListener() {

        @Override
        public void onPreLoad() {
            Logger.debug(className, "onPreLoad");
            loadingHelper.showLoading(true);
        }

        @Override
        public void onSuccess() {
            Logger.debug(className, "onSuccess");
            //绑定成功；  改变当前按钮的状态
            int curState = getBindState(qqStatus);
            if (curState == 1) {
                loadingHelper.showTip(R.string.useredit_unbind_successtip);
                qqStatus.setTag(0);
            } else {
                loadingHelper.showTip(R.string.useredit_bind_successtip);
                qqStatus.setTag(1);
            }
            refreshBindStatus();
        }

        @Override
        public void onCancel() {
            Logger.debug(className, "onCancel");
            refreshBindStatus();
            loadingHelper.hideLoading(false);
        }

        @Override
        public void onError(String msg) {
            refreshBindStatus();
            Logger.debug(className, "onError:" + msg);
            loadingHelper.hideLoading(false);
            showToast(msg);
        }
    };

    /**
     * Receives the result of ApiRequests.logout: onStart shows the loading overlay, and onError
     * hides it and shows the failure toast.
     */
    private ResultCallback logoutCallback = new ResultCallback<BaseProtocol>() {

        @Override
        public void onStart() {
            loadingHelper.showLoading(true);
        }

        @Override
        public void onError(String code, String error) {
            loadingHelper.hideLoading(false);
            showToastResource(R.string.logout_fail);
        }

        // On success the tip goes through logoutHandler, the logout button is hidden, and a
        // "SETTING_LOGIN_OUT" event is posted on RxBus for any subscribers.
        @Override
        public void onResult(BaseProtocol result) {
            logoutHandler.sendEmptyMessage(MSG_LOGOUT_SUCCESS);
            loginOutText.setVisibility(View.GONE);
            loginOutLine.setVisibility(View.GONE);
            //通知退出登录成功
            RxBus.get().post("SETTING_LOGIN_OUT", new Object());
        }
    };

    /**
     * Shows a two-button dialog built from resId and btn_agree_open. Both positions close it, and
     * only position 0 passes the click on to listener, when one is given.
     */
    private void showPermissionDialog(final Context context, int resId, final OptionDialog.OnItemClickListener listener) {
        final OptionDialog dialogView = new OptionDialog(context, "", CommonUtils.getFormattedString(resId), CommonUtils.getStringArray2(R.array.btn_agree_open), 6);
        dialogView.setItemClickListener(new OptionDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        dialogView.cancel();
                        if (listener != null) {
                            listener.onItemClick(view, position);
                        }
                        break;
                    case 1:
                        dialogView.cancel();
                        break;
                }
            }
        });
        dialogView.show();
    }

    /**
     * The dialog is built on first use and then reused. Position 0 only closes it; position 1
     * closes it, cancels authRequest when one is set, and opens the mobile-bind screen with "1002"
     * so the user can bind a phone before unbinding.
     */
    protected void showUnbindForbiddenDialog() {

        if (null == dialog) {
            dialog = new OptionDialog(AccountEditAty.this, getResources().getString(R.string.third_unbind_cannot), getResources().getString(R.string.third_unbind_cannot_tip), getResources().getStringArray(R.array.btn_select_editor_phone), 7);
            dialog.setItemClickListener(new OptionDialog.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    switch (position) {
                        case 0:
                            dialog.cancel();
                            break;
                        case 1:
                            dialog.cancel();
                            if (null != authRequest) {
                                authRequest.cancel();
                            }
                            AppRouter
                                    .openMobileBind(AccountEditAty.this, "1002");
                            break;
                    }
                }
            });

        }
        dialog.show();

    }

}
