/*
 * Carries a page of content items together with an optional car community record. invalidate turns
 * a null list into an empty one and normalizes each item, plus the community if present, and
 * operateData then processes them in the same order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.detail;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CarCommunityInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class CarContListProtocol extends BaseNextUrlProtocol {
    private List<ListContInfo> data;
    private CarCommunityInfo carCommunity;

    @Override
    public void operateData() {
        super.operateData();
        // Iterates data directly, which throws if the list is still null, so invalidate must come
        // before this step.
        for (ListContInfo ListContInfo : data) {
            ListContInfo.operateData();
        }
        if (carCommunity != null) {
            carCommunity.operateData();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (ListContInfo ListContInfo : data) {
            ListContInfo.invalidate();
        }
        // A missing community is left null rather than created, so callers of getCarCommunity must
        // still check for null.
        if (carCommunity != null) {
            carCommunity.invalidate();
        }
    }

    public List<ListContInfo> getData() {
        return data;
    }

    public void setData(List<ListContInfo> data) {
        this.data = data;
    }

    public CarCommunityInfo getCarCommunity() {
        return carCommunity;
    }

    public void setCarCommunity(CarCommunityInfo carCommunity) {
        this.carCommunity = carCommunity;
    }
}
