/*
 * Turns responses and failures of authenticated requests into calls on the result handler, and
 * only while the handler is set and its page is still valid. Result code "3" first shows a logout
 * toast and posts "SETTING_LOGIN_OUT" on RxBus. Code "1" is a success, but a servlet ending in
 * ".msp" also needs a response uuid equal to ClientInfo's hashed IMEI. Other codes pass through
 * with the server's message, and failures map to localized text under code "-10086".
 */
package com.mobile.videonews.li.sciencevideo.net.request;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.util.RequestUtil;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Request;

public class AuthRequest<T extends BaseProtocol> extends com.mobile.videonews.li.sdk.http.request.RequestHandle<T> {

    public AuthRequest(int pageType, String servletName, Class<T> clazz, ResultCallback handler) {
        super(pageType, servletName, clazz, handler);
    }


    /**
     * 提示并发送退出登录事件
     *
     */
    public void handleLogout() {
        // Posting on RxBus lets any subscriber to "SETTING_LOGIN_OUT" react to the logout without
        // this class knowing about them.
        CommonUtils.showToastById(R.string.logout_tips);
        RxBus.get().post("SETTING_LOGIN_OUT", new Object());
    }


    @Override
    public void onFailure(Call call, final Exception e, final int requestType) {
        final String url = servletName;
        try {
            URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (handler != null) {
            if (RequestUtil.isPageValid(pageType)) {
                String errorMsg = "";

                // statusCode is inherited; a failure after an HTTP 200 gets the generic request
                // error, not a network message.
                if (statusCode == 200) {
                    errorMsg = BaseApplication.getInstance().getResources().getString(R.string.net_request_error);
                } else {
                    // Failures are classified by cause: a SocketTimeoutException gives the timeout
                    // text, a missing cause or a ConnectException gives the connect text, and any
                    // other cause gives the generic text.
                    if (e.getCause() != null && (e.getCause() instanceof SocketTimeoutException)) {
                        errorMsg = BaseApplication.getInstance().getResources().getString(R.string.net_timeout_error);
                    } else if (e.getCause() == null || (e.getCause() instanceof ConnectException)) {
                        errorMsg = BaseApplication.getInstance().getResources().getString(R.string.net_connect_error);
                    } else {
                        errorMsg = BaseApplication.getInstance().getResources().getString(R.string.net_request_error);
                    }
                }

                handler.onError("-10086", errorMsg);
            }
        }
    }


    @Override
    public void onResponse(T response, final int requestType) {
        String url = servletName;

        try {
            // URLEncoder leaves letters, digits and '.' unchanged, so the ".msp" suffix test below
            // sees the same ending as the raw servlet name.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The logout runs before the handler and page checks, so it happens even if the page is
        // gone; the handler then still gets onError with code "3".
        if (response.getResultCode().equals("3")) {
            handleLogout();
        }

        if (handler != null) {
            if (RequestUtil.isPageValid(pageType)) {
                if (response.getResultCode().equals("1")) {
                    if (url.endsWith(".msp")) {
                        // Both values must be non-empty and equal, so a null hashed IMEI makes
                        // every ".msp" response an error with an empty message.
                        if (!TextUtils.isEmpty(response.getUuid()) && !TextUtils.isEmpty(ClientInfo.getInstance().getHashedImei())
                                && response.getUuid().equals(ClientInfo.getInstance().getHashedImei())) {
                            handler.onResult(response);
                        } else {
                            handler.onError("-10086", "");
                        }
                    } else {
                        handler.onResult(response);
                    }

                } else {
                    handler.onError(response.getResultCode(), response.getResultMsg());
                }
            }
        }
    }

    @Override
    public void onRequest(Request request, int requestType) {
        super.onRequest(request, requestType);
    }

}
