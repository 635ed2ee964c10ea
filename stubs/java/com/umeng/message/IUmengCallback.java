package com.umeng.message;

/**
 * Stand-in for the Umeng push enable/disable callback (a push service, not rebuilt).
 */
public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
