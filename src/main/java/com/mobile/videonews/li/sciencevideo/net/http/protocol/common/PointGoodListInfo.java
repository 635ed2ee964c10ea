/*
 * Holds one goods entry of eight string fields, all starting as empty strings and all kept as
 * strings, including integral, type and status. invalidate restores "" to any field that became
 * null after construction, so list code can read every getter without null checks. operateData
 * adds nothing to the base class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class PointGoodListInfo extends BaseLogProtocol{

    private String description = "";
    private String exDesc = "";
    private String goodsId = "";
    private String integral = "";
    private String logoUrl = "";
    private String title = "";
    /**
     * type and status are strings here, so comparisons against them need string equality, not
     * numeric checks.
     */
    private String type = "";
    private String status = "";

    public String getDescription() {
        return description;
    }

    public String getExDesc() {
        return exDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getIntegral() {
        return integral;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExDesc(String exDesc) {
        this.exDesc = exDesc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(description)) {
            description = "";
        }

        if (TextUtils.isEmpty(exDesc)) {
            exDesc = "";
        }

        if (TextUtils.isEmpty(goodsId)) {
            goodsId = "";
        }

        if (TextUtils.isEmpty(integral)) {
            integral = "";
        }

        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = "";
        }

        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        if (TextUtils.isEmpty(type)) {
            type = "";
        }

        if (TextUtils.isEmpty(status)) {
            status = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

}
