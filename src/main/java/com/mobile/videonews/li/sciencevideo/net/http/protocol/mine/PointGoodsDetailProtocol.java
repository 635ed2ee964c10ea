/*
 * Wraps one PointGoodListInfo as gift detail; invalidate creates an empty one when absent and then
 * invalidates it, so getData is non-null afterwards.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointGoodListInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 积分商城,礼品详情
 */
public class PointGoodsDetailProtocol extends BaseProtocol {

    private PointGoodListInfo data;

    public PointGoodListInfo getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (null == data) {
            data = new PointGoodListInfo();
        }
        // Runs for both a received object and a newly created one, so defaults are filled in
        // either way.
        data.invalidate();
    }

    public void setData(PointGoodListInfo data) {
        this.data = data;
    }
}
