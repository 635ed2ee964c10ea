package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Stand-in for the one-tap sign-in SDK's click hook for custom views (a sign-in service, not
 * rebuilt).
 */
public interface CustomInterface {
    void onClick(Context context);
}
