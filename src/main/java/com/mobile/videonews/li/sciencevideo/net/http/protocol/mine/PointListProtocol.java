/*
 * Wraps a single PointInfo and forwards invalidate to it; operateData is inherited without change.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class PointListProtocol extends BaseProtocol {

    private PointInfo data;

    public PointInfo getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // A missing PointInfo is left null, so getData may return null.
        if (null != data)
            data.invalidate();
    }

    public void setData(PointInfo data) {
        this.data = data;
    }
}
