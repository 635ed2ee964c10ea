/*
 * Carries a pageable list of content items on top of the next-url base class. invalidate makes
 * data non-null and invalidates each item, and operateData then runs operateData on each one.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.serach;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchPageProtocol extends BaseNextUrlProtocol {

    private List<ListContInfo> data;

    public List<ListContInfo> getData() {
        return data;
    }

    public void setData(List<ListContInfo> data) {
        this.data = data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (ListContInfo temp : data) {
            temp.invalidate();
        }
    }


    @Override
    public void operateData() {
        super.operateData();
        // Assumes invalidate already ran; if data were still null, this loop would throw.
        for (ListContInfo temp : data) {
            temp.operateData();
        }
    }

}
