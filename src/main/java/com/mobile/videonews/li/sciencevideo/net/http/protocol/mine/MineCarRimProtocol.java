/*
 * Holds a paged list of MineRimInfo entries; invalidate defaults it to an empty list and
 * invalidates each one, and operateData is left to the base class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.MineRimInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class MineCarRimProtocol extends BaseNextUrlProtocol {

    private List<MineRimInfo> data;


    public List<MineRimInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (MineRimInfo mineRimInfo : data) {
            mineRimInfo.invalidate();
        }
    }


    public void setData(List<MineRimInfo> data) {
        this.data = data;
    }
}
