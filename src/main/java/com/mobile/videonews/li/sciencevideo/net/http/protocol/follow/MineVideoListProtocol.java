/*
 * Carries a page of content items for a video list. invalidate turns a null list into an empty one
 * and normalizes each item, and operateData then processes every item by index.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.follow;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class MineVideoListProtocol extends BaseNextUrlProtocol {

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
        for (ListContInfo info : data) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // data.size() throws on a null list, so this depends on invalidate having replaced it; an
        // empty list simply skips the loop.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).operateData();
        }
    }
}
