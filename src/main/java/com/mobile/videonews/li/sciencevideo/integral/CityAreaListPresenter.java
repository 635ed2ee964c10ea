/*
 * Turns the city-area response into list rows for a three-level province, city and district
 * picker. loadData sends the fixed path on refresh, or nextUrl when one is set, to loadCityAreas.
 * The callback of loadCityAreas passes the result to buildCityAreaItems with province index -1, so
 * the first list shows provinces. buildCityAreaItems keeps the response in cityAreaList and adds a
 * header row carrying the whole data and the three indices. It then adds one row per name at the
 * first level whose index is -1 and hands the rows to onDataLoaded.
 */
package com.mobile.videonews.li.sciencevideo.integral;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CitysAreaListInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ProvinceAreaListInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.CityAreaListProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class CityAreaListPresenter extends BaseListView {
    /**
     * Last response given to buildCityAreaItems; null until the first one arrives.
     */
    private CityAreaListProtocol cityAreaList;

    public CityAreaListProtocol getCityAreaList() {
        return cityAreaList;
    }

    @Override
    public BaseProtocol createProtocol(Class classname) {
        return null;
    }

    public CityAreaListPresenter(Context context, BaseView baseView) {
        super(context, baseView);
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        if (isRefresh) {
            loadCityAreas("/integral/address/getCityArea");
        } else {
            // On load-more with no next URL nothing is requested; TextUtils.isEmpty treats null
            // and the empty string alike.
            if (TextUtils.isEmpty(nextUrl)) {
                return;
            } else {
                loadCityAreas(nextUrl);
            }
        }
    }

    /**
     * The indices pick the current path, and -1 marks the level still open. When indexCity is -1,
     * indexProvince must be a valid index into getData(). When indexArea is -1, indexProvince and
     * indexCity must both be valid, or get() throws. Example: (2, -1, 0) lists the city names of
     * the province at index 2, and (2, 4, -1) lists the districts of that province's fifth city.
     * With null or empty data the list stays empty and no header is added.
     */
    public void buildCityAreaItems(CityAreaListProtocol cityAreaListProtocol, int indexProvince, int indexCity, int indexArea) {
        cityAreaList = cityAreaListProtocol;
        List<Object> listData = new ArrayList<>();
        if (cityAreaListProtocol.getData() != null && cityAreaListProtocol.getData().size() != 0) {
            // selection header card
            ItemDataBean headData = new ItemDataBean();
            headData.setCardType(101);
            headData.setData(cityAreaListProtocol.getData());
            headData.setProvince(indexProvince);
            headData.setCity(indexCity);
            headData.setDistrict(indexArea);
            listData.add(headData);

            // -1 marks the level still to be chosen: provinces, then cities, then districts
            if (-1 == indexProvince) {
                for (int indexItem1 = 0; indexItem1 < cityAreaListProtocol.getData().size(); indexItem1++) {
                    ProvinceAreaListInfo province = cityAreaListProtocol.getData().get(indexItem1);
                    // Null provinces are skipped, so row positions need not match indices into
                    // getData() when a null entry is present.
                    if (province != null) {
                        ItemDataBean areaInfo = new ItemDataBean();
                        areaInfo.setCardType(201);
                        // Every row carries the same three indices as the header, whichever level
                        // it lists.
                        areaInfo.setProvince(indexProvince);
                        areaInfo.setCity(indexCity);
                        areaInfo.setDistrict(indexArea);
                        areaInfo.setData(province.getProvinceName());
                        listData.add(areaInfo);
                    }
                }
            } else if (-1 == indexCity) {
                ProvinceAreaListInfo province = cityAreaListProtocol.getData().get(indexProvince);
                if (province != null && province.getCitys() != null && province.getCitys().size() != 0) {
                    for (int indexCitys = 0; indexCitys < province.getCitys().size(); indexCitys++) {
                        ItemDataBean areaInfo = new ItemDataBean();
                        areaInfo.setCardType(201);
                        areaInfo.setData(province.getCitys().get(indexCitys).getCityName());
                        areaInfo.setProvince(indexProvince);
                        areaInfo.setCity(indexCity);
                        areaInfo.setDistrict(indexArea);
                        listData.add(areaInfo);
                    }
                }
            } else if (-1 == indexArea) {
                CitysAreaListInfo city = cityAreaListProtocol.getData().get(indexProvince).getCitys().get(indexCity);
                if (city != null && city.getAreas() != null && city.getAreas().size() != 0) {
                    for (int indexArea2 = 0; indexArea2 < city.getAreas().size(); indexArea2++) {
                        ItemDataBean areaInfo = new ItemDataBean();
                        areaInfo.setCardType(201);
                        // District entries are stored as getAreas() returns them, not as a name
                        // read from an object.
                        areaInfo.setData(city.getAreas().get(indexArea2));
                        areaInfo.setProvince(indexProvince);
                        areaInfo.setCity(indexCity);
                        areaInfo.setDistrict(indexArea);
                        listData.add(areaInfo);
                    }
                }
            }
        }
        // Called even when no rows were built, so the view receives an empty list.
        onDataLoaded(listData, false);
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    private void loadCityAreas(String url) {
        cancelRequests();
        ApiRequests.getCityAreaList(url, new ResultCallback<CityAreaListProtocol>() {
            @Override
            public void onResult(CityAreaListProtocol result) {
                // Every response starts the picker at the province level; the 0s for city and
                // district are never read while the province index is -1, because that check comes
                // first.
                buildCityAreaItems(result, -1, 0, 0);
            }

            @Override
            public void onError(String code, String errorMsg) {
                onLoadError(code, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
