/*
 * Wraps a single content item, held in content, on a pageable response. invalidate creates an
 * empty item when absent and normalizes it, and operateData processes the item only if it is
 * present, so neither call order throws on a missing item.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.detail;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

public class VideoContentProtocol extends BaseNextUrlProtocol {
    private ListContInfo content;

    @Override
    public void operateData() {
        super.operateData();
        if (content != null) {
            content.operateData();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (content == null) {
            content = new ListContInfo();
        }
        content.invalidate();
    }

    public ListContInfo getContent() {
        return content;
    }

    public void setContent(ListContInfo content) {
        this.content = content;
    }
}
