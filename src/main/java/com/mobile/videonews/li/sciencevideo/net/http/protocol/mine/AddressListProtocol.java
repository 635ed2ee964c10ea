/*
 * Holds a list of AddressInfo entries; invalidate defaults a null list to an empty one and
 * invalidates each entry. operateData is not overridden, so this class never sends operateData to
 * the entries.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.AddressInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class AddressListProtocol extends BaseProtocol {

    private List<AddressInfo> data;

    public List<AddressInfo> getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (AddressInfo addressInfo : data) {
            addressInfo.invalidate();
        }
    }


    public void setData(List<AddressInfo> data) {
        this.data = data;
    }
}
