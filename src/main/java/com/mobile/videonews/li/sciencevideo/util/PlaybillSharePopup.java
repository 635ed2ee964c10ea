/*
 * Builds a shareable poster image for either a single video (mode 1, set by showContInfo) or a
 * topic playbill (mode 2, set by showPlaybill) and shows it in a full-screen dialog with share and
 * save buttons. The public show methods store their inputs in static fields and call showDialog.
 * showDialog opens the dialog and, 100 ms later, inflates an offscreen poster view; layoutPlaybill
 * sizes it from the screen width, and fillContInfo or fillPlaybillContent fills its text and
 * starts the image downloads. Each finished download posts a message to the static handler, which
 * decodes the file into the poster and calls showLoadedImages. showLoadedImages captures the
 * poster to a file and previews it in the dialog. The buttons then share or copy the captured file
 * held in sharePicPath, and showDialog keeps only one dialog open at a time.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.feedback.SocialEntity;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.widget.LiRefreshView;
import com.mobile.videonews.li.sciencevideo.widget.share.ShareDialogCallbacks;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.FileUtils2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * 展示分享给朋友小节目单的小对话框
 */
public class PlaybillSharePopup {

    /**
     * Design width that scale() and the 667 * width / 375 height formula also use as the literal
     * 375; dividing by it maps a 375-unit mockup onto the real screen width.
     */
    private static final int DESIGN_WIDTH = 375; // 设计稿宽度
    /**
     * Message codes that the download callbacks post to handler; each message carries the
     * offscreen poster view in msg.obj, so the handler knows which view to update and capture.
     */
    private static final int MSG_LOAD_VIDEO_IMAGE = 101;
    private static final int MSG_LOAD_USER_IMAGE = 102;

    /**
     * File tag passed to BitmapUtils.captureViewToFile for the full poster capture; the user-logo
     * capture uses its own tag.
     */
    public static final String PLAYBILL_SHARE_TAG = "sharePlaybill";

    /**
     * Read once when the class is initialized, so every scale() result and every poster width uses
     * the screen width from that moment.
     */
    private static final int screenWidth = ScreenUtils.getScreenWidth();


    /**
     * The dialog currently shown. showDialog dismisses the previous one before replacing it, and
     * the button handlers and showLoadedImages look views up in it.
     */
    private static Dialog dialog;

    /**
     * Replaced on each show call. The buttons write a sub-state from 0 to 3 into it and the
     * dismiss listener reads it back. dialogCallback is taken from the same listener and keeps its
     * old value when the listener is null.
     */
    private static ShareDialogCallbacks shareListener;
    private static PopupCallback dialogCallback;

    /**
     * Inputs of the two modes: contInfo feeds fillContInfo in mode 1, while playbillInfo and tags
     * feed fillPlaybillContent in mode 2.
     */
    private static ListContInfo contInfo; // 单个节目数据
    private static List<String> tags; // 专题分享时才用到

    private static SocialEntity playbillInfo; // 订制的节目单分享数据

    /**
     * Local paths of the downloaded cover image and avatar, set by the download callbacks before
     * they post their messages. Each loaded flag records that the message for its image was
     * handled, even when the path was empty.
     */
    private static String videoImagePath;
    private static boolean videoImageLoaded = false;
    private static String userLogoPath;
    private static boolean userLogoLoaded = false;
    /**
     * Path of the latest full-poster capture. showLoadedImages overwrites it on each capture, and
     * the share and save buttons read it at click time.
     */
    private static String sharePicPath;


    /**
     * 1 selects the single-video layout and filler, any other value the playbill ones. It must be
     * set before inflatePlaybill runs, because layoutPlaybill and fillByMode both read it.
     */
    private static int mode;
    /**
     * Set by showContInfo from the video's activity info and cleared by showPlaybill; when it is
     * true, layoutPlaybill shows the activity title in place of the normal logo.
     */
    private static boolean hasActivity = false;// 节目是否带活动信息

    private static String activityName = "";// 活动名

    // 图片下载完成后在主线程填充节目单
    private static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the looper of the thread that first initialized this class. Each case
            // decodes its downloaded file into its ImageView when a path exists, then sets its
            // flag and calls showLoadedImages. An empty path skips the decode but still marks the
            // image as handled, so the capture is not held up. Returning false only lets
            // Handler.handleMessage run afterwards.
            switch (msg.what) {
                case MSG_LOAD_VIDEO_IMAGE:
                    // 显示视频截屏图
                    if (!TextUtils.isEmpty(videoImagePath)) {
                        ImageView imgVideo = (ImageView) ((View) msg.obj).findViewById(R.id.img_video);
                        imgVideo.setImageBitmap(BitmapFactory.decodeFile(videoImagePath));
                    }
                    videoImageLoaded = true;
                    showLoadedImages((View) msg.obj);
                    break;
                case MSG_LOAD_USER_IMAGE:
                    // 显示用户头像图
                    if (!TextUtils.isEmpty(userLogoPath)) {
                        ImageView imgUser = (ImageView) ((View) msg.obj).findViewById(R.id.sd_user_playbill);
                        imgUser.setImageBitmap(BitmapFactory.decodeFile(userLogoPath));
                    }
                    userLogoLoaded = true;
                    showLoadedImages((View) msg.obj);
                    break;
            }
            return false;
        }
    });

    /**
     * 按计算比例进行转换
     */
    private static int scale(int size) {
        // Maps a design-width size to pixels as size * screenWidth / 375, rounded half up. With
        // screenWidth 1080, scale(46) = 49680 / 375 = 132.48, giving 132, and scale(20) = 57.6,
        // giving 58. The product is computed in int before it is widened to double.
        double d = size * screenWidth;
        double e = 375;
        return new BigDecimal(d / e).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 填充全栏矩形的专题节目单
     */
    private static void fillPlaybillContent(final View view) {
        // Fills the poster only when the playbill has a non-empty user id. Otherwise no message is
        // posted, so showLoadedImages never runs for this view and the dialog keeps its loading
        // bar.
        if (null != playbillInfo && !TextUtils.isEmpty(playbillInfo.getUserId())) {

            // 帧视频截屏图
            if (!TextUtils.isEmpty(playbillInfo.getBgImage())) {
                // The download runs asynchronously; its callback stores the path and posts
                // MSG_LOAD_VIDEO_IMAGE, so the decode and capture happen on the handler's thread.
                FrescoImageUtil.downloadImageAutoName(playbillInfo.getBgImage(), LiVideoApplication.getInstance(), StoragePaths.getImageDir(), new FrescoImageUtil.DownloadCallback() {
                    @Override
                    public void onDownloaded(String filePath) {
                        videoImagePath = filePath; // 保存调用layout需要显示的图片，播单长图
                        Message msg = new Message();
                        msg.what = MSG_LOAD_VIDEO_IMAGE;
                        msg.obj = view;
                        handler.sendMessage(msg);
                    }
                });
            } else {
                // With no background URL the same message is posted at once, so the poster is
                // still captured, with img_video left as laid out.
                Message msg = new Message();
                msg.what = MSG_LOAD_VIDEO_IMAGE;
                msg.obj = view;
                handler.sendMessage(msg);
            }

            // 填充内容
            TextView videoTitle1 = (TextView) view.findViewById(R.id.tv_video_text);
            // Mode 2 shows the nickname, prefixed with "# ", on the second title line and hides
            // the single-video title line.
            videoTitle1.setVisibility(View.GONE);

            TextView videoTitle2 = (TextView) view.findViewById(R.id.tv_video_text2);
            LinearLayout llTagContTitle = (LinearLayout) view.findViewById(R.id.ll_tag_cont_title_contain);
            llTagContTitle.setVisibility(View.VISIBLE);
            videoTitle2.setVisibility(View.VISIBLE);
            videoTitle2.setText("# " + playbillInfo.getNickname());

            // 标签名，一到三行
            if (tags != null && tags.size() != 0) {
                TextView tv1 = (TextView) view.findViewById(R.id.tv_tag_cont_title1);
                TextView tv2 = (TextView) view.findViewById(R.id.tv_tag_cont_title2);
                TextView tv3 = (TextView) view.findViewById(R.id.tv_tag_cont_title3);
                LinearLayout llTag1 = (LinearLayout) view.findViewById(R.id.ll_tag_cont_title1);
                LinearLayout llTag2 = (LinearLayout) view.findViewById(R.id.ll_tag_cont_title2);
                LinearLayout llTag3 = (LinearLayout) view.findViewById(R.id.ll_tag_cont_title3);

                // 逐行显示
                llTag1.setVisibility(View.INVISIBLE);
                llTag2.setVisibility(View.INVISIBLE);
                llTag3.setVisibility(View.INVISIBLE);
                for (int i = 0; i < tags.size(); i++) {
                    if (i == 0) {
                        llTag1.setVisibility(View.VISIBLE);
                        tv1.setText(tags.get(i));
                    } else if (i == 1) {
                        llTag2.setVisibility(View.VISIBLE);
                        tv2.setText(tags.get(i));
                    } else if (i == 2) {
                        llTag3.setVisibility(View.VISIBLE);
                        tv3.setText(tags.get(i));
                        break;
                    }
                }
            } else {
                // A null or empty tag list hides the whole tag block, overriding the VISIBLE set
                // earlier by layoutPlaybill.
                llTagContTitle.setVisibility(View.INVISIBLE);
            }

            ImageView imgQR = (ImageView) view.findViewById(R.id.img_qrcode);
            // The bitmap returned for the share URL (after CommonUtils.appendStParam) at scale(46)
            // by scale(46) is cached under the shareQR tag and then decoded back from that file
            // into img_qrcode. This local sharePicPath is separate from the static field that the
            // share buttons read.
            Bitmap qrBitmap = com.xys.libzxing.b.c.a_2.a(CommonUtils.appendStParam(playbillInfo.getShareInfo().getUrl(), 8), scale(46), scale(46), null, 0);
            String sharePicPath = BitmapUtils.saveBitmapToCache(qrBitmap, "shareQR");
            if (null != qrBitmap) {
                // The bitmap is recycled only after it has been written to file; img_qrcode shows
                // a new decode of that file, not the recycled bitmap.
                qrBitmap.recycle();
            }
            imgQR.setImageBitmap(BitmapFactory.decodeFile(sharePicPath));

            // Measures the offscreen view again at exactly the screen width and at most 667/375 of
            // it in height, then lays it out, so layoutPlaybill's param changes and the filled
            // text take effect before any capture. At width 1080 the height cap is 720360 / 375 =
            // 1920 px.
            view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(667 * screenWidth / 375, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    /**
     * Turns the offscreen poster into the dialog preview. Once videoImageLoaded is true, every
     * call captures the whole poster to sharePicPath, so in mode 1 an avatar message that arrives
     * later recaptures it with the avatar in place. The user-logo branch runs only while the cover
     * is still pending. whArray receives the captured width and height.
     */
    private static void showLoadedImages(View view) {
        // 视频图加载过后，对节目单进行截图
        if (videoImageLoaded) {
            int[] whArray = new int[2];
            sharePicPath = BitmapUtils.captureViewToFile(view, PLAYBILL_SHARE_TAG, whArray);
            if (null != dialog) {
                SimpleDraweeView img = (SimpleDraweeView) dialog.findViewById(R.id.img_playbill);
                // The preview is the screen width minus 56 dp on each side, and its height keeps
                // the capture's aspect ratio. A 1080 x 1920 capture with dp2px(56) = 168 gives
                // width 744 and height 1920 * 744 / 1080 = 1322. A width of zero or less leaves
                // the view's size unchanged.
                int vwidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(56) * 2;
                if (vwidth > 0) {
                    ViewUtils.setSize(img, vwidth, whArray[1] * vwidth / whArray[0]);
                }
                // Loads the captured file as a rounded preview with a corner radius of 4, which
                // Fresco's RoundingParams takes in pixels.
                loadRoundedImage(img, PlaybillSharePopup.toFileUri(sharePicPath), 4);
                // 展示节目单图时隐藏悬浮球
                LiRefreshView loadingProgressBar = (LiRefreshView) dialog
                        .findViewById(R.id.li_refresh);
                // Hides the loading indicator that showDialog started, now that a preview exists.
                if (loadingProgressBar != null) {
                    loadingProgressBar.hide();
                    loadingProgressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 500L);
                }
            }
        } else if (userLogoLoaded) {
            // Captures the poster under a separate tag and loads that file, as a circle, into
            // sd_user_logo, a view looked up in the poster view rather than in the dialog.
            String path = BitmapUtils.captureViewToFile(view, "bill_user_logo", new int[2]);
            if (null != dialog) {
                SimpleDraweeView sdPlaybill = (SimpleDraweeView) view.findViewById(R.id.sd_user_logo);
                loadCircleImage(sdPlaybill, PlaybillSharePopup.toFileUri(path));
                LiRefreshView loadingProgressBar = (LiRefreshView) dialog
                        .findViewById(R.id.li_refresh);
                if (loadingProgressBar != null) {
                    loadingProgressBar.hide();
                    loadingProgressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 500L);
                }
            }
        }
    }

    /**
     * 显示一个单独的视频节目的分享
     */
    private static void fillContInfo(final View view) {
        // Mode 1 filler. It requires a non-empty content id and starts two independent downloads,
        // the cover and the uploader's avatar, each ending in its own handler message. The text,
        // QR image and measuring are set in this same call, after both downloads have been
        // started.
        if (null != contInfo && !TextUtils.isEmpty(contInfo.getContId())) {
            // 视频的帧截屏图
            if (!TextUtils.isEmpty(contInfo.getPic().getUrl())) {
                FrescoImageUtil.downloadImageAutoName(contInfo.getPic().getUrl(), LiVideoApplication.getInstance(), StoragePaths.getImageDir(), new FrescoImageUtil.DownloadCallback() {
                    @Override
                    public void onDownloaded(String filePath) {
                        videoImagePath = filePath; // 保存调用layout需要显示的图片
                        Message msg = new Message();
                        msg.what = MSG_LOAD_VIDEO_IMAGE;
                        msg.obj = view;
                        handler.sendMessage(msg);
                    }
                });
            } else {
                Message msg = new Message();
                msg.what = MSG_LOAD_VIDEO_IMAGE;
                msg.obj = view;
                handler.sendMessage(msg);
            }

            // 填充内容
            TextView videoTitle2 = (TextView) view.findViewById(R.id.tv_video_text2);
            LinearLayout llTagContTitle = (LinearLayout) view.findViewById(R.id.ll_tag_cont_title_contain);
            // Hides the playbill title line and the tag block; the single-video title line shows
            // the video title instead.
            llTagContTitle.setVisibility(View.GONE);
            videoTitle2.setVisibility(View.GONE);
            TextView videoTitle = (TextView) view.findViewById(R.id.tv_video_text);
            videoTitle.setText(contInfo.getTitle());
            videoTitle.setVisibility(View.VISIBLE);

            // 用户头像
            if (!TextUtils.isEmpty(contInfo.getUserInfo().getLogo())) {
                // The avatar download mirrors the cover one but posts MSG_LOAD_USER_IMAGE. An
                // empty logo URL posts that message at once, so userLogoLoaded still gets set.
                FrescoImageUtil.downloadImageAutoName(contInfo.getUserInfo().getLogo(), LiVideoApplication.getInstance(), StoragePaths.getImageDir(), new FrescoImageUtil.DownloadCallback() {
                    @Override
                    public void onDownloaded(String filePath) {
                        userLogoPath = filePath; // 保存调用layout需要显示的图片，头像图片
                        Message msg = new Message();
                        msg.what = MSG_LOAD_USER_IMAGE;
                        msg.obj = view;
                        handler.sendMessage(msg);
                    }
                });
            } else {
                Message msg = new Message();
                msg.what = MSG_LOAD_USER_IMAGE;
                msg.obj = view;
                handler.sendMessage(msg);
            }

            TextView tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            tvUserName.setText(contInfo.getUserInfo().getNickname());

            ImageView imgQR = (ImageView) view.findViewById(R.id.img_qrcode);
            // Same QR step as in the playbill filler, built from this video's share URL.
            Bitmap qrBitmap = com.xys.libzxing.b.c.a_2.a(CommonUtils.appendStParam(contInfo.getShareInfo().getUrl(), 8), scale(46), scale(46), null, 0);
            String sharePicPath = BitmapUtils.saveBitmapToCache(qrBitmap, "shareQR");
            if (null != qrBitmap) {
                qrBitmap.recycle();
            }
            imgQR.setImageBitmap(BitmapFactory.decodeFile(sharePicPath));

            // Same final measure and layout as in fillPlaybillContent, so the view is ready for
            // capture.
            view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(667 * screenWidth / 375, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    /**
     * Inflates the poster with no parent, so it is not attached to any window here. layoutPlaybill
     * must run before fillByMode, because the fillers measure again using the params it sets.
     */
    private static void inflatePlaybill(Context context) {
        // 刷新显示 播单
        View billContentView = LayoutInflater.from(context).inflate(R.layout.ppw_bill_cont_content, null, false);
        layoutPlaybill(billContentView, screenWidth);
        fillByMode(billContentView);
    }

    /**
     * Mode 1 fills a single video; any other value, which in this code is 2 from showPlaybill,
     * fills the playbill.
     */
    private static void fillByMode(View view) {
        if (mode == 1) {
            fillContInfo(view); // 填充单个视频数据
        } else {
            fillPlaybillContent(view); // 填充专题数据
        }
    }


    /**
     * 显示分享一个视频的订制的分享对话框
     */
    public static void showContInfo(Activity activity, ListContInfo info, final ShareDialogCallbacks listener) {
        // Does nothing without an activity or content. Activity info with a non-empty id turns on
        // the activity header in layoutPlaybill. These fields are set before showDialog because
        // the delayed inflate reads them.
        if (activity == null || info == null) {
            return;
        }
        if (info.getActivityInfo() != null && !TextUtils.isEmpty(info.getActivityInfo().getActivityId())) {
            hasActivity = true;
            activityName = info.getActivityInfo().getName();
        } else {
            hasActivity = false;
        }
        mode = 1;
        videoImageLoaded = false;
        contInfo = info;
        shareListener = listener;
        if (listener != null) {
            dialogCallback = listener.getPopupCallback();
            // Reports -1 before any button is pressed. The dismiss listener later reads
            // getSubState from the same listener.
            listener.setSubState(-1);
        }
        showDialog(activity);
    }

    /**
     * Wires the four share buttons; each one stores its index (0 to 3) as the listener's sub-state
     * before acting, and the dismiss listener reads that value. When WeChat is not installed, only
     * the first two icons switch to their disabled images; their click handlers are still bound.
     */
    private static void bindShareButtons(final Activity activity) {
        // 绑定按钮事件
        View firstBtn = dialog.findViewById(R.id.ll_ppw_share_first);
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ImageView iv = (ImageView) dialog.findViewById(R.id.iv_ppw_share_first);
            if (null != iv) {
                iv.setImageResource(R.drawable.share_wx_no);
            }
            iv = (ImageView) dialog.findViewById(R.id.iv_ppw_share_second);
            if (null != iv) {
                iv.setImageResource(R.drawable.share_friend_no);
            }
        }
        // Shares the file at sharePicPath to WeChat chat and closes the dialog. The path is read
        // at click time, so it is that of the most recent capture.
        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != shareListener) {
                    shareListener.setSubState(0);
                }
                setMode(1);
                ShareUtils.shareImageFile(SHARE_MEDIA.WEIXIN, activity, sharePicPath, shareListener);
                dialog.dismiss();
            }
        });

        // Same as the first button, but targets WeChat Moments with sub-state 1.
        dialog.findViewById(R.id.ll_ppw_share_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != shareListener) {
                    shareListener.setSubState(1);
                }
                setMode(2);
                ShareUtils.shareImageFile(SHARE_MEDIA.WEIXIN_CIRCLE, activity, sharePicPath, shareListener);
                dialog.dismiss();
            }
        });

        // The Sina share also sends a title and link, taken from contInfo only in mode 1; in mode
        // 2 the title stays null and appendStParam receives a null url. Sub-state 2 also makes the
        // dismiss listener skip onPopupDismiss.
        dialog.findViewById(R.id.ll_ppw_share_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != shareListener) {
                    shareListener.setSubState(2);
                }
                setMode(3);
                String title = null;
                String url = null;
                if (mode == 1 && contInfo != null) {
                    title = contInfo.getTitle();
                    url = contInfo.getShareInfo().getUrl();
                }
                ShareUtils.shareImageFile(SHARE_MEDIA.SINA, activity, sharePicPath, title, CommonUtils.appendStParam(url, 8), shareListener);
                dialog.dismiss();
            }
        });

        // Saves the poster into the DCIM folder of external storage, named after the current time
        // in milliseconds plus .png. Without storage permission the button requests it and
        // returns, leaving the dialog open and nothing saved.
        dialog.findViewById(R.id.ll_ppw_share_fourth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != shareListener) {
                    shareListener.setSubState(3);
                }
                setMode(4);
                // SD卡权限
                if (!PermissionUtils.hasStoragePermission(activity)) {
                    PermissionUtils.requestStoragePermission(
                            activity);
                    return;
                }
                // 找个目录放起来
                String picName = String.valueOf(System.currentTimeMillis()) + ".png";
                StringBuilder sb = new StringBuilder(Environment.getExternalStorageDirectory().toString());
                sb.append(File.separator);
                sb.append(Environment.DIRECTORY_DCIM);
                String path = sb.toString();
                try {
                    FileUtils2.makeDirs(path);
                    sb = new StringBuilder(path);
                    sb.append(File.separator);
                    sb.append(picName);
                    path = sb.toString();
                    FileUtils2.copyFile(sharePicPath, path, (Handler) null);
                    // The media-scanner broadcast makes the new file visible to gallery apps. The
                    // dialog closes only on success; any exception keeps it open and shows the
                    // failure toast.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    CommonUtils.showToastById(R.string.pic_save_success);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToastById(R.string.pic_save_fail);
                }
            }
        });
    }

    /**
     * 显示订制的专题的分享对话框
     */
    public static void showPlaybill(Activity activity, SocialEntity info, List<String> tags, final ShareDialogCallbacks listener) {
        // A playbill carries no activity, so hasActivity is cleared here.
        if (activity == null || info == null) {
            return;
        }
        // Sets the mode 2 state. The tags list is kept by reference, and resetting
        // videoImageLoaded keeps showLoadedImages from capturing until the cover message has been
        // handled.
        hasActivity = false;
        mode = 2;
        videoImageLoaded = false;
        playbillInfo = info;
        PlaybillSharePopup.tags = tags;
        shareListener = listener;
        if (listener != null) {
            dialogCallback = listener.getPopupCallback();
            listener.setSubState(-1);
        }
        showDialog(activity);
    }

    /**
     * Replaces any open dialog with a full-screen one and turns on the share mask. It then
     * schedules the poster build for 100 ms later on the dialog's root view and binds the buttons
     * right away.
     */
    private static void showDialog(final Activity activity) {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new Dialog(activity, R.style.StyleDialogBill); // 使用全屏样式的dialog
        dialog.setContentView(R.layout.ppw_playbill);

        CommonUtils.setShareMaskColorAndVisible(activity, true, R.color.li_common_white);
        try {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Makes the window fill the screen; a failure here is only logged, and the dialog
            // still shows.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 占满全屏
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any dismissal the mask is removed, and onPopupDismiss fires unless the sub-state is
        // 2. So a Sina share skips it, while cancel (still -1 from the show methods), the WeChat
        // buttons and save do not. With no listener, item stays -1 and any existing callback
        // fires.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonUtils.setShareMaskVisible(activity, false);
                int item = -1;
                if (shareListener != null) {
                    item = shareListener.getSubState();
                }
                if (dialogCallback != null && item != 2) {
                    dialogCallback.onPopupDismiss();
                }
            }

        });

        // The loading indicator stays visible until showLoadedImages hides it after a capture.
        dialog.show();
        LiRefreshView loadingProgressBar = (LiRefreshView) dialog
                .findViewById(R.id.li_refresh);
        if (loadingProgressBar != null) {
            loadingProgressBar.showLoadingBar(true);// 展示悬浮球
        }

        LinearLayout llCancel = (LinearLayout) dialog.findViewById(R.id.ll_ppw_share_bottom_cancle);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // contInfo is cleared after dismiss() returns, so the dismiss listener runs while
                // it is still set.
                contInfo = null;

            }
        });

        // The 100 ms delay lets the dialog appear before inflatePlaybill does the offscreen layout
        // and starts the downloads, on the UI thread via View.postDelayed.
        dialog.findViewById(R.id.layout_ppw_playbill).postDelayed(new Runnable() {
            @Override
            public void run() {
                inflatePlaybill(activity);
            }
        }, 100);

        // 设置分享按钮事件
        bindShareButtons(activity);
    }

    public static Uri toFileUri(String path) {
        return Uri.parse("file://" + path);
    }

    /**
     * 按屏幕宽度缩放节目单布局
     */
    private static void layoutPlaybill(View view, int widthPixels) {
        // The height follows the 375:667 design ratio: width 1080 gives 720360 / 375 = 1920 by
        // integer division. Layout, then measure with unbounded height, then layout again gives
        // the unattached view real bounds before its children's params are adjusted.
        int heightPixels = 667 * widthPixels / 375;
        view.layout(0, 0, widthPixels, heightPixels);
        view.measure(View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // marginWidth is used below as the cover image's margin on each side.
        int marginWidth = scale(60);
        View shadowBackground = view.findViewById(R.id.iv_shadow_backg);
        shadowBackground.getLayoutParams().height = scale(20);

        View layoutContent = view.findViewById(R.id.layout_content_child);
        layoutContent.getLayoutParams().width = widthPixels;
        layoutContent.getLayoutParams().height = heightPixels;
        layoutContent.requestLayout();

        View imgLogo = view.findViewById(R.id.iv_mypage_about_us_logo);
        imgLogo.getLayoutParams().width = scale(135);
        imgLogo.getLayoutParams().height = scale(37);

        RelativeLayout normalLayout = (RelativeLayout) view.findViewById(R.id.rl_normal_logo);
        RelativeLayout activityLayout = (RelativeLayout) view.findViewById(R.id.rl_activity_logo);
        TextView topicTitle = (TextView) view.findViewById(R.id.tv_topic_title);

        // hasActivity and activityName are static; they are set in showContInfo and hasActivity is
        // cleared in showPlaybill. The activity
        // branch uses whatever those hold at inflate time.
        if (hasActivity) {
            activityLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            topicTitle.setText(activityName);
        } else {
            activityLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }

        View llLogoContent = view.findViewById(R.id.ll_logo_content);
        LinearLayout.LayoutParams llLogoContentLP = (LinearLayout.LayoutParams) llLogoContent.getLayoutParams();
        llLogoContentLP.height = scale(482);
        llLogoContentLP.leftMargin = scale(20);
        llLogoContentLP.rightMargin = scale(20);
        llLogoContent.setLayoutParams(llLogoContentLP);
        llLogoContent.setPadding(0, scale(5), 0, scale(10));

        View llChiContent = view.findViewById(R.id.ll_cornor_chi);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) llChiContent.getLayoutParams();
        mlp.bottomMargin = scale(10);
        llChiContent.setPadding(scale(16), scale(16), scale(18), scale(5));
        llChiContent.requestLayout();


        // The cover width is the poster width minus scale(60) per side, and its height keeps a
        // 257:347 ratio. At width 1080, scale(60) = 172.8 rounds to 173, so the width is 734 and
        // the height is 734 * 347 / 257 = 991.
        View imgVideo = view.findViewById(R.id.img_video);
        imgVideo.getLayoutParams().width = widthPixels - marginWidth * 2;
        imgVideo.getLayoutParams().height = imgVideo.getLayoutParams().width * 347 / 257;
        imgVideo.requestLayout();

        // 设置节目单里的字体大小
        if (mode == 1) {
            TextView tvBill = (TextView) view.findViewById(R.id.tv_video_text);
            LinearLayout.LayoutParams tp = (LinearLayout.LayoutParams) tvBill.getLayoutParams();
            tp.topMargin = scale(7);
            tvBill.setLayoutParams(tp);
            tvBill.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        } else {
            TextView tvBill = (TextView) view.findViewById(R.id.tv_video_text2);
            tvBill.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams tp = (LinearLayout.LayoutParams) tvBill.getLayoutParams();
            tp.topMargin = scale(10);
            tvBill.setLayoutParams(tp);
            tvBill.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));

            View llBill = view.findViewById(R.id.ll_tag_cont_title_contain);
            llBill.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) llBill.getLayoutParams();
            mp.bottomMargin = scale(25);
            mp.topMargin = scale(15);
            llBill.requestLayout();

            tvBill = (TextView) view.findViewById(R.id.tv_tag_cont_point1);
            tp = (LinearLayout.LayoutParams) tvBill.getLayoutParams();
            tp.width = scale(8);
            tp.height = scale(8);
            tvBill.requestLayout();

            tvBill = (TextView) view.findViewById(R.id.tv_tag_cont_title1);
            tp = (LinearLayout.LayoutParams) tvBill.getLayoutParams();
            tp.leftMargin = scale(6);
            tvBill.setLayoutParams(tp);
            tvBill.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));

            llBill = view.findViewById(R.id.ll_tag_cont_title2);
            mp = (ViewGroup.MarginLayoutParams) llBill.getLayoutParams();
            mp.topMargin = scale(2);
            llBill.requestLayout();

            tvBill = (TextView) view.findViewById(R.id.tv_tag_cont_point2);
            tp = (LinearLayout.LayoutParams) tvBill.getLayoutParams();
            tp.width = scale(8);
            tp.height = scale(8);
            tvBill.requestLayout();

            tvBill = (TextView) view.findViewById(R.id.tv_tag_cont_title2);
            tp = (LinearLayout.LayoutParams) tvBill.getLayoutParams();
            tp.leftMargin = scale(6);
            tvBill.setLayoutParams(tp);
            tvBill.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));

            llBill = view.findViewById(R.id.ll_tag_cont_title3);
            mp = (ViewGroup.MarginLayoutParams) llBill.getLayoutParams();
            mp.topMargin = scale(2);
            llBill.requestLayout();

            tvBill = (TextView) view.findViewById(R.id.tv_tag_cont_point3);
            tp = (LinearLayout.LayoutParams) tvBill.getLayoutParams();
            tp.width = scale(8);
            tp.height = scale(8);
            tvBill.requestLayout();

            tvBill = (TextView) view.findViewById(R.id.tv_tag_cont_title3);
            tp = (LinearLayout.LayoutParams) tvBill.getLayoutParams();
            tp.leftMargin = scale(6);
            tvBill.setLayoutParams(tp);
            tvBill.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));

        }

        // The negative top margin pulls the bottom bar up by scale(5) into the space above it.
        View llBottom = view.findViewById(R.id.ll_bill_bottom_bar);
        LinearLayout.LayoutParams blp = (LinearLayout.LayoutParams) llBottom.getLayoutParams();
        blp.bottomMargin = scale(6);
        blp.topMargin = -scale(5);
        blp.setMarginStart(scale(40));
        blp.setMarginEnd(scale(40));
        llBottom.setLayoutParams(blp);

        TextView tvSumQRCode = (TextView) view.findViewById(R.id.tv_summary_qrcode);
        tvSumQRCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(10));
        TextView tvShot = (TextView) view.findViewById(R.id.tv_long_angle);
        tvShot.getLayoutParams().width = scale(5);
        tvShot.getLayoutParams().height = scale(9);

        // The QR view is scale(50) square and uses FIT_XY, while the fillers' bitmap is scale(46)
        // square, so it is stretched slightly: at width 1080, 132 px becomes 144 px.
        ImageView imgQr = (ImageView) view.findViewById(R.id.img_qrcode);
        RelativeLayout.LayoutParams qrParams = (RelativeLayout.LayoutParams) imgQr.getLayoutParams();
        qrParams.width = scale(50);
        qrParams.height = scale(50);
        imgQr.setLayoutParams(qrParams);
        imgQr.setScaleType(ImageView.ScaleType.FIT_XY);

        TextView tvQR = (TextView) view.findViewById(R.id.tv_slogan);
        tvQR.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
        // Below API 21 the slogan keeps the text from the layout, because the alternative string
        // is applied only in this branch.
        if (Build.VERSION.SDK_INT >= 21) {
            tvQR.setLetterSpacing(0.6f); // 调整小字间距仅5.0以上有效
            tvQR.setText(R.string.share_play_bill_slogan21);
        }
        // Aligning its top and bottom to img_qrcode makes the slogan span the QR code's height.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvQR.getLayoutParams();
        param.addRule(RelativeLayout.ALIGN_TOP, R.id.img_qrcode);
        param.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.img_qrcode);
        param.rightMargin = scale(4);
        param.topMargin = scale(10);
        tvQR.setLayoutParams(param);
    }

    /**
     * 显示圆角图
     *
     * @param roundingRadius 圆角半径，大于0时生效
     */
    public static void loadRoundedImage(final SimpleDraweeView simpleDraweeView, Uri uri, int roundingRadius) {
        // 先清空
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // All three caches are evicted for this URI, so a file rewritten at the same path is
        // decoded again instead of being served from Fresco's caches.
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setPlaceholderImage(R.drawable.transparent, ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.transparent, ScalingUtils.ScaleType.CENTER_INSIDE);
        // A radius of 0 or less leaves whatever rounding params the hierarchy already had.
        if (roundingRadius > 0) {
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(roundingRadius));
        }
        simpleDraweeView.setImageURI(uri);

    }

    /**
     * 显示圆形图
     */
    public static void loadCircleImage(final SimpleDraweeView simpleDraweeView, Uri uri) {
        // Circle rounding with a white overlay color paints the corners outside the circle white,
        // which matches a white background. The placeholder and the failure image both show the
        // default user head.
        RoundingParams asCircle = RoundingParams.asCircle();
        asCircle.setOverlayColor(CommonUtils.getColor2(R.color.li_common_white));

        // 先清空
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);

        // 再加载
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setPlaceholderImage(R.drawable.head_def_user, ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.head_def_user, ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setRoundingParams(asCircle);

        simpleDraweeView.setImageURI(uri);

    }

    private static void setMode(int type) {
    }

}
