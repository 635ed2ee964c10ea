package com.mobile.videonews.li.sciencevideo.onekeylogin;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * QQ账号登录与绑定
 */
public class QqLogin extends ThirdPartyLogin {

    public QqLogin(Activity activity) {
        super(activity, SHARE_MEDIA.QQ, "TENCENT", 1);
    }
}
