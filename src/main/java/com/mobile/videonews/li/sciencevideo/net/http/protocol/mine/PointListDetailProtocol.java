/*
 * Holds a page of PointDetailInfo entries, with invalidate replacing a null list by an empty one
 * and then invalidating each entry.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointDetailInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class PointListDetailProtocol extends BaseNextUrlProtocol {

    private List<PointDetailInfo> data;

    public List<PointDetailInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Without this the loop below would throw on a response that carries no list.
        if (null == data) {
            data = new ArrayList<>();
        }
        for (PointDetailInfo detailInfo : data) {
            detailInfo.invalidate();
        }
    }

    public void setData(List<PointDetailInfo> data) {
        this.data = data;
    }

}
