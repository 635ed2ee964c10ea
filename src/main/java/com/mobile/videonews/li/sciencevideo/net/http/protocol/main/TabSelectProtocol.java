/*
 * Holds a paged list of TabSelectInfo entries, defaults it to an empty list in invalidate and
 * cascades both lifecycle calls to each entry in list order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.main;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class TabSelectProtocol extends BaseNextUrlProtocol {

    private List<TabSelectInfo> data;


    public List<TabSelectInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (TabSelectInfo tabSelectInfo : data) {
            tabSelectInfo.invalidate();
        }
    }


    @Override
    public void operateData() {
        super.operateData();
        // Depends on invalidate having already run, because data is not null-checked here.
        for (TabSelectInfo tabSelectInfo : data) {
            tabSelectInfo.operateData();
        }
    }


    public void setData(List<TabSelectInfo> data) {
        this.data = data;
    }
}
