/*
 * Exposes native app actions to JavaScript running in a WebView, with each @JavascriptInterface
 * method serving as a named entry point the page can call. Most entry points log and hand the
 * page's payload to a JsIntentCallback under one of the JS_INTENT_* event codes, leaving the real
 * work to whichever screen registered that callback. A few act directly: they copy to the
 * clipboard, show toasts, or open screens through AppRouter or an Intent. Content height reported
 * by the page goes to a separate ContentFinishListener. Either listener may be absent, and then
 * the calls that need it do nothing.
 */
package com.mobile.videonews.li.sciencevideo.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.bean.BaseJsonBean;
import com.mobile.videonews.li.sciencevideo.bean.JsReprot;
import com.mobile.videonews.li.sciencevideo.bean.ThirdMessageBean;
import com.mobile.videonews.li.sciencevideo.busservice.detail.WebAtlasAty;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.JsonUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;

public class JsBridge {

    /**
     * Event codes passed as the first argument of JsIntentCallback.dispatch. The second argument
     * is the page's raw String payload unless the sending method below says otherwise.
     */
    public static final int JS_INTENT_CLOSE_PAGE = 20031;
    public static final int JS_INTENT_ALERTCOMMENT_MORE = 20033; // 点击评论更多
    public static final int JS_INTENT_GOTO_AUTHOR = 20025; // 跳转个人
    public static final int JS_INTENT_DEVICE_GET = 20026;
    public static final int JS_INTENT_USER_GET = 20027;
    public static final int JS_INTENT_SHARE_TO = 20028;
    public static final int JS_INTENT_LIVE_ORDER = 20024;
    public static final int JS_INTENT_GOTO_COLUMN = 20022;
    public static final int JS_INTENT_SUB_COLUMN = 20023;
    public static final int JS_INTENT_COMMENT = 20011;
    public static final int JS_INTENT_COMMENT_RESULT = 20012;
    public static final int JS_INTENT_LOADMORE = 20013;
    public static final int JS_INTENT_VIDEO = 20014;
    public static final int JS_INTENT_SCROLLTO = 20015;
    public static final int JS_INTENT_PULL_REFRESH = 20016;
    public static final int JS_INTENT_COLLECT_TOPIC = 20017;
    public static final int JS_INTENT_COMMENT_DELETE = 20018;
    public static final int JS_INTENT_COMMENT_DELETE_RESULT = 20019;
    public static final int JS_INTENT_FORWORD_GOTO = 20020;

    /**
     * Shared by shrink and spread, whose payload is the new height as a Float, so the receiver
     * cannot tell which of the two sent it.
     */
    public static final int JS_INTENT_HEIGHT_CHANGE = 20021; //高度变化

    public static final int JS_INTENT_UPTATE_USER = 20029;

    public static final int JS_INTENT_HEADERS = 20032;
    /**
     * Sent by getPageInfo and dispatched exactly like the JS_INTENT_ codes despite the different
     * name.
     */
    public static final int PAGE_HEADERS = 20037;
    public static final int JS_INTENT_FREE_STATE = 20030;
    public static final int JS_INTENT_ALERTCOMMENT_HEADER = 20034;
    public static final int JS_INTENT_PLAYVIDEO = 20035;
    public static final int JS_INTENT_THIS_PAGE = 20036;



    /**
     * Receives the finished content height from onContentFinish and is independent of
     * intentCallback. A bridge built with one listener has the other null until a setter fills it.
     */
    private ContentFinishListener callback;

    /**
     * Needed by copyParagraph, the AppRouter calls and startOnNative; startOnNative also treats it
     * as an Activity for transition animations when it is one.
     */
    private Context context;

    public interface ContentFinishListener {
        void onFinish(float height);
    }

    private JsIntentCallback intentCallback;

    public interface JsIntentCallback {
        public String dispatch(int event, Object intent);
    }

    /**
     * The three constructors each set the context plus at most one of the two listeners;
     * setCallback and setIntentCallback can supply the other later.
     */
    public JsBridge(Context context, ContentFinishListener callback1) {
        this.context = context;
        this.callback = callback1;
    }

    public JsBridge(Context context, JsIntentCallback callback1) {
        this.context = context;
        intentCallback = callback1;
    }

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void agreeWith(String data) {

        Log.e("XXXX", "点赞" + data);
    }

    @JavascriptInterface
    public void alertCommentMore(String data) {
        Log.e("XXXX", "  alertCommentMore_" + data);
        // Pattern used by most bridge methods: with no intentCallback the page's call is dropped
        // silently, and the JSON string is forwarded without parsing.
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_ALERTCOMMENT_MORE, data);
        }
    }

    @JavascriptInterface
    public void appApoint(String data) {
        Log.e("XXXX", "  直播预约" + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_LIVE_ORDER, data);
        }
    }

    @JavascriptInterface
    public void clickUser(String data) {
        Log.e("XXXX", "  跳转个人主页clickUser" + data);

        if (intentCallback != null) {
            // Unlike the plain forwarders, this parses the payload first, so the receiver gets a
            // UserInfo rather than a String.
            UserInfo info = null;
            // If fromJson2 yields null, invalidate() throws and the catch keeps info null; any
            // parse exception likewise leaves it null, so malformed JSON never reaches the
            // callback.
            try {
                info = (UserInfo) JsonUtils.fromJson2(data, new TypeToken<UserInfo>() {
                }.getType());
                info.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A user whose getUserId() is null or empty is ignored.
            if (info != null && !TextUtils.isEmpty(info.getUserId())) {
                intentCallback.dispatch(JS_INTENT_GOTO_AUTHOR, info);
            }
        }
    }

    @JavascriptInterface
    public void closePage() {
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_CLOSE_PAGE, null);
        }
    }


    @JavascriptInterface
    public void collectTopic(String data) {
        Log.e("XXXX", "收藏话题" + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_COLLECT_TOPIC, data);
        }
    }

    @JavascriptInterface
    public void commentsDeleteDialog(String data) {
        Log.e("XXXX", "评论/回复 弹出删除对话框" + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_COMMENT_DELETE, data);
        }
    }

    @JavascriptInterface
    public void commentsDeleteResult(String data) {
        Log.e("XXXX", "评论/回复 删除执行结果" + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_COMMENT_DELETE_RESULT, data);
        }
    }

    @JavascriptInterface
    public void copyParagraph(String data) {
        Log.e("XXXX", "点击对话框" + data);
        // Puts the text on the system clipboard under the label webCopyContent, replacing what was
        // there, then confirms with the copySuccess toast.
        ClipboardManager copy = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("webCopyContent", data);
        copy.setPrimaryClip(clip);
        Toast.makeText(context, context.getString(R.string.copySuccess), Toast.LENGTH_SHORT).show();
    }

    public ContentFinishListener getCallback() {
        return callback;
    }

    /**
     * Returns nothing to the page, as do getLoginUserInfo and getPageInfo; the receiver of the
     * event must deliver any answer by its own means.
     */
    @JavascriptInterface
    public void getDeviceInfo() {
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_DEVICE_GET, null);
        }
    }

    @JavascriptInterface
    public String getHttpHeaders() {
        if (intentCallback != null) {
            // The only bridge method whose dispatch return value reaches the page; with no
            // callback the page receives an empty string rather than null.
            return intentCallback.dispatch(JS_INTENT_HEADERS, null);
        }
        return "";
    }

    @JavascriptInterface
    public void getLoginUserInfo() {
        Log.e("XXXX", "--getLoginUserInfo--");
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_USER_GET, null);
        }
    }

    @JavascriptInterface
    public void getPageInfo() {
        Log.e("XXXX", "getPageInfo");
        if (intentCallback != null) {
            intentCallback.dispatch(PAGE_HEADERS, null);
        }
    }


    @JavascriptInterface
    public void gotoColumn(String data) {
        Log.e("XXXX", "  跳转栏目页" + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_GOTO_COLUMN, data);
        }
    }

    @JavascriptInterface
    public void gotoImageTextDetail(String data) {
        // Routes directly rather than through intentCallback, so it works on a bridge built
        // without a listener; data goes unparsed as the last argument of openTopicDetail.
        if (context == null)
            return;

        AppRouter.openTopicDetail(context, false, null, data);
    }

    @JavascriptInterface
    public void gotoImageTextList() {
        if (context == null)
            return;

        AppRouter.openCommonListOnly(context, CommonListType.LIST_IMAGE_TEXT);
    }

    @JavascriptInterface
    public void gotoUserAgreement() {
        if (context == null)
            return;

    }


    @JavascriptInterface
    public void inputComment(String data) {
        Log.e("XXXX", "评论/回复 " + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_COMMENT, data);
        }
    }

    @JavascriptInterface
    public void loadMoreResult(String data) {
        Log.e("XXXX", "加载更多返回结果" + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_LOADMORE, data);
        }
    }

    @JavascriptInterface
    public void onContentFinish(float contentHeight) {
        // Uses the ContentFinishListener rather than intentCallback; the height is whatever number
        // the page passes.
        if (callback != null) {
            callback.onFinish(contentHeight);
        }
    }


    @JavascriptInterface
    public void pullRefreshResult(String data) {
        Log.e("XXXX", "下拉刷新返回结果" + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_PULL_REFRESH, data);
        }
    }

    @JavascriptInterface
    public void report(String data){
        // Shows the success toast whatever data holds; data is not read.
        CommonUtils.showToastById(R.string.report_success);
    }


    @JavascriptInterface
    public void reportContent(String data) {
        Log.e("XXXX", "  alertCommentMore_举报" + data);
    }


    @JavascriptInterface
    public void reportType(String data) {
        Log.e("XXXX", "  reportType" + data);
        // Only a failed parse gives visible feedback, a generic error toast; a successfully parsed
        // bean is not used further here.
        JsReprot bean = (JsReprot) JsonUtils.fromJson2(data, new TypeToken<JsReprot>() {
        }.getType());
        if (bean == null) {
            CommonUtils.showToast("未知错误");
        }
    }


    public void setCallback(ContentFinishListener callback) {
        this.callback = callback;
    }

    public void setIntentCallback(JsBridge.JsIntentCallback intentCallback) {
        this.intentCallback = intentCallback;
    }

    @JavascriptInterface
    public void shareTo(String data) {
        Log.e("XXXX", "--json--" + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_SHARE_TO, data);
        }
    }

    @JavascriptInterface
    public void showGraphicPageHead(String data){
        Log.e("XXXX", "  是否隐藏头部 " + data);

        if (intentCallback != null){
            intentCallback.dispatch(JS_INTENT_ALERTCOMMENT_HEADER,data);
        }
    }

    @JavascriptInterface
    public void shrink(float data) {
        Log.e("XXXX", "  //回复展开/ shrink" + data);
        if (intentCallback != null) {
            // The float argument is boxed to a Float, so the receiver must cast intent to Float,
            // not String.
            intentCallback.dispatch(JS_INTENT_HEIGHT_CHANGE, data);
        }
    }

    @JavascriptInterface
    public void spread(float data) {
        Log.e("XXXX", "  //回复展开/ spread" + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_HEIGHT_CHANGE, data);
        }
    }

    @JavascriptInterface
    public void startOnNative(String data){
        BaseJsonBean bean = (BaseJsonBean) JsonUtils.fromJson2(data,new TypeToken<BaseJsonBean>(){}.getType());
        // Only mode 1 opens the native atlas screen; any other mode, or a payload that parses to
        // null, does nothing.
        if (bean != null && bean.getMode() == 1){
            Log.e("XXXX"," json "+data);
            Intent intent = new Intent(context, WebAtlasAty.class);
            // The whole JSON string, not the parsed bean, is handed over under the extra key
            // jsonUrls for WebAtlasAty to read.
            intent.putExtra("jsonUrls",data);
            context.startActivity(intent);
            // The slide transition needs an Activity; with another Context the screen still opens,
            // only without the custom animation.
            if (context instanceof Activity){
                Activity activity = (Activity) context;
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        }
    }

    @JavascriptInterface
    public void startVideo(String data) {
        Log.e("XXXX", "播放视频" + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_PLAYVIDEO, data);
        }
    }

    @JavascriptInterface
    public void subColumn(String data) {
        Log.e("XXXX", "  栏目订阅" + data);
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_SUB_COLUMN, data);
        }

    }

    @JavascriptInterface
    public void thirdGotoForwordType(String data) {
        Log.e("XXXX", "  thirdGotoForwordType  " + data);
        // toBean does the parsing. A null result stops here; otherwise AppRouter decides where to
        // go from the bean's contents.
        ThirdMessageBean bean = ThirdMessageBean.toBean(data);
        if (bean != null) {
            AppRouter.handleThirdMessage(context, bean);
        }
    }

    @JavascriptInterface
    public void updateFreeSuccess(){
        if (intentCallback != null) {
            intentCallback.dispatch(JS_INTENT_FREE_STATE, null);
        }
    }

    @JavascriptInterface
    public void updateUserStatus(){
        if (intentCallback != null){
            intentCallback.dispatch(JS_INTENT_UPTATE_USER, null);
        }

    }

    @JavascriptInterface
    public void webScrollTo(int position) {
        Log.e("XXXX", "滚动" + position);
        if (intentCallback != null) {
            // The position arrives at the receiver as a boxed Integer.
            intentCallback.dispatch(JS_INTENT_SCROLLTO, position);
        }
    }


}
