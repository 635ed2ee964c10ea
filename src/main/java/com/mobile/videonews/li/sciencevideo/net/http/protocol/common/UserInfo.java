package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */
public class UserInfo extends BaseLogProtocol {

    private String userId;

    private String nickname;
    /**
     * 头像
     */
    private String logo;

    private String bgImage;
    /**
     * 为空表示未绑定手机号
     */
    private String mobile;
    /**
     * "1" 男, "2" 女
     */
    private String sex;

    private String ageRange;

    private String birthday;

    private String area;

    private String signature;
    /**
     * 1 表示已认证
     */
    private int isAuth;

    private String authIntro;

    private String level;

    private String appType;
    /**
     * 1 表示已关注
     */
    private int followStatus;

    private int currentIntegral;

    private int followNums;

    private int fansNums;

    private ShareInfo shareInfo;
    /**
     * 已绑定的第三方账号, key 为 TENCENT / WEIXIN / SINA
     */
    private Map<String, String> societyIdMap;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogo() {
        return logo;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getArea() {
        return area;
    }

    public String getSignature() {
        return signature;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getAuthIntro() {
        return authIntro;
    }

    public String getLevel() {
        return level;
    }

    public String getAppType() {
        return appType;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getCurrentIntegral() {
        return currentIntegral;
    }

    public int getFollowNums() {
        return followNums;
    }

    public int getFansNums() {
        return fansNums;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public Map<String, String> getSocietyIdMap() {
        return societyIdMap;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        if (TextUtils.isEmpty(logo)) {
            logo = "";
        }
        if (TextUtils.isEmpty(bgImage)) {
            bgImage = "";
        }
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        }
        if (TextUtils.isEmpty(sex)) {
            sex = "";
        }
        if (TextUtils.isEmpty(ageRange)) {
            ageRange = "";
        }
        if (TextUtils.isEmpty(birthday)) {
            birthday = "";
        }
        if (TextUtils.isEmpty(area)) {
            area = "";
        }
        if (TextUtils.isEmpty(signature)) {
            signature = "";
        }
        if (TextUtils.isEmpty(authIntro)) {
            authIntro = "";
        }
        if (TextUtils.isEmpty(level)) {
            level = "";
        }
        if (TextUtils.isEmpty(appType)) {
            appType = "";
        }
        if (shareInfo == null) {
            shareInfo = new ShareInfo();
        }
        shareInfo.invalidate();
        if (societyIdMap == null) {
            societyIdMap = new HashMap<>();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (shareInfo != null) {
            shareInfo.operateData();
        }
    }
}
