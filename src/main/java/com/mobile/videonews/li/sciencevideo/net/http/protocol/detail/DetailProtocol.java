/*
 * Wraps a single content item for a detail response. invalidate guarantees the item exists and is
 * normalized, and operateData copies the response's request id onto it before processing it.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.detail;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class DetailProtocol extends BaseProtocol {
    private ListContInfo data;

    @Override
    public void operateData() {
        super.operateData();
        // Dereferences data without a check, so it relies on invalidate having run first.
        data.setReqId(getReqId());
        data.operateData();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ListContInfo();
        }
        data.invalidate();
    }

    public ListContInfo getData() {
        return data;
    }

    public void setData(ListContInfo data) {
        this.data = data;
    }
}
