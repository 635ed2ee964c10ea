/*
 * Searches for places around a coordinate through the Baidu map search SDK and reports the POI
 * list to a caller's callback. searchPoi chooses the route: an empty keyword triggers a reverse
 * geocode whose POI list is returned, and any other keyword runs a paged nearby search within
 * SEARCH_RADIUS meters. Each route destroys and recreates its own search object before starting,
 * and its listener destroys that object when the result arrives. Both listeners read the callback
 * and keyword left by the latest call. reverseGeocode separately turns a coordinate into an
 * address string for an AddressCallback.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.mobile.videonews.li.sdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理搜索辅助类
 */
public class GeoSearchHelper {
    private String tag = GeoSearchHelper.class.getSimpleName();

    /**
     * Created lazily in the synchronized getInstance, so every caller shares the same search
     * objects and the same pending callback.
     */
    private static GeoSearchHelper instance;

    private Context context;

    private GeoCoder geoCoder;
    private PoiSearch poiSearch;

    /**
     * Set by every searchPoi call and read when a result arrives. If a second search starts before
     * the first returns, the first result is reported to the second callback with the second
     * keyword.
     */
    private PoiResultCallback callback;
    private String keyword;

    // 一次只搜集 1km 范围的信息
    private static final int SEARCH_RADIUS = 1000;

    public static synchronized GeoSearchHelper getInstance() {
        if (instance == null) {
            instance = new GeoSearchHelper();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Destroys the coder and nulls the field, so calling it twice, or before any search, does
     * nothing.
     */
    public void destroyGeoCoder() {
        if (geoCoder != null) {
            // IMPORTANT, release memory
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    public void destroyPoiSearch() {
        if (poiSearch != null) {
            // IMPORTANT, release memory
            poiSearch.destroy();
            poiSearch = null;
        }
    }

    /**
     * A null keyword with page 0 sends searchPoi down the reverse-geocode route.
     */
    public void searchNearby(LocationHelper.LocationInfo locationInfo, PoiResultCallback callback) {
        searchPoi(null, 0, locationInfo, callback);
    }

    /**
     * keyword为空，根据位置信息搜周边兴趣点
     */
    public void searchPoi(String keyword, int pageNum, LocationHelper.LocationInfo locationInfo, PoiResultCallback callback) {
        this.callback = callback;
        this.keyword = keyword;
        // TextUtils.isEmpty treats null and "" alike, so both take this path, where pageNum is
        // ignored.
        if (TextUtils.isEmpty(keyword)) {
            // 仅周边搜索
            destroyGeoCoder();
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(geoListener);
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            // LocationInfo stores latitude and longitude as separate fields. LatLng takes latitude
            // first.
            reverseGeoCodeOption.location(new LatLng(locationInfo.latitude, locationInfo.longitude));
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        } else {
            destroyPoiSearch();
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(poiListener);
            PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
            poiNearbySearchOption.location(new LatLng(locationInfo.latitude, locationInfo.longitude));
            poiNearbySearchOption.keyword(keyword);
            poiNearbySearchOption.radius(SEARCH_RADIUS);
            // The listener destroys the search after each result, so every further page needs a
            // new searchPoi call with the next pageNum.
            poiNearbySearchOption.pageNum(pageNum);
            poiSearch.searchNearby(poiNearbySearchOption);
        }
    }

    public void release() {
        destroyGeoCoder();
        destroyPoiSearch();
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            // Destroyed before the result is inspected, so the object is freed on every outcome,
            // including a null result.
            destroyPoiSearch();
            //获取POI检索结果
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                if (callback != null) {
                    callback.onPoiResult(keyword, new ArrayList<>());
                }
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                    for (PoiInfo poi : result.getAllPoi()) {
                        Logger.debug(tag, "videoLocation = " + poi.name);
                    }
                    if (callback != null) {
                        callback.onPoiResult(keyword, result.getAllPoi());
                    }
                } else {
                    if (callback != null) {
                        callback.onPoiResult(keyword, new ArrayList<>());
                    }
                }
            } else {
                if (callback != null) {
                    callback.onPoiResult(keyword, new ArrayList<>());
                }
            }
        }

        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult == null || geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // 地理编码：地址-》点
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // 反地理编码：点-》地址
            destroyGeoCoder();
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //详情检索失败
                if (callback != null) {
                    callback.onPoiResult(keyword, new ArrayList<>());
                }
                return;
            }
            if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                    for (PoiInfo poi : reverseGeoCodeResult.getPoiList()) {
                        Logger.debug(tag, "videoLocation = " + poi.name);
                    }
                    if (callback != null) {
                        callback.onPoiResult(keyword, reverseGeoCodeResult.getPoiList());
                    }
                } else {
                    if (callback != null) {
                        callback.onPoiResult(keyword, new ArrayList<>());
                    }
                }
            } else {
                if (callback != null) {
                    callback.onPoiResult(keyword, new ArrayList<>());
                }
            }
        }
    };

    /**
     * Receives the keyword the search started with (null when it came from searchNearby) and a POI
     * list that is empty rather than null when nothing is found.
     */
    public interface PoiResultCallback {
        void onPoiResult(String keyword, List<PoiInfo> pois);
    }

    public interface AddressCallback {
        void onSuccess(String result);
    }






    /**
     * 给定返回来的经  纬度  在只能通过回调函数返回 获得地址信息
     */
    public void reverseGeocode(double x, double y, AddressCallback addressCallback) {

        // Shares the geoCoder field with searchPoi, so it replaces any coder in use there. This
        // listener does not destroy the coder, which is left to release or the next search.
        destroyGeoCoder();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // 地理编码：地址-》点
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The result starts with "x,y". On success with address detail it appends a bar
                // and four comma-joined parts, keeping empty parts as "": parts C, P and T with no
                // district at x=116.0, y=40.0 give "116.0,40.0|C,P,T,".
                String address = "";
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {

                    // A successful result without address detail falls back to the bare
                    // coordinates.
                    if (reverseGeoCodeResult.getAddressDetail() == null) {
                        addressCallback.onSuccess("" + x + "," + y);
                        return;
                    }
                    String country = TextUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().countryName) ? "" : reverseGeoCodeResult.getAddressDetail().countryName;
                    String province = TextUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().province) ? "" : reverseGeoCodeResult.getAddressDetail().province;
                    String city = TextUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().city) ? "" : reverseGeoCodeResult.getAddressDetail().city;
                    String district = TextUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().district) ? "" : reverseGeoCodeResult.getAddressDetail().district;
                    address = country + "," + province + "," + city + "," + district;

                    addressCallback.onSuccess("" + x + "," + y + "|" + address);
                    return;
                }
                // 反地理编码失败时只返回经纬度
                if (addressCallback != null) {
                    addressCallback.onSuccess("" + x + "," + y);
                }
            }
        });
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        // x is used as longitude and y as latitude, because LatLng takes latitude first.
        reverseGeoCodeOption.location(new LatLng(y, x));
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

}
