/*
 * Holds one province name and its list of city entries. invalidate turns a null or empty name into
 * "" and a null list into an empty one, then invalidates each city; operateData does not pass
 * anything down to the cities.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAreaListInfo extends BaseLogProtocol {
    /**
     * The initializer only covers objects built through the constructor; invalidate applies the
     * same "" default when the field is null.
     */
    private String provinceName = "";
    private List<CitysAreaListInfo> citys;

    public List<CitysAreaListInfo> getCitys() {
        return citys;
    }

    public String getProvinceName() {
        return provinceName;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(provinceName)) {
            provinceName = "";
        }
        // After this, getCitys never returns null until setCitys stores a null.
        if (null == citys) {
            citys = new ArrayList<>();
        }
        for (CitysAreaListInfo item : citys) {
            item.invalidate();
        }
    }

    @Override
    public void operateData() {
        // Delegates to the base class only; the city entries get no operateData call from here.
        super.operateData();
    }

    public void setCitys(List<CitysAreaListInfo> citys) {
        this.citys = citys;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
