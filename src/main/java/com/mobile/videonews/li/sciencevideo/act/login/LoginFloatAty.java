/*
 * Shows a full-screen overlay without a title bar that starts a QQ or Sina third-party
 * authorization, chosen by the "TAG" intent extra, and lays a loading indicator over the
 * rl_login_content layout. handleIntent stores the tag, setViewStatus builds the loading overlay
 * and starts authorization, and authCallback reports the outcome. Success, error and cancel all
 * close the screen. Results from the login apps come back through onActivityResult, which passes
 * them to the current login helper and to OneClickLoginManager.
 */
package com.mobile.videonews.li.sciencevideo.act.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.onekeylogin.OneClickLoginManager;
import com.mobile.videonews.li.sciencevideo.onekeylogin.QqLogin;
import com.mobile.videonews.li.sciencevideo.onekeylogin.SinaLogin;
import com.mobile.videonews.li.sciencevideo.onekeylogin.ThirdPartyLogin;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger;

public class LoginFloatAty extends BaseFragmentActivity {
    /**
     * Set from the "TAG" extra in handleIntent: "1" selects QQ and "2" selects Sina. It starts
     * empty and becomes null if the extra is absent.
     */
    private String loginTag = "";
    private SimpleList loadingOverlay;
    // 第三方登录助手类
    private ThirdPartyLogin loginHelper;
    /**
     * Both login paths share this listener. onPreLoad is the only callback that leaves the screen
     * open, and it needs loadingOverlay to have been built in setViewStatus.
     */
    ThirdPartyLogin.LoginListener authCallback = new ThirdPartyLogin.LoginListener() {
        @Override
        public void onPreLoad() {
            loadingOverlay.showLoading(true);
        }

        @Override
        public void onSuccess() {
            loadingOverlay.hideLoading(false);
            Logger.debug("jktag==", "float===Auth==onSuccess");
            // Leaves the one-click login page before reporting success with this activity, and
            // only then closes the overlay.
            OneClickLoginManager.getInstance().quitLoginPage();
            OneClickLoginManager.getInstance().onLoginSuccess(LoginFloatAty.this);
            finish();
        }

        @Override
        public void onError(String error) {
            Logger.debug("jktag==", "float===Auth==onError");
            loadingOverlay.hideLoading(false);
            CommonUtils.showToast(error);
            finish();
        }

        @Override
        public void onCancel() {
            Logger.debug("jktag==", "float===Auth==onCancel");
            loadingOverlay.hideLoading(false);
            finish();
        }
    };

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_float);
    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void setViewStatus() {
        // The loading overlay draws inside rl_login_content, so the layout set in initData must
        // already be in place or the lookup finds no container.
        loadingOverlay = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                RelativeLayout relativeLayout =
                    (RelativeLayout) LoginFloatAty.this.findViewById(R.id.rl_login_content);
                return relativeLayout;
            }
        };
        SwipeBackHelper.c(this).c(false);
        // Only "1" and "2" start a login. A null, empty or other tag leaves loginHelper null, and
        // the screen stays open until back is pressed. The QQ path starts only when isAppInstalled()
        // returns true; the Sina path always starts.
        if (!TextUtils.isEmpty(loginTag)) {
            if (loginTag.equals("1")) {
                loginHelper = new QqLogin(this);
                if (loginHelper.isAppInstalled()) {
                    loginHelper.authorize(authCallback);
                }
            } else if (loginTag.equals("2")) {
                loginHelper = new SinaLogin(this);
                loginHelper.authorize(authCallback);
            }
        }
    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void stopTasks() {

    }

    @Override
    public void resumeTasks() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void handleIntent(Intent intent) {
        // getStringExtra gives null when the extra is absent, and setViewStatus treats null like
        // empty, so no login starts.
        loginTag = intent.getStringExtra("TAG");
        Logger.debug("jktag", "LoginFloat==TAG==" + loginTag);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void startTasks() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // loginHelper stays null when the tag matched no provider, and then only the one-click
        // manager receives the result.
        if(loginHelper != null){
            // 处理第三方登录的回调
            loginHelper.handleActivityResult(requestCode, resultCode, data);
        }
        // 处理一键登录的回调
        OneClickLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
