/*
 * Holds a paged list of ListContInfo items and forwards invalidate and operateData to each one in
 * list order. invalidate turns a null list into an empty one, and operateData depends on that, so
 * the two must be called in that order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.home;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页新接口
 */
public class HomeProtocolV2 extends BaseNextUrlProtocol {

    private List<ListContInfo> data;


    public List<ListContInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (ListContInfo listInfo : data) {
            listInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Iterates without a null check, so calling this before invalidate on a response with no
        // data throws NullPointerException.
        for (ListContInfo listInfo : data) {
            listInfo.operateData();
        }
    }

    public void setData(List<ListContInfo> data) {
        this.data = data;
    }
}
