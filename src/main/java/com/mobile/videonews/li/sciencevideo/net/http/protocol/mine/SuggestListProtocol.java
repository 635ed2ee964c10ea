/*
 * Holds a page of SuggestInfo entries; invalidate swaps a null list for an empty one and
 * invalidates each entry, leaving operateData as inherited.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.SuggestInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class SuggestListProtocol extends BaseNextUrlProtocol {

    private List<SuggestInfo> data;



    public List<SuggestInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (null == data) {
            data = new ArrayList<>();
        }
        // Each entry must be non-null, since invalidate is called on it directly.
        for (SuggestInfo suggestInfo : data) {
            suggestInfo.invalidate();
        }
    }


    public void setData(List<SuggestInfo> data) {
        this.data = data;
    }
}
