package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng's share action (a share service, not rebuilt). Shares through the platform's
 * client app: without it the listener hears an error for that platform; with it the text and link
 * go to the client by a send intent.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMWeb web;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike the Umeng SDK, which shares the image and web card through each platform, this stub
     * sends only the web title, link and text as plain text to the client app, ignores the image,
     * and calls onResult once the client is started rather than after the share is done.
     */
    public void share() {
        final boolean installed = UMShareAPI.isClientInstalled(activity, platform);
        if (installed) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.getClientPackage());
            send.putExtra(Intent.EXTRA_TEXT, shareText());
            activity.startActivity(send);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (installed) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, new Throwable(platform + ": client app not installed"));
                }
            }
        });
    }

    private String shareText() {
        StringBuilder sb = new StringBuilder();
        if (web != null) {
            sb.append(web.getTitle() == null ? "" : web.getTitle()).append(' ').append(web.toUrl());
        }
        if (!TextUtils.isEmpty(text)) {
            sb.append(sb.length() > 0 ? " " : "").append(text);
        }
        return sb.toString().trim();
    }
}
