/*
 * Holds the gift list page: the current point balance as a string plus a page of PointGoodListInfo
 * items, both given non-null defaults in invalidate.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointGoodListInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城,礼品页面
 */
public class PointGoodListProtocol extends BaseNextUrlProtocol {

    /**
     * Starts as "", but the setter can store null, which invalidate then resets.
     */
    private String currentIntegral = "";
    private List<PointGoodListInfo> data;

    public String getCurrentIntegral() {
        return currentIntegral;
    }

    public List<PointGoodListInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (null == data) {
            data = new ArrayList<>();
        }
        for (PointGoodListInfo listInfo : data) {
            listInfo.invalidate();
        }
        // Runs after the item loop; as with the other string fields, only a null value actually
        // changes, since an empty one is already "".
        if (TextUtils.isEmpty(currentIntegral))
            currentIntegral = "";
    }

    public void setCurrentIntegral(String currentIntegral) {
        this.currentIntegral = currentIntegral;
    }

    public void setData(List<PointGoodListInfo> data) {
        this.data = data;
    }
}
