/*
 * Wraps one LoadingInfo from a response: invalidate creates an empty one when it is absent and
 * invalidates it, and operateData passes through only when data is present.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.loading;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.LoadingInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class LoadingProtocol extends BaseProtocol {

    private LoadingInfo data;

    public LoadingInfo getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (null == data) {
            data = new LoadingInfo();
        }
        data.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        // This null check lets operateData be called safely even if invalidate has not run yet.
        if (null != data) {
            data.operateData();
        }
    }

    public void setData(LoadingInfo data) {
        this.data = data;
    }
}
