/*
 * Handles the native-to-page direction for a WebView. It serializes app data with JsonUtils and
 * injects it by loading javascript:function(json) URLs, and it routes page events arriving as
 * Handler messages to a JsWebListener. Pushing user info or share success, and handling any
 * message, is skipped unless the WebView's current URL matches the pattern in isAllowedUrl. It
 * also holds an AuthRequest that dismissTask cancels, and it is registered with RxBus between
 * registerBus and unregisterBus, which callers should pair.
 */
package com.mobile.videonews.li.sciencevideo.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.JSCollect;
import com.mobile.videonews.li.sciencevideo.bean.JSResult;
import com.mobile.videonews.li.sciencevideo.bean.JSSubColumn;
import com.mobile.videonews.li.sciencevideo.bean.JSUserInfo;
import com.mobile.videonews.li.sciencevideo.bean.JsShare;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.util.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsWebHelper {
    private Activity activity;
    private WebView webView;
    private MessageHandler handler;
    protected AuthRequest task;
    private int lastState = -1;
    private int requestCode;
    private JsWebListener listener;


    public JsWebHelper(Activity activity, WebView webContent) {
        this.activity = activity;
        this.webView = webContent;
        // MessageHandler uses the no-argument Handler constructor, which binds to the calling
        // thread's Looper, so the helper must be built on a thread that has one, normally the main
        // thread.
        handler = new MessageHandler();
    }

    public void registerBus() {
        RxBus.get().register(this);
    }

    public void unregisterBus() {
        RxBus.get().unregister(this);
    }

    public void pushLoginUserInfo() {
        if (!isWebViewUrlAllowed()) {
            return;
        }
        JSUserInfo userInfo = new JSUserInfo(LiVideoApplication.getInstance().getUserInfo(), null);
        // The JSON is inlined as the argument of setLoginUserInfo, so the page receives an object
        // literal rather than a quoted string.
        webView.loadUrl("javascript:setLoginUserInfo(" + userInfo.toJson() + ")");
    }

    public void pushShareSuccess() {
        if (!isWebViewUrlAllowed()) {
            return;
        }
        webView.loadUrl("javascript:shareSuccess()");

    }


    //判断是否是允许的链接地址
    public boolean isWebViewUrlAllowed() {
        if (webView != null) {
            // Checks the URL the WebView currently shows, so the answer changes as the page
            // navigates; a null webView counts as not allowed.
            return isAllowedUrl(webView.getUrl());
        } else {
            return false;
        }

    }

    public void sendCommentResult(CommentInfo commentInfo) {
        String data = JsonUtils.toJson2(commentInfo, new TypeToken<CommentInfo>() {
        }.getType());
        webView.loadUrl("javascript:inputResult(" + data + ")");

    }

    /**
     * Returns true when a task was pending. That task is cancelled, the listener is told via
     * onTaskFinished, and the field is cleared so a second call returns false.
     */
    public boolean dismissTask() {
        if (task != null) {
            task.cancel();

            if (listener != null) {
                listener.onTaskFinished();
            }

            task = null;
            return true;
        }

        return false;
    }

    private void handleShare(JsShare jsShare) {
        if (jsShare == null) {
            return;
        }

    }

    private void notifyListener(String what, boolean data) {
        if (listener == null) {
            return;
        }

    }


    public void onPositions(@NonNull int[] position) {

    }

    public void onSubColumnSelected(JSSubColumn data) {
        dismissTask();
    }

    public void onCollect(JSCollect data) {

    }


    private void sendCollectResult(boolean success, String isCollect) {
        JSCollect jsCollect = new JSCollect();
        jsCollect.setIsCollect(isCollect);
        // The resultCode is "0" on success and "1" otherwise; isCollect is copied unchanged.
        jsCollect.setResultCode(success ? "0" : "1");
        String data = JsonUtils.toJson2(jsCollect, new TypeToken<JSCollect>() {
        }.getType());

        webView.loadUrl("javascript:collectResult(" + data + ")");

    }

    public boolean isAllowedUrl(String url) {
        // A null or empty URL, as getUrl gives before anything has loaded, is rejected.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String regex = "^((https|http)?:\\/\\/)(((www|app|global|globalapp|finance)\\.(sitea|siteb|sitec|sited|sitee|sitef|siteg|siteh)\\.(example)|(203\\.0\\.113\\.1)|(203\\.0\\.113\\.2)|(203\\.0\\.113\\.3))|(portal\\.partner\\.example))(:\\d+)?([/?#][^\\s]*)?";
        Pattern mPattern = Pattern.compile(regex);
        Matcher matchUrl = mPattern.matcher(url);
        return matchUrl.matches();
    }


    private void reset() {
    }

    public Handler getHandler() {
        // Normally returns the handler built in the constructor; this branch only recreates it
        // when the field is null.
        if (handler == null) {
            handler = new MessageHandler();
        }
        return handler;
    }

    public void setListener(JsWebListener listener) {
        this.listener = listener;
    }

    private class MessageHandler extends Handler {

        private WeakReference<Activity> activityRef;

        private Activity getActivity() {
            // Rebuilds the weak reference from the outer activity field whenever it is missing or
            // has been cleared.
            if (activityRef == null || activityRef.get() == null) {
                activityRef = new WeakReference<Activity>(activity);
            }

            return activityRef.get();
        }

        MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is dropped while the WebView shows a URL outside the allowed pattern.
            if (!isWebViewUrlAllowed()) {
                return;
            }
            switch (msg.what) {
                    //结果回调
                case JsBridge.JS_INTENT_LOADMORE:
                    if (listener != null) {
                        // The msg.obj must be the page's JSON String; whatever fromJson2 returns
                        // is passed to onResult, null included.
                        JSResult result = ((JSResult) JsonUtils.fromJson2((String) msg.obj, new TypeToken<JSResult>() {
                        }.getType()));
                        listener.onResult(result);
                    }


                    break;
                default:
                    // All other codes reach the listener unparsed, so it must interpret msg.what
                    // and msg.obj itself.
                    if (listener != null) {
                        listener.onMessage(msg);
                    }
                    return;
            }
        }
    }

    /**
     * Of these callbacks, the helper itself calls onTaskFinished, onResult and onMessage.
     */
    public interface JsWebListener {
        public boolean handleCollect(JSCollect data);

        public boolean handleSubColumn(JSSubColumn data);

        public boolean handleShareEvent(JsShare share);

        public boolean handleUrl(String url);

        public boolean handleUserInfo(UserInfo userInfo);


        public void onTaskFinished();

        public void onStateChanged(int state);

        public void onResult(JSResult result);

        public void onRefresh();

        public void onMessage(Message msg);
    }
}
