package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the one-tap sign-in SDK's prefetch listener (a sign-in service, not rebuilt).
 */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
