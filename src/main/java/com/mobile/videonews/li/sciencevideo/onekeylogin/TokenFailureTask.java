/*
 * Runs on the UI thread after a failed token request. It closes the authorization page and resets
 * loading, then stays silent for the cancel-type markers. Otherwise it either toasts on a LoginAty
 * caller or routes through AppRouter.checkLoginAndBindMobile.
 */
package com.mobile.videonews.li.sciencevideo.onekeylogin;

import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.act.login.LoginAty;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;

class TokenFailureTask implements Runnable {
    final UiTokenListener listener;
    final String message;

    TokenFailureTask(UiTokenListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        OneClickLoginManager.getInstance().quitLoginPage();
        // This view may be unset here, so it is checked first.
        if (listener.manager.loginView!= null) {
            listener.manager.loginView.resetLoadState();
        }
        // 用户取消登录等情况不做提示
        if (message.contains("-72931") || message.contains("用户取消登录") || message.contains("700000")) {
            // contains runs on message before any emptiness check, so message must be non-null.
            return;
        }
        // A LoginAty caller gets a toast, with specific text for the network-off markers. Other
        // callers are routed only if preLoading is still false, read again here after
        // UiTokenListener checked it.
        if(listener.activity instanceof LoginAty) {
            if (!TextUtils.isEmpty(message)) {
                if  (message.contains("-600008") ||message.contains("移动网络未开启")) {
                    CommonUtils.showToast("移动网络未开启，请开启后尝试");
                } else {
                    CommonUtils.showToast("取号失败，请稍后尝试");
                }
            }
        } else if (!listener.manager.preLoading){
            AppRouter.checkLoginAndBindMobile(listener.activity, listener.manager.loginSource, "", false, true);
        }

    }
}
