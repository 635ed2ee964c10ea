package com.mobile.videonews.li.sciencevideo.feedback;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ShareInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;

/**
 * 个人主页头部与节目单分享所展示的用户资料, 数值均以字符串保存
 */
public class SocialEntity {

    private String userId;
    private String nickname;
    private String logo;
    private String bgImage;
    private String signature;
    private String authIntro;
    private String isAuth;
    private String followStatus;
    private String followNums;
    private String fansNums;
    private ShareInfo shareInfo;

    /**
     * 从用户信息复制资料, 返回自身
     */
    public SocialEntity fillFromUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return this;
        }
        userId = userInfo.getUserId();
        nickname = userInfo.getNickname();
        logo = userInfo.getLogo();
        bgImage = userInfo.getBgImage();
        signature = userInfo.getSignature();
        authIntro = userInfo.getAuthIntro();
        isAuth = String.valueOf(userInfo.getIsAuth());
        followStatus = String.valueOf(userInfo.getFollowStatus());
        followNums = String.valueOf(userInfo.getFollowNums());
        fansNums = String.valueOf(userInfo.getFansNums());
        shareInfo = userInfo.getShareInfo();
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogo() {
        return logo;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getSignature() {
        return signature;
    }

    public String getAuthIntro() {
        return authIntro;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getFollowNums() {
        return followNums;
    }

    public String getFansNums() {
        return fansNums;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}
