/*
 * Describes one channel: its code, names, flags, advertising ids and a list of ListContInfo items.
 * invalidate turns each string field it covers from null into "", a null list into an empty one,
 * and shortens nameSpell to an upper-case initial, then cascades invalidate to every item.
 * operateData cascades operateData to the items and needs contList to be non-null, so invalidate
 * must come first. LocalChannelShowProtocal uses this class both for single channels and for the
 * entries of its lists.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地频道
 */
public class LocalChannelInfo extends BaseProtocol {

    /**
     * 频道码
     */
    private String channelCode;
    /**
     * 频道名称
     */
    private String name;
    /**
     * 是否选中
     */
    private String selected;
    /**
     * 是否为本地频道
     */
    private String isLocal;
    /**
     * 是否为生活圈频道
     */
    private String isLifeCircle;
    /**
     * 频道拼音
     */
    private String nameSpell;
    /**
     * The channel's content items; invalidate defaults this to an empty list and invalidates each
     * item.
     */
    private List<ListContInfo> contList;
    /**
     * 别名
     */
    private String aliasName;
    /**
     * 广告id
     */
    private String hardAdId;
    /**
     * 生活圈广告id
     */
    private String lifeHardAdId;
    /**
     * 上下标
     */
    private String hardAdIdIndex;


    public String getAliasName() {
        return aliasName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public String getHardAdId() {
        return hardAdId;
    }

    public String getHardAdIdIndex() {
        return hardAdIdIndex;
    }

    public String getIsLifeCircle() {
        return isLifeCircle;
    }

    public String getIsLocal() {
        return isLocal;
    }

    public String getLifeHardAdId() {
        return lifeHardAdId;
    }

    public String getName() {
        return name;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public String getSelected() {
        return selected;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // TextUtils.isEmpty treats null and "" alike, so this and the checks below only turn null
        // into "" and never change a non-empty value.
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(aliasName)) {
            aliasName = "";
        }
        if (TextUtils.isEmpty(hardAdId)) {
            hardAdId = "";
        }
        if (TextUtils.isEmpty(lifeHardAdId)) {
            lifeHardAdId = "";
        }
        if (TextUtils.isEmpty(isLocal)) {
            isLocal = "";
        }
        if (TextUtils.isEmpty(isLifeCircle)) {
            isLifeCircle = "";
        }
        if (contList == null) {
            contList = new ArrayList<>();
        }
        // nameSpell keeps only its first character, upper-cased, so "shanghai" becomes "S" and "x"
        // becomes "X"; null or empty becomes "". A second invalidate leaves a single upper-case
        // letter as it is.
        if (TextUtils.isEmpty(nameSpell)) {
            nameSpell = "";
        } else {
            nameSpell = nameSpell.substring(0, 1).toUpperCase();
        }
        // This runs after contList was defaulted above, so the loop never meets a null list.
        for (ListContInfo contInfo : contList) {
            contInfo.invalidate();
        }
        if (TextUtils.isEmpty(hardAdIdIndex)) {
            hardAdIdIndex = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // No null check here; contList is non-null only after invalidate has run or a non-null
        // list was set.
        for (ListContInfo contInfo : contList) {
            contInfo.operateData();
        }
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public void setHardAdId(String hardAdId) {
        this.hardAdId = hardAdId;
    }

    public void setHardAdIdIndex(String hardAdIdIndex) {
        this.hardAdIdIndex = hardAdIdIndex;
    }

    public void setIsLifeCircle(String isLifeCircle) {
        this.isLifeCircle = isLifeCircle;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public void setLifeHardAdId(String lifeHardAdId) {
        this.lifeHardAdId = lifeHardAdId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
