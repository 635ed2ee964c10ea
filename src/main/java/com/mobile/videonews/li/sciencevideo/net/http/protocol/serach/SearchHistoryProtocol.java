/*
 * Holds a list of search history keyword strings from a response. invalidate only guarantees that
 * keys is non-null, replacing a missing list with an empty one. operateData adds nothing beyond
 * the base class step.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.serach;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryProtocol extends BaseProtocol {

    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (keys == null) {
            keys = new ArrayList<String>();
        }
        for (String temp : keys) {
            if (TextUtils.isEmpty(temp)) {
            }
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }
}
