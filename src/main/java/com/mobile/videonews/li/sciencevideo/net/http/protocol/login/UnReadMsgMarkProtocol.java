/*
 * Wraps a single UnReadMsgInfo; invalidate guarantees a non-null, invalidated object, and
 * operateData then relies on that object existing.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.login;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UnReadMsgInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class UnReadMsgMarkProtocol extends BaseProtocol {

    private UnReadMsgInfo data;

    public UnReadMsgInfo getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new UnReadMsgInfo();
        }
        data.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        // No null check: if invalidate has not run and no data was set, this throws
        // NullPointerException.
        data.operateData();
    }

    public void setData(UnReadMsgInfo data) {
        this.data = data;
    }


}
