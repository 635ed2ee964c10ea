/*
 * Holds a paged list of CarStyleInfo entries; invalidate turns a null list into an empty one and
 * invalidates each entry, and operateData is inherited unchanged.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CarStyleInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class CarListProtocol extends BaseNextUrlProtocol {
    private List<CarStyleInfo> data;


    public List<CarStyleInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (CarStyleInfo carStyleInfo : data) {
            carStyleInfo.invalidate();
        }
    }


    public void setData(List<CarStyleInfo> data) {
        this.data = data;
    }
}
