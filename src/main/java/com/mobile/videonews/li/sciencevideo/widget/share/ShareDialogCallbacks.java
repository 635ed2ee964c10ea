/*
 * Holds the share content and the last chosen action for one menu, and carries out each action
 * code. The five direct share targets go through ShareUtils with this object as the result
 * callback. SHARE_SYSTEM starts an ACTION_SEND intent, COPY_LINK fills the clipboard, and every
 * other code goes to the ShareListener. pendingAction lets the result handlers send the dismiss
 * notice that LoadingWidget holds back for SHARE_SINA and PLAYBILL. setContent must run before
 * performAction, because every branch reads the stored title, summary, logo and url.
 */
package com.mobile.videonews.li.sciencevideo.widget.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.ShareUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ColorUtils;

public class ShareDialogCallbacks implements ShareUtils.ShareCallback {

    // 分享到微信好友
    public static final int SHARE_WEIXIN = 0;
    // 分享到微信朋友圈
    public static final int SHARE_WEIXIN_CIRCLE = 1;
    // 分享到qq
    public static final int SHARE_QQ = 2;
    // 分享到qq空间
    public static final int SHARE_QZONE = 3;
    // 分享到微博
    public static final int SHARE_SINA = 4;
    // 系统分享
    public static final int SHARE_SYSTEM = 5;
    // 复制链接
    public static final int COPY_LINK = 6;
    // 添加到播单
    public static final int PLAYBILL = 7;
    // 保存到本地
    public static final int SAVE_LOCAL = 8;
    // 举报
    public static final int REPORT = 9;
    // 不喜欢
    public static final int DISLIKE = 10;
    // 删除
    public static final int DELETE = 11;

    /**
     * Menu types. LoadingWidget gives TYPE_VIDEO, TYPE_VIDEO_NO_DOWNLOAD and TYPE_CONT_PIC their
     * own layouts, and SHARE_SYSTEM has text only for 1, 6, 3 and 4.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_TAG = 3;
    public static final int TYPE_PERSON = 4;
    public static final int TYPE_TOPIC = 5;
    public static final int TYPE_CONT_PIC = 6;
    public static final int TYPE_VIDEO_NO_DOWNLOAD = 7;
    public static final int TYPE_WEB = 8;

    /**
     * The subState value under which a PLAYBILL action also gets the dismiss notice from the
     * result handlers.
     */
    public static final int SUB_STATE_SHARE = 2;

    // 内容类型(1=视频，2=图集)
    private int contentType = 1;
    private Activity activity;
    // 当前手动指定的ACTION
    private int pendingAction = -1;
    private String title;
    private String summary;
    private String logo;
    private String url;
    /**
     * Starts at -1 and changes only through setSubState.
     */
    private int subState = -1;

    /**
     * Read once in the constructor; an app installed afterwards is seen only by a new instance.
     */
    private boolean wxInstalled;
    private boolean qqInstalled;
    public ShareListener shareListener;
    private PopupCallback popupCallback;

    public ShareDialogCallbacks(Activity activity) {
        this.activity = activity;
        wxInstalled = CommonUtils.isWeChatInstalled(BaseApplication.getInstance());
        qqInstalled = ColorUtils.isQqInstalled(BaseApplication.getInstance());
    }

    /**
     * An empty summary is replaced by the default string, and the replacement stays in the field
     * for later actions. logo selects between the ShareUtils calls with and without an image. Each
     * target passes its own second argument to appendStParam. Codes outside the five targets match
     * no case and do nothing.
     */
    private void shareByType(int type) {
        if (TextUtils.isEmpty(summary)) {
            summary = CommonUtils.getFormattedString(R.string.share_def_summary);
        }
        String content;
        if (TextUtils.isEmpty(logo)) {

            switch (type) {
                case SHARE_WEIXIN:

                    ShareUtils.shareToWeixin(activity, title, summary, CommonUtils.appendStParam(url, 1), this);
                    break;
                case SHARE_WEIXIN_CIRCLE:

                    ShareUtils.shareToWeixinCircle(activity, title, summary, CommonUtils.appendStParam(url, 2), this);
                    break;
                case SHARE_QQ:

                    ShareUtils.shareToQq(activity, title, summary, CommonUtils.appendStParam(url, 5), this);
                    break;
                case SHARE_QZONE:
                    ShareUtils.shareToQzone(activity, title, summary, CommonUtils.appendStParam(url, 4), this);
                    break;
                case SHARE_SINA:
                    // Without a logo this target always gets the bracketed prefix and suffix,
                    // whatever contentType is. title, summary and the link each go on their own
                    // line.
                    content = "【示例应用：" + title + "】" + "\n" + summary + "\n" + CommonUtils.appendStParam(url, 3) + " (分享自@示例应用)";
                    ShareUtils.shareToSina(activity, title, content, CommonUtils.appendStParam(url, 3), this);
                    break;

            }
        } else {
            switch (type) {
                case SHARE_WEIXIN:
                    ShareUtils.shareToWeixin(activity, title, summary, CommonUtils.appendStParam(url, 1), logo, this);
                    break;
                case SHARE_WEIXIN_CIRCLE:
                    ShareUtils.shareToWeixinCircle(activity, title, summary, CommonUtils.appendStParam(url, 2), logo, this);
                    break;
                case SHARE_QQ:
                    ShareUtils.shareToQq(activity, title, summary, CommonUtils.appendStParam(url, 5), logo, this);
                    break;
                case SHARE_QZONE:
                    ShareUtils.shareToQzone(activity, title, summary, CommonUtils.appendStParam(url, 4), logo, this);
                    break;
                case SHARE_SINA:
                    String suffix = " (分享自@示例应用)";
                    content = "【示例应用：" + title + "】";
                    // With a logo and contentType 2, the bracket and suffix are dropped. For
                    // example, title T and summary S give "T", a newline, "S", a newline, then the
                    // link.
                    if (contentType == 2) {
                        content = title;
                        suffix = "";
                    }
                    content = content + "\n" + summary + "\n" + CommonUtils.appendStParam(url, 3) + suffix;
                    ShareUtils.shareToSina(activity, title, content, CommonUtils.appendStParam(url, 3), logo, this);
                    break;
            }
        }
    }

    /**
     * 设置分享的内容
     *
     * @param title
     * @param summary
     * @param logo
     * @param url
     */

    public void setContent(String title, String summary, String logo, String url) {
        this.title = title;
        this.summary = summary;
        this.logo = logo;
        this.url = url;
    }

    public void setPendingAction(int action) {
        this.pendingAction = action;
    }
    public int getPendingAction(){
        return pendingAction;
    }

    /**
     * pendingAction is set first for every code, including codes that end up doing nothing. For
     * example, SHARE_QQ while qqInstalled is false still leaves pendingAction at 2.
     */
    public void performAction(int action) {
        this.pendingAction = action;
        switch (action) {
            case SHARE_WEIXIN:
                if (wxInstalled) {
                    shareByType(SHARE_WEIXIN);
                }
                break;
            case SHARE_WEIXIN_CIRCLE:
                if (wxInstalled) {
                    shareByType(SHARE_WEIXIN_CIRCLE);
                }
                break;
            case SHARE_QQ:
                if (qqInstalled) {
                    shareByType(SHARE_QQ);
                }
                break;
            case SHARE_QZONE:
                if (qqInstalled) {
                    shareByType(SHARE_QZONE);
                }
                break;
            case SHARE_SINA:
                shareByType(SHARE_SINA);
                break;
            case SHARE_SYSTEM:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // 标题
                String shareTitle = title;
                intent.putExtra(Intent.EXTRA_TITLE, shareTitle);
                // 主题
                String shareSubject = title;
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                // 内容
                String content = "";
                // contentType values with no branch here send an empty text.
                if (contentType == TYPE_VIDEO) {
                    content = activity.getResources().getString(R.string.share_system_video, summary, CommonUtils.appendStParam(url, 6));
                } else if (contentType == TYPE_CONT_PIC) {
                    content = activity.getResources().getString(R.string.share_system_cont_pic, summary, CommonUtils.appendStParam(url, 6));
                } else if (contentType == 3) {
                    content = activity.getResources().getString(R.string.share_system_tag, summary, CommonUtils.appendStParam(url, 6));
                } else if (contentType == 4) {
                    content = activity.getResources().getString(R.string.share_system_person, summary, CommonUtils.appendStParam(url, 6));
                }
                intent.putExtra(Intent.EXTRA_TEXT, content);
                // 类型
                intent.setType("text/plain");
                activity.startActivity(intent);
                break;
            case COPY_LINK:
                // Copies the url after appendStParam with argument 7, then shows the copy toast.
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("url", CommonUtils.appendStParam(url, 7));
                cmb.setPrimaryClip(data);
                CommonUtils.showToastById(R.string.share_copy_tips);
                break;
            default:
                // Playbill, save, report, dislike, delete and any unknown code go to the listener.
                // Nothing happens when no listener is set.
                if (shareListener != null) {
                    shareListener.onAction(action);
                }
                break;
        }
    }

    /**
     * Shows the failure toast. Because && binds tighter than ||, the notice goes out for
     * SHARE_SINA, or for PLAYBILL only while subState is SUB_STATE_SHARE. pendingAction is then
     * cleared, so the notice is sent once.
     */
    @Override
    public void onCancel() {
        CommonUtils.showToastById(R.string.share_fail);
        if (popupCallback != null && (pendingAction == SHARE_SINA || pendingAction == PLAYBILL && subState == SUB_STATE_SHARE)) {
            popupCallback.onPopupDismiss();
            pendingAction = -1;
        }
    }

    @Override
    public void onError() {
        // Same toast and the same one-time dismiss rule as onCancel.
        CommonUtils.showToastById(R.string.share_fail);
        if (popupCallback != null && (pendingAction == SHARE_SINA || pendingAction == PLAYBILL && subState == SUB_STATE_SHARE)) {
            popupCallback.onPopupDismiss();
            pendingAction = -1;
        }
    }

    @Override
    public void onSuccess() {
        if (shareListener != null) {
            shareListener.onSuccess();
        }
        if (popupCallback != null && (pendingAction == SHARE_SINA || pendingAction == PLAYBILL && subState == SUB_STATE_SHARE)) {
            popupCallback.onPopupDismiss();
            pendingAction = -1;
        }
    }

    public int getSubState() {
        return subState;
    }

    public void setSubState(int subState) {
        this.subState = subState;
    }

    public void setContentType(int type) {
        this.contentType = type;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setPopupCallback(PopupCallback popupCallback) {
        this.popupCallback = popupCallback;
    }

    public PopupCallback getPopupCallback() {
        return this.popupCallback;
    }

    /**
     * onAction receives the codes that performAction does not handle itself. onSuccess is called
     * only from this class's own onSuccess.
     */
    public interface ShareListener {
        public void onAction(int action);
        public void onSuccess();
    }
}
