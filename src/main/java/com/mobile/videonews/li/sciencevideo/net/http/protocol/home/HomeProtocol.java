/*
 * Holds a paged list of HomeInfo items from a response and passes both lifecycle calls down to
 * each item. invalidate must run before operateData, because invalidate is what replaces a null
 * list with an empty one.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.home;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.HomeInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class HomeProtocol extends BaseNextUrlProtocol {

    private List<HomeInfo> data;


    public List<HomeInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // A missing list becomes an empty one, so the loops below and callers of getData don't
        // meet null.
        if (data == null) {
            data = new ArrayList<>();
        }
        for (HomeInfo contInfo : data) {
            contInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // No null check here; this relies on invalidate having already defaulted data.
        for (HomeInfo homeInfo : data) {
            homeInfo.operateData();
        }
    }

    public void setData(List<HomeInfo> data) {
        this.data = data;
    }
}
