/*
 * Wraps a single NoticeInfo, passing invalidate and operateData on to it after the parent's own
 * step.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.NoticeInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 公告通告
 */
public class NoticeProtocol extends BaseProtocol {

    private NoticeInfo data;

    public NoticeInfo getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Nothing is created when data is absent, so getData can still return null after both
        // invalidate and operateData.
        if (null != data) {
            data.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (null != data) {
            data.operateData();
        }

    }

    public void setData(NoticeInfo data) {
        this.data = data;
    }

}
