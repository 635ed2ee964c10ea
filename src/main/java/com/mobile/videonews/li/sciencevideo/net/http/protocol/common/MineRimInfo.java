/*
 * Holds one record's fields with getters and setters. Its invalidate pass turns every null or
 * empty string into an empty string, creates a missing share object and content list, and then
 * cascades invalidate into the share object and each list entry. After invalidate, code reading
 * the record can skip null checks on these fields. operateData only passes through to the base
 * class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class MineRimInfo extends BaseLogProtocol {

    private String carCommunityId;
    private String name;
    private String logo;
    private String bgImage;
    private ShareInfo shareInfo;
    private String nameSpell;
    private String isCollect;
    private List<ListContInfo> contList;

    public String getBgImage() {
        return bgImage;
    }

    public String getCarCommunityId() {
        return carCommunityId;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setCarCommunityId(String carCommunityId) {
        this.carCommunityId = carCommunityId;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so each check below leaves
     * any non-empty value untouched and swaps the rest for an empty string. For example, a null
     * logo becomes "" while "a.png" stays as it is.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(carCommunityId)) {
            carCommunityId = "";
        }
        if(TextUtils.isEmpty(name)) {
            name = "";
        }
        if(TextUtils.isEmpty(logo)) {
            logo = "";
        }
        if(TextUtils.isEmpty(bgImage)) {
            bgImage = "";
        }
        // The share object is created when absent and is invalidated in both cases, so a received
        // one is normalized too.
        if(null == shareInfo) {
            shareInfo = new ShareInfo();
        }
        shareInfo.invalidate();
        if(TextUtils.isEmpty(nameSpell)) {
            nameSpell = "";
        }
        if(TextUtils.isEmpty(isCollect)) {
            isCollect = "";
        }
        // An absent list becomes an empty one, so the loop below runs zero times instead of
        // failing on null.
        if(null == contList) {
            contList = new ArrayList<>();
        }
        for(ListContInfo info : contList){
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }
}
