/*
 * Wraps one content item from a response. invalidate ensures the item exists and is normalized.
 * operateData stamps this protocol's request id onto the item before running the item's
 * operateData, so invalidate must come first or data may be null.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.upload;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class IdeailCommitProtocol extends BaseProtocol {

    private ListContInfo data;

    public ListContInfo getData() {
        return data;
    }

    public void setData(ListContInfo data) {
        this.data = data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ListContInfo();
        }
        data.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        data.setReqId(getReqId());
        data.operateData();
    }
}
