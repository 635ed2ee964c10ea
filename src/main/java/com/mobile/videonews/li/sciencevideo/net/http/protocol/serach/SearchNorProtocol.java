/*
 * Carries a pageable list of content items, with paging handled by the next-url base class.
 * invalidate swaps a missing list for an empty one and invalidates each item. operateData only
 * runs the base class step and does not visit the items.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.serach;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchNorProtocol extends BaseNextUrlProtocol {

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
    }
}
