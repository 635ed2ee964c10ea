/*
 * Runs on the UI thread after a token result: stores it on the manager, resets loading, parses it
 * with fastjson, and calls loginByToken when the parsed token is non-empty.
 */
package com.mobile.videonews.li.sciencevideo.onekeylogin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.TokenRet;

class TokenSuccessTask implements Runnable {
    final UiTokenListener listener;
    final String result;

    TokenSuccessTask(UiTokenListener listener, String result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // Stored raw first, so token keeps the whole JSON string if parsing fails or the code is
        // 600024 or 600001.
        listener.manager.token = result;
        if (listener.manager.loginView!= null) {
            listener.manager.loginView.resetLoadState();
        }

        TokenRet tokenRet = null;
        try {
            tokenRet = JSON.parseObject(result, TokenRet.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tokenRet != null) {
            // Codes 600024 and 600001 stop here; any other code replaces token with the parsed
            // one.
            if ("600024".equals(tokenRet.getCode())) {
            } else if ("600001".equals(tokenRet.getCode())) {
            } else {
                listener.manager.token = tokenRet.getToken();
                if (!TextUtils.isEmpty(listener.manager.token)) {
                    listener.manager.loginByToken(listener.activity);
                }
            }
        }
    }
}
