package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Stand-in for the one-tap sign-in SDK's custom layout delegate (a sign-in service, not rebuilt):
 * it is handed the inflated layout and finds views in it.
 */
public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View view) {
        rootView = view;
        onViewCreated(view);
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
