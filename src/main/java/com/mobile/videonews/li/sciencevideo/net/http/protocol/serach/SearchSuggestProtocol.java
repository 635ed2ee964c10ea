/*
 * Holds a list of suggestion strings from a response. invalidate only ensures suggestList is
 * non-null, so callers can iterate it without a null check once it has run. operateData adds
 * nothing beyond the base class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.serach;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestProtocol extends BaseProtocol {

    private List<String> suggestList;

    public List<String> getSuggestList() {
        return suggestList;
    }

    public void setSuggestList(List<String> suggestList) {
        this.suggestList = suggestList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (suggestList == null) {
            suggestList = new ArrayList<>();
        }
        for (String temp : suggestList) {

        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }
}
