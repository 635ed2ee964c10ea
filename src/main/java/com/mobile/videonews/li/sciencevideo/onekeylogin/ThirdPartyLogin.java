package com.mobile.videonews.li.sciencevideo.onekeylogin;

import android.app.Activity;
import android.content.Intent;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号登录与绑定: 先在第三方平台授权, 再由 /userInfo/societyFromSDK 登录或绑定/解绑.
 * 请求体: societyType (TENCENT / SINA / WEIXIN), operate (login / bind / unbind), societyId, nickname, logo.
 */
public abstract class ThirdPartyLogin {

    public interface LoginListener {
        void onPreLoad();

        void onSuccess();

        void onCancel();

        void onError(String msg);
    }

    protected final Activity activity;
    /**
     * 第三方平台
     */
    private final SHARE_MEDIA platform;
    /**
     * 服务端的平台名, 也是 UserInfo.societyIdMap 的 key
     */
    private final String societyType;
    /**
     * 登录类型: 1 QQ, 2 微博, 3 微信
     */
    private final int loginType;

    protected ThirdPartyLogin(Activity activity, SHARE_MEDIA platform, String societyType, int loginType) {
        this.activity = activity;
        this.platform = platform;
        this.societyType = societyType;
        this.loginType = loginType;
    }

    public boolean isAppInstalled() {
        return UMShareAPI.get(activity).isInstall(activity, platform);
    }

    /**
     * 授权后以第三方账号登录
     */
    public void authorize(LoginListener listener) {
        requestAuth("login", listener);
    }

    /**
     * 授权后把第三方账号绑定到当前用户
     */
    public void bindAuth(LoginListener listener) {
        requestAuth("bind", listener);
    }

    /**
     * 解除当前用户与该第三方账号的绑定
     */
    public void unbindAuth(LoginListener listener) {
        listener.onPreLoad();
        Map<String, String> params = new HashMap<>();
        params.put("societyType", societyType);
        params.put("operate", "unbind");
        submit(params, listener);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    private void requestAuth(final String operate, final LoginListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                listener.onPreLoad();
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                Map<String, String> params = new HashMap<>();
                params.put("societyType", societyType);
                params.put("operate", operate);
                if (data != null) {
                    params.put("societyId", data.get("uid"));
                    params.put("nickname", data.get("name"));
                    params.put("logo", data.get("iconurl"));
                }
                submit(params, listener);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                listener.onError(t == null ? "" : t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                listener.onCancel();
            }
        });
    }

    private void submit(final Map<String, String> params, final LoginListener listener) {
        ApiRequests.loginBySociety(params, new ResultCallback<LoginProtocol>() {
            @Override
            public void onResult(LoginProtocol result) {
                if ("login".equals(params.get("operate"))) {
                    LiVideoApplication.getInstance().saveLoginInfo(result, loginType, params.get("societyId"), "");
                } else {
                    LiVideoApplication.getInstance().setUserInfo(result.getData());
                }
                listener.onSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                listener.onError(errorMsg);
            }
        });
    }
}
