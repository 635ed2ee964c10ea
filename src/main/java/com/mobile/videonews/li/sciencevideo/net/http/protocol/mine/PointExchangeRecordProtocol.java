/*
 * Holds a page of ExchangeRecordInfo entries; invalidate guarantees a non-null list and
 * invalidates each entry, while operateData is inherited unchanged.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ExchangeRecordInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class PointExchangeRecordProtocol extends BaseNextUrlProtocol {
    private List<ExchangeRecordInfo> data;
    public List<ExchangeRecordInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // An empty list replaces null so getData can be iterated directly; each entry must be
        // non-null, since it is invalidated in place.
        if (null == data) {
            data = new ArrayList<>();
        }
        for (ExchangeRecordInfo recordInfo : data) {
            recordInfo.invalidate();
        }
    }

    public void setData(List<ExchangeRecordInfo> data) {
        this.data = data;
    }

}
