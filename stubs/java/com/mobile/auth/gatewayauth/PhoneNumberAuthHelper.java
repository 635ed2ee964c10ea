package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * Stand-in for the one-tap phone sign-in SDK (a carrier sign-in service, not rebuilt). This
 * environment has no carrier network to take the number from: the environment check, the page
 * prefetch and every token request answer that one-tap sign-in is unavailable, so the app takes
 * its SMS-code login path. It makes no token.
 */
public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;
    /** 终端环境检查失败: one-tap sign-in is not available in this environment. */
    public static final String CODE_ENV_UNAVAILABLE = "600025";
    public static final String MSG_ENV_UNAVAILABLE = "终端环境检查失败，不支持一键登录";

    private static PhoneNumberAuthHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void checkEnvAvailable(int serviceType) {
        failToken();
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener preLoginListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                preLoginListener.onTokenFailed("", unavailableJson());
            }
        });
    }

    public void getLoginToken(Context context, int timeout) {
        failToken();
    }

    public void quitLoginPage() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    private void failToken() {
        final TokenResultListener target = listener;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onTokenFailed(unavailableJson());
            }
        });
    }

    private static String unavailableJson() {
        TokenRet ret = new TokenRet();
        ret.setCode(CODE_ENV_UNAVAILABLE);
        ret.setMsg(MSG_ENV_UNAVAILABLE);
        return ret.toJsonString();
    }

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
