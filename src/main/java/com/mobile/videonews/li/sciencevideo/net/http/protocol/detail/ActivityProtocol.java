/*
 * Wraps one activity module payload on a pageable response. invalidate creates it when absent and
 * normalizes it, and operateData forwards to it only when present, so neither call order throws on
 * a missing payload.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.detail;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ModuleActivityInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

public class ActivityProtocol extends BaseNextUrlProtocol {
    private ModuleActivityInfo data;

    @Override
    public void operateData() {
        super.operateData();
        if (data != null) {
            data.operateData();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ModuleActivityInfo();
        }
        data.invalidate();
    }

    public ModuleActivityInfo getData() {
        return data;
    }

    public void setData(ModuleActivityInfo data) {
        this.data = data;
    }
}
