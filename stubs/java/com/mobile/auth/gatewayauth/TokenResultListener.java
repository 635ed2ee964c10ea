package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the one-tap sign-in SDK's token listener (a sign-in service, not rebuilt).
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
