/*
 * Wraps one topic record on a pageable response, stored in the field topic and exposed through
 * getTopicInfo and setTagInfo. invalidate creates an empty topic when none arrived, and
 * operateData forwards only to a topic that is present.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.detail;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

public class DetailTopicProtocol extends BaseNextUrlProtocol {

    private TopicInfo topic;

    @Override
    public void operateData() {
        super.operateData();
        if (topic != null) {
            topic.operateData();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (topic == null) {
            topic = new TopicInfo();
        }
        topic.invalidate();
    }

    public TopicInfo getTopicInfo() {
        return topic;
    }

    public void setTagInfo(TopicInfo topicInfo) {
        this.topic = topicInfo;
    }
}
