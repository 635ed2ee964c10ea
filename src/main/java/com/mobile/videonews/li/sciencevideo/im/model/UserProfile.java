/*
 * Extends the stored ImContact with a remark alias, a signature and a CountryInfo, and fills or
 * refreshes its fields from other objects. copyFrom copies every inherited field it touches plus
 * the three local ones. updateFromContact refreshes only the inherited fields and skips a contact
 * for a different user. updateFromUserInfo takes just the ID, nickname, logo, follow status and
 * auth flag from a network UserInfo.
 */
package com.mobile.videonews.li.sciencevideo.im.model;

import com.mobile.videonews.li.sciencevideo.im.db.model.ImContact;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;

public class UserProfile extends ImContact {
    /**
     * 用户备注昵称
     */
    private String alias;
    /**
     * 个性签名
     */
    private String sign;
    /**
     * 国家信息
     */
    private CountryInfo country;

    public UserProfile() {
    }

    public UserProfile(String userId) {

        setUserId(userId);
    }

    /**
     * nickName is stored with setName, not setNickname, so this constructor does not set the
     * nickname.
     */
    public UserProfile(String userId, String alias, String nickName, String sign, String logoUrl, CountryInfo country) {
        setUserId(userId);
        setName(nickName);
        setAlias(alias);
        setCountry(country);
        setLogoUrl(logoUrl);
        setSign(sign);
    }

    /**
     * 从另一个信息实体初始化
     *
     * @param contact
     */
    public void copyFrom(UserProfile contact) {
        // contact must be non-null. The CountryInfo reference is shared with contact, not
        // duplicated, so a later change made through either object shows in both.
        setUserId(contact.getUserId());
        setLogo(contact.getLogo());
        setNickname(contact.getNickname());
        setDescription(contact.getDescription());
        setIsAuth(contact.getIsAuth());
        setFollowStatus(contact.getFollowStatus());
        setLogoUrl(contact.getLogoUrl());
        setName(contact.getName());
        setExtra(contact.getExtra());
        setRemark(contact.getRemark());
        setAlias(contact.getAlias());
        setCountry(contact.getCountry());
        setSign(contact.getSign());
    }

    /**
     * 从另一个信息实体更新
     *
     * @param newContact
     */
    public void updateFromContact(ImContact newContact) {
        // 新实体不能为空；已有ID时要求与新实体ID一致
        if (newContact == null || (getUserId() != null && !getUserId().equals(newContact.getUserId()))) {
            return;
        }
        // A profile with no ID yet takes the new contact's ID. Alias, sign and country are left
        // untouched by this update.
        setUserId(newContact.getUserId());
        setLogo(newContact.getLogo());
        setNickname(newContact.getNickname());
        setDescription(newContact.getDescription());
        setIsAuth(newContact.getIsAuth());
        setFollowStatus(newContact.getFollowStatus());
        setLogoUrl(newContact.getLogoUrl());
        setName(newContact.getName());
        setExtra(newContact.getExtra());
        setRemark(newContact.getRemark());
    }

    public void updateFromUserInfo(UserInfo userInfo) {
        // userInfo must be non-null; any field not listed here keeps its current value.
        setUserId(userInfo.getUserId());
        setNickname(userInfo.getNickname());
        setLogo(userInfo.getLogo());
        setFollowStatus(userInfo.getFollowStatus());
        setIsAuth(userInfo.getIsAuth());
    }

    public CountryInfo getCountry() {
        return country;
    }

    public void setCountry(CountryInfo country) {
        this.country = country;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }
}
