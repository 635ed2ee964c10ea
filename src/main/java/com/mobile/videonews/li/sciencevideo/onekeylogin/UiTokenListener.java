/*
 * Moves SDK token callbacks onto the UI thread by posting a TokenSuccessTask or TokenFailureTask
 * to activity. Every callback is dropped while manager.preLoading is set.
 */
package com.mobile.videonews.li.sciencevideo.onekeylogin;

import android.app.Activity;

import com.mobile.auth.gatewayauth.TokenResultListener;

class UiTokenListener implements TokenResultListener {
    final OneClickLoginManager manager;
    final Activity activity;

    UiTokenListener(OneClickLoginManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onTokenFailed(final String ret) {
        // Results triggered by the preLoginPage pre-fetch are discarded.
        if (manager.preLoading) {
            return;
        }
        activity.runOnUiThread(new TokenFailureTask(this, ret));
    }

    @Override
    public void onTokenSuccess(final String ret) {
        if (manager.preLoading) {
            return;
        }
        activity.runOnUiThread(new TokenSuccessTask(this, ret));
    }
}
