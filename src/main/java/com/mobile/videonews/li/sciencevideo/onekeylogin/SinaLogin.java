package com.mobile.videonews.li.sciencevideo.onekeylogin;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微博账号登录与绑定
 */
public class SinaLogin extends ThirdPartyLogin {

    public SinaLogin(Activity activity) {
        super(activity, SHARE_MEDIA.SINA, "SINA", 2);
    }
}
