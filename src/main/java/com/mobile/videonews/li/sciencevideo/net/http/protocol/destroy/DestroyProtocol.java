/*
 * Wraps a single DestroyInfo payload. invalidate makes sure the payload exists and normalizes it,
 * while operateData only runs the base step and never reaches the payload.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.destroy;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class DestroyProtocol extends BaseProtocol {
    private DestroyInfo data;

    @Override
    public void operateData() {
        super.operateData();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new DestroyInfo();
        }
        data.invalidate();
    }

    public DestroyInfo getData() {
        return data;
    }

    public void setData(DestroyInfo data) {
        this.data = data;
    }
}
