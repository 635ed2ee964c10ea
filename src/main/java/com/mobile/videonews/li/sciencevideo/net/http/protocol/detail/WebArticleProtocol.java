/*
 * Wraps one tab selection payload on a pageable response. invalidate creates it when absent and
 * normalizes it, while operateData only runs the base step and passes nothing down to the payload.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.detail;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

public class WebArticleProtocol extends BaseNextUrlProtocol {
    private TabSelectInfo data;

    @Override
    public void operateData() {
        super.operateData();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new TabSelectInfo();
        }
        data.invalidate();
    }

    public TabSelectInfo getData() {
        return data;
    }

    public void setData(TabSelectInfo data) {
        this.data = data;
    }
}
