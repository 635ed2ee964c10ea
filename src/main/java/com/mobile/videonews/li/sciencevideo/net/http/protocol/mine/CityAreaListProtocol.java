/*
 * Holds a list of ProvinceAreaListInfo entries and, unlike the list protocols here that extend
 * BaseNextUrlProtocol, extends BaseProtocol. invalidate defaults a null list to an empty one and
 * invalidates each entry.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ProvinceAreaListInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class CityAreaListProtocol extends BaseProtocol {

    private List<ProvinceAreaListInfo> data;

    public List<ProvinceAreaListInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (ProvinceAreaListInfo areaListInfo : data) {
            areaListInfo.invalidate();
        }
    }


    public void setData(List<ProvinceAreaListInfo> data) {
        this.data = data;
    }
}
