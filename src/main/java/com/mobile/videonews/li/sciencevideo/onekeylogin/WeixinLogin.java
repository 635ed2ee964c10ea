/*
 * Sets up the shared third-party login for the Umeng WEIXIN platform, with its fixed key and code.
 */
package com.mobile.videonews.li.sciencevideo.onekeylogin;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微信账号登录与绑定
 */
public class WeixinLogin extends ThirdPartyLogin {

    public WeixinLogin(Activity activity) {
        super(activity, SHARE_MEDIA.WEIXIN, "WEIXIN", 3);
    }
}
