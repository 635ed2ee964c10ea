/*
 * Builds one LoadingWidget popup the first time any show overload runs, and reuses it after that.
 * The stored PopupCallback is handed to the widget only at that first build, and the Activity
 * passed to later calls is ignored. Each show overload installs the caller's ShareListener, sets a
 * menu type and share content, and opens the popup. The overload without a view only prepares the
 * widget and returns its ShareDialogCallbacks, so the caller can run actions directly. Until a
 * widget exists, dismiss does nothing, isShowing is false and getDialogCallbacks returns null.
 */
package com.mobile.videonews.li.sciencevideo.widget.share;

import android.app.Activity;
import android.view.View;

import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ShareInfo;

public class ItemMenu {
    private LoadingWidget widget;
    private PopupCallback callback;

    public ItemMenu(PopupCallback callback) {
        this.callback = callback;
    }

    public void show(Activity ctx, View v, ListContInfo contInfo, ShareDialogCallbacks.ShareListener listener) {
        show(ctx, v, contInfo, false, listener);
    }

    public ShareDialogCallbacks getDialogCallbacks() {
        if (widget != null) {
            return widget.getShareDialogCallbacks();
        }
        return null;
    }

    public boolean isShowing() {
        return widget != null && widget.isShowing();
    }

    /**
     * Returns without building anything when contInfo is null. contType "2" selects menu type 6
     * (TYPE_CONT_PIC). Otherwise, a non-empty download list selects 1 (TYPE_VIDEO), and a null or
     * empty list selects 7 (TYPE_VIDEO_NO_DOWNLOAD). The current-user check on the content's owner
     * is passed as isMy, which decides whether delete or report is offered.
     */
    public void show(Activity ctx, View v, ListContInfo contInfo, boolean bHome, ShareDialogCallbacks.ShareListener listener) {
        if (contInfo == null) {
            return;
        }
        if (widget == null) {
            widget = new LoadingWidget(ctx);
            widget.setPopupCallback(callback);
        }
        widget.setShareListener(listener);
        int contType;
        if ("2".equals(contInfo.getContType())) {// 图集
            contType = 6;
        } else if (contInfo.getDownVideos() != null && contInfo.getDownVideos().size() > 0) {
            contType = 1;
        } else {
            contType = 7;
        }
        widget.setMenuType(contType, LiVideoApplication.getInstance().isCurrentUser(contInfo.getUserInfo()), bHome);
        widget.show(v, contInfo.getShareInfo());
    }

    /**
     * The caller picks the menu type directly. This setMenuType overload always passes isMy as
     * false.
     */
    public void show(Activity ctx, View v, ShareInfo shareInfo, int type, ShareDialogCallbacks.ShareListener listener) {
        if (shareInfo == null) {
            return;
        }
        if (widget == null) {
            widget = new LoadingWidget(ctx);
            widget.setPopupCallback(callback);
        }
        widget.setShareListener(listener);
        widget.setMenuType(type);
        widget.show(v, shareInfo);
    }

    public void dismiss() {
        if (widget != null) {
            widget.dismiss();
        }
    }

    /**
     * Installs the listener but shows nothing. The returned callbacks already share the widget's
     * pending action and popup callback.
     */
    public ShareDialogCallbacks show(Activity ctx, ShareDialogCallbacks.ShareListener listener) {
        if (widget == null) {
            widget = new LoadingWidget(ctx);
            widget.setPopupCallback(callback);
        }
        widget.setShareListener(listener);
        return widget.getShareDialogCallbacks();
    }

}
