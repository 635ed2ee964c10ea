/*
 * Builds a snapshot of user fields from a UserInfo and a subIds string, then serializes it with
 * JsonUtils.toJson2. The constructor copies the nickname, sex, birthday, area, level, logo and
 * mobile. When userInfo is null these stay null and only subIds is set. The setters can change any
 * field before toJson, and toJson sends all eight fields as they are at that moment.
 */
package com.mobile.videonews.li.sciencevideo.bean;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.JsonUtils;

public class JSUserInfo {

    private String nickname;
    private String isPaike;
    private String area;
    private String birthday;
    private String mobile;
    private String sex;
    private String subIds;//关注用户id
    private String pic;

    public JSUserInfo(UserInfo userInfo, String subIds) {
        if (userInfo != null) {
            this.nickname = userInfo.getNickname();
            this.sex = userInfo.getSex();
            this.birthday = userInfo.getBirthday();
            this.area = userInfo.getArea();
            // The names differ from UserInfo's: level is stored as isPaike and logo as pic.
            this.isPaike = userInfo.getLevel();
            this.pic = userInfo.getLogo();
            this.mobile = userInfo.getMobile();
        }
        // Set even when userInfo is null.
        this.subIds = subIds;
    }

    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIsPaike() {
        return isPaike;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public String getSex() {
        return sex;
    }

    public String getSubIds() {
        return subIds;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIsPaike(String isPaike) {
        this.isPaike = isPaike;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSubIds(String subIds) {
        this.subIds = subIds;
    }

    /**
     * Passes JSUserInfo's type to toJson2 through an anonymous TypeToken subclass.
     */
    public String toJson() {
        return JsonUtils.toJson2(this, new TypeToken<JSUserInfo>() {
        }.getType());
    }

}
