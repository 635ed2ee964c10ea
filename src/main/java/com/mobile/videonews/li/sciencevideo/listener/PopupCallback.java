package com.mobile.videonews.li.sciencevideo.listener;

/**
 * 弹窗显示与消失的回调
 */
public interface PopupCallback {

    default void onPopupShow() {
    }

    default void onPopupDismiss() {
    }
}
