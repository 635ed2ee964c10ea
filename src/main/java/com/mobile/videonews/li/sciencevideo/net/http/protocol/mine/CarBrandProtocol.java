/*
 * Holds a paged list of CarBrandInfo entries; invalidate replaces a null list with an empty one
 * and invalidates each entry, while operateData comes unchanged from the base class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CarBrandInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class CarBrandProtocol extends BaseNextUrlProtocol {
    private List<CarBrandInfo> data;


    public List<CarBrandInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (CarBrandInfo carBrandInfo : data) {
            carBrandInfo.invalidate();
        }
    }


    public void setData(List<CarBrandInfo> data) {
        this.data = data;
    }
}
