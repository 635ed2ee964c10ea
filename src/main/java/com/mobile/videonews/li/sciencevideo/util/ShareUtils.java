/*
 * Sends links and local images to Weixin, Weixin moments, Sina, Qzone and QQ through the Umeng
 * share SDK and reports the outcome to an optional ShareCallback. Each link share checks that the
 * needed app is installed, except Sina, and returns after a toast if it is not. It then builds a
 * ShareAction with media and a UMShareListener whose methods post the result onto the activity's
 * UI thread. shareByType picks a platform from an integer code. shareImageFile sends an image
 * file, and onActivityResult2 passes the hosting activity's results on to the SDK.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sdk.log.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareUtils {
    /**
     * Log tag for the link-share listeners. The shareImageFile listener logs nothing.
     */
    private static String TAG = "ShareUtils";

    /**
     * Default thumbnail for the short overloads, which read it through getLogoUrl.
     */
    public static final String LOGO_URL = "http://images.example/const/global_logo_120.png";

    /**
     * The short overloads on this and the next four methods only add the logo as the image and
     * delegate to the full overload of the same platform, so all checks and callbacks live there.
     */
    public static void shareToQzone(Activity activity, String title, String content, String url, final ShareCallback callback) {
        shareToQzone(activity, title, content, url, getLogoUrl(), callback);
    }

    public static void shareToWeixinCircle(Activity activity, String title, String content, String url, final ShareCallback callback) {
        shareToWeixinCircle(activity, title, content, url, getLogoUrl(), callback);
    }

    public static void shareToWeixin(Activity activity, String title, String content, String url, final ShareCallback callback) {
        shareToWeixin(activity, title, content, url, getLogoUrl(), callback);
    }

    public static void shareToSina(Activity activity, String title, String content, String url, final ShareCallback callback) {
        shareToSina(activity, title, content, url, getLogoUrl(), callback);

    }

    public static void shareToQq(Activity activity, String title, String content, String url, final ShareCallback callback) {
        shareToQq(activity, title, content, url, getLogoUrl(), callback);

    }

    /**
     * Qzone posts through the QQ app, so the install check uses SHARE_MEDIA.QQ rather than QZONE.
     * When QQ is missing, a toast shows and no ShareCallback method is ever called.
     */
    public static void shareToQzone(final Activity activity, String title, String content, String url, String imgUrl, final ShareCallback callback) {
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
            CommonUtils.showToastById(R.string.no_install_qq);
            return;
        }

        // isSupported returns false for every platform, so the else branch below is the path that
        // runs.
        if (isSupported(SHARE_MEDIA.QZONE)) {
            shareWithMedia(activity, SHARE_MEDIA.QZONE, title, content, url, imgUrl, callback);
        } else {
            // The link card carries the title, the description and imgUrl as its thumbnail. The
            // same UMImage is also handed to withMedia on its own.
            UMImage image = new UMImage(activity, imgUrl);
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(content);//描述

            // withMedia is called twice on one ShareAction, first with the bare image and then
            // with the web card after the listener is set. share() then starts the SDK flow.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(image)
                    .setCallback(new UMShareListener() {

                        // Nothing happens at start for Qzone. The QQ path changes the activity's
                        // translucency at this point.
                        @Override
                        public void onStart(SHARE_MEDIA arg0) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA arg0) {
                            Logger.debug(TAG, "SHARE onResult");
                            // The listener may run off the UI thread, so each outcome is re-posted
                            // to the activity's UI thread before the caller's ShareCallback sees
                            // it.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // callback is optional. A null callback means the outcome is
                                    // only logged.
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
                            // The Throwable is dropped, because ShareCallback.onError takes no
                            // arguments.
                            Logger.debug(TAG, "SHARE onError");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA arg0) {
                            Logger.debug(TAG, "SHARE onCancel");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onCancel();
                                    }
                                }
                            });
                        }
                    }).withMedia(web).share();
        }
    }

    /**
     * Sina has no install check here, unlike the other platforms. In the else branch title and url
     * are not used at all. A link reaches Sina only if it is already inside content, which is how
     * shareByType builds it.
     */
    public static void shareToSina(final Activity activity, String title, String content, String url, String imgUrl, final ShareCallback callback) {
        if (isSupported(SHARE_MEDIA.SINA)) {
            shareWithMedia(activity, SHARE_MEDIA.SINA, title, content, url, imgUrl, callback);
        } else {
            UMImage image = new UMImage(activity, imgUrl);
            // Sina gets the image plus content as plain text, with no UMWeb card.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(new UMShareListener() {

                        @Override
                        public void onStart(SHARE_MEDIA arg0) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA arg0) {
                            Logger.debug(TAG, "SHARE onResult");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
                            // This is the only listener in the file that logs the error's text.
                            Logger.debug(TAG, "SHARE onError :"+arg1.toString());
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA arg0) {
                            Logger.debug(TAG, "SHARE onCancel");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onCancel();
                                    }
                                }
                            });
                        }
                    }).withMedia(image).withText(content).share();
        }
    }

    /**
     * A missing Weixin app shows the no_install_weixin toast and returns without calling back.
     */
    public static void shareToWeixin(final Activity activity, String title, String content, String url, String imgUrl, final ShareCallback callback) {
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            CommonUtils.showToastById(R.string.no_install_weixin);
            return;
        }

        if (isSupported(SHARE_MEDIA.WEIXIN)) {
            shareWithMedia(activity, SHARE_MEDIA.WEIXIN, title, content, url, imgUrl, callback);
        } else {
            // As for Qzone, the card carries the title, the description and the thumbnail, and the
            // image is also attached on its own before the listener.
            UMImage image = new UMImage(activity, imgUrl);

            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(content);//描述

            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(image)
                    .setCallback(new UMShareListener() {

                        @Override
                        public void onStart(SHARE_MEDIA arg0) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA arg0) {
                            Logger.debug(TAG, "SHARE onResult");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
                            Logger.debug(TAG, "SHARE onError");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA arg0) {
                            Logger.debug(TAG, "SHARE onCancel");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onCancel();
                                    }
                                }
                            });
                        }
                    }).withMedia(web).share();
        }
    }

    /**
     * Moments posts through the Weixin app, so the install check uses SHARE_MEDIA.WEIXIN and not
     * WEIXIN_CIRCLE.
     */
    public static void shareToWeixinCircle(final Activity activity, String title, String content, String url, String imgUrl, final ShareCallback callback) {
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            CommonUtils.showToastById(R.string.no_install_weixin);
            return;
        }

        if (isSupported(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            shareWithMedia(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, url, imgUrl, callback);
        } else {
            UMImage image = new UMImage(activity, imgUrl);

            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(content);//描述

            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(image)
                    .setCallback(new UMShareListener() {

                        @Override
                        public void onStart(SHARE_MEDIA arg0) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA arg0) {
                            Logger.debug(TAG, "SHARE onResult");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
                            Logger.debug(TAG, "SHARE onError");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA arg0) {
                            Logger.debug(TAG, "SHARE onCancel");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onCancel();
                                    }
                                }
                            });
                        }
                    }).withMedia(web).share();
        }
    }

    /**
     * Same shape as Qzone, but for SHARE_MEDIA.QQ, and the listener also switches the activity
     * between opaque and translucent.
     */
    public static void shareToQq(final Activity activity, String title, String content, String url, String imgUrl, final ShareCallback callback) {
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
            CommonUtils.showToastById(R.string.no_install_qq);
            return;
        }

        if (isSupported(SHARE_MEDIA.QQ)) {
            shareWithMedia(activity, SHARE_MEDIA.QQ, title, content, url, imgUrl, callback);
        } else {
            UMImage image = new UMImage(activity, imgUrl);

            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(content);//描述

            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(image)
                    .setCallback(new UMShareListener() {

                        @Override
                        public void onStart(SHARE_MEDIA arg0) {
                            // The activity is made opaque while the QQ share runs and is made
                            // translucent again from the result handlers.
                            TranslucentHelper.makeActivityOpaque(activity);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA arg0) {
                            Logger.debug(TAG, "SHARE onResult");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                    // On success translucency is restored after the callback,
                                    // whether or not a callback was given.
                                    TranslucentHelper.makeActivityTranslucent(activity);
                                }
                            });
                        }

                        @Override
                        public void onError(SHARE_MEDIA arg0, Throwable arg1) {
                            Logger.debug(TAG, "SHARE onError");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError();
                                        // Here the restore sits inside the null check. With a null
                                        // callback the activity stays opaque after an error.
                                        TranslucentHelper.makeActivityTranslucent(activity);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA arg0) {
                            Logger.debug(TAG, "SHARE onCancel");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onCancel();
                                        // The same as onError: the restore only runs when a
                                        // callback is present.
                                        TranslucentHelper.makeActivityTranslucent(activity);
                                    }
                                }
                            });
                        }
                    }).withMedia(web).share();
        }
    }

    // No platform currently takes the special share path.
    public static boolean isSupported(SHARE_MEDIA sharemedia) {
        // Because of this, each shareTo* method builds its own ShareAction, and this class never
        // reaches shareWithMedia.
        return false;
    }

    /**
     * The body is empty, so a call here shares nothing and no ShareCallback method runs.
     */
    public static void shareWithMedia(Activity activity, SHARE_MEDIA sharemedia, String title, String content, String url, String imgUrl, ShareCallback callback) {
    }

    /**
     * Passes null title and url, so a Sina share from here carries only the image and no text.
     */
    public static void shareImageFile(SHARE_MEDIA share_media, final Activity activity, String filePath, final ShareCallback callback) {
        shareImageFile(share_media, activity, filePath, null, null, callback);
    }

    public static void shareImageFile(SHARE_MEDIA share_media, final Activity activity, String filePath, String title, String url, final ShareCallback callback) {
        // A null activity or an empty or null path returns silently, with no toast and no
        // callback.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        UMShareAPI umshareAPI = UMShareAPI.get(activity);
        // The install check applies only to the two Weixin targets. Other platforms go straight to
        // the SDK.
        if ((SHARE_MEDIA.WEIXIN == share_media || SHARE_MEDIA.WEIXIN_CIRCLE == share_media)
                && !umshareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            CommonUtils.showToastById(R.string.no_install_weixin);
            return;
        }

        // Two UMImage objects are built from the same file, one as the shared image and one as its
        // thumbnail.
        UMImage umImage = new UMImage(activity, new File(filePath));
        umImage.setThumb(new UMImage(activity, new File(filePath)));

        // share_media is passed as given. The listener mirrors the link shares but without
        // logging.
        ShareAction shareAction = new ShareAction(activity).setPlatform(share_media).withMedia(umImage)
                .setCallback(new UMShareListener() {

                    @Override
                    public void onStart(SHARE_MEDIA arg0) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA arg0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA arg0, Throwable arg1) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA arg0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }
                        });
                    }
                });
        // Text is added only for Sina and only when both title and url are non-empty. For example,
        // title "Moon" and url "u" give the bracketed title, a space, "u", a space, then the fixed
        // suffix.
        if (SHARE_MEDIA.SINA == share_media) {
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                String textStr = "【示例视界：" + title + "】 " + url + " (分享自@示例视界)";
                shareAction.withText(textStr);
            }
        }
        // share() runs even when no text was added.
        shareAction.share();
    }

    /**
     * Maps type to platform: 1 Weixin, 2 Weixin moments, 3 Sina, 4 Qzone, 5 QQ; any other type
     * shares nothing and never calls the callback. The number given to appendStParam always
     * matches the type.
     */
    public static void shareByType(Activity context, int type, String title, String content, String webUrl, String imgUrl, ShareCallback callback) {
        // An empty or null webUrl selects the short overloads, which use the logo as the image.
        // Otherwise webUrl goes into the image slot.
        if (TextUtils.isEmpty(webUrl)) {
            switch (type) {
                case 1:
                    // Whatever the parameter names say, appendStParam(imgUrl, type) fills the url
                    // parameter, so the value given as imgUrl becomes the shared link.
                    ShareUtils.shareToWeixin(context, title, content, CommonUtils.appendStParam(imgUrl, 1),
                            callback);
                    break;
                case 2:
                    ShareUtils.shareToWeixinCircle(context, title, content, CommonUtils.appendStParam(imgUrl, 2),
                            callback);
                    break;
                case 3:
                    // Sina's content is the bracketed title, the link built from imgUrl with no
                    // space before it, then the fixed suffix. With title "Moon" and link L it
                    // reads bracket, Moon, bracket, L, suffix. The same link also goes as url,
                    // which the Sina path ignores.
                    ShareUtils.shareToSina(context, title, "【示例视界：" + title + "】"
                                    + CommonUtils.appendStParam(imgUrl, 3) + " (分享自@示例视界)",
                            CommonUtils.appendStParam(imgUrl, 3), callback);
                    break;
                case 4:
                    ShareUtils.shareToQzone(context, title, content, CommonUtils.appendStParam(imgUrl, 4),
                            callback);
                    break;
                case 5:
                    ShareUtils.shareToQq(context, title, content, CommonUtils.appendStParam(imgUrl, 5), callback);
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    // With a non-empty webUrl, it fills the imgUrl parameter. It becomes the card
                    // thumbnail for Weixin, moments, Qzone and QQ, and the attached image for
                    // Sina.
                    ShareUtils.shareToWeixin(context, title, content, CommonUtils.appendStParam(imgUrl, 1), webUrl,
                            callback);
                    break;
                case 2:
                    ShareUtils.shareToWeixinCircle(context, title, content, CommonUtils.appendStParam(imgUrl, 2),
                            webUrl, callback);
                    break;
                case 3:
                    // shareTitle is used only inside the Sina content. The raw title is still
                    // passed as the title parameter.
                    String shareTitle = "【示例视界：" + title + "】";
                    ShareUtils.shareToSina(context, title, shareTitle + CommonUtils.appendStParam(imgUrl, 3) + " (分享自@示例视界)",
                            CommonUtils.appendStParam(imgUrl, 3), webUrl,
                            callback);
                    break;
                case 4:
                    ShareUtils.shareToQzone(context, title, content, CommonUtils.appendStParam(imgUrl, 4), webUrl,
                            callback);
                    break;
                case 5:
                    ShareUtils.shareToQq(context, title, content, CommonUtils.appendStParam(imgUrl, 5), webUrl,
                            callback);
                    break;
            }
        }
    }

    /**
     * The outcome of a share reaches the caller through this interface on the UI thread. Its
     * methods carry no platform or error details.
     */
    public interface ShareCallback {
        void onSuccess();

        void onError();

        void onCancel();
    }

    /**
     * Returns the fixed logo URL that the short overloads use as their image.
     */
    public static String getLogoUrl() {
        return LOGO_URL;
    }

    /**
     * The hosting activity passes its onActivityResult arguments here unchanged. They go to the
     * UMShareAPI instance for that activity, so the SDK receives the results of screens it
     * launched.
     */
    public static void onActivityResult2(Activity activity, int requestCode, int resultCode,
                                         Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
