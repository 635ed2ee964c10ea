/*
 * Chained request that PoiSearch reads; radius starts at 1000 metres and pageNum at 0.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu map search's nearby-search request (a map service, not rebuilt).
 */
public class PoiNearbySearchOption {
    String keyword;
    LatLng location;
    int radius = 1000;
    int pageNum;

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
