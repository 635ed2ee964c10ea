/*
 * Carries a page of content items with an optional topic record. invalidate ensures a non-null
 * list and normalizes each item and any topic, then operateData processes them in the same order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.detail;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class TopicContListProtocol extends BaseNextUrlProtocol {
    private List<ListContInfo> data;
    private TopicInfo topicInfo;

    @Override
    public void operateData() {
        super.operateData();
        // There is no null check here, and a null list only becomes empty through invalidate, so
        // that call must come first.
        for (ListContInfo list : data) {
            list.operateData();
        }
        if (topicInfo != null) {
            topicInfo.operateData();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (ListContInfo list : data) {
            list.invalidate();
        }
        // A null topic stays null after invalidate, so getTopicInfo may still return null.
        if (topicInfo != null) {
            topicInfo.invalidate();
        }
    }

    public List<ListContInfo> getData() {
        return data;
    }

    public void setData(List<ListContInfo> data) {
        this.data = data;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }
}
