/*
 * Groups a named area with a list of topics and a list of content items. invalidate and
 * operateData each pass their call to every element of both lists. Unlike most sibling models, a
 * null list is left null here, so both methods, and any caller of the list getters, must handle
 * null.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.List;

public class SearchAreaInfo extends BaseLogProtocol {
    private String areaName;
    /**
     * Can be null even after invalidate, because a missing list is not replaced with an empty one.
     */
    private List<TopicInfo> topicList;
    private List<ListContInfo> contList;

    public String getAreaName() {
        return areaName;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public List<TopicInfo> getTopicList() {
        return topicList;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // Only the name is defaulted; the lists below are walked only when present.
        if (TextUtils.isEmpty(areaName)) {
            areaName = "";
        }

        // The guard is needed because invalidate never creates this list.
        if (topicList != null) {
            for (TopicInfo info : topicList) {
                info.invalidate();
            }
        }

        if (contList != null) {
            for (ListContInfo info : contList) {
                info.invalidate();
            }
        }

    }

    @Override
    public void operateData() {
        super.operateData();

        // The same null guard is repeated because operateData cannot rely on invalidate having
        // filled in the lists.
        if (topicList != null) {
            for (TopicInfo info : topicList) {
                info.operateData();
            }
        }

        // Both lists are processed independently, so an empty or null topic list does not skip the
        // content items.
        if (contList != null) {
            for (ListContInfo info : contList) {
                info.operateData();
            }
        }

    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public void setTopicList(List<TopicInfo> topicList) {
        this.topicList = topicList;
    }
}
