package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for Baidu map geocoding's listener (a map service, not rebuilt).
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
