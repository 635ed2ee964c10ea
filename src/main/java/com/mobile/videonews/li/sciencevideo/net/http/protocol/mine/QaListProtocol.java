/*
 * Holds a list of QaInfo entries; invalidate makes sure the list is non-null and invalidates each
 * entry in order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.QaInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class QaListProtocol extends BaseProtocol {

    private List<QaInfo> qaList;

    public List<QaInfo> getQaList() {
        return qaList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // An empty list stands in for a missing one, so getQaList returns non-null once invalidate
        // has run, unless setQaList later stores null.
        if (null == qaList) {
            this.qaList = new ArrayList<>();
        }
        for(QaInfo qaInfo : qaList){
            qaInfo.invalidate();
        }
    }

    public void setQaList(List<QaInfo> qaList) {
        this.qaList = qaList;
    }

}
