/*
 * Bundles a topic, a hot content list and a user list from a search response. invalidate replaces
 * each missing member with an empty object or list, then invalidates every element of both lists.
 * operateData passes the call down to the topic and to every element of both lists. operateData
 * does not null-check the lists, so invalidate must run before it.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.serach;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchNorInfo  extends BaseProtocol {

    private TopicInfo topicInfo;
    private List<ListContInfo> hotList;
    private List<UserInfo> userList;

    public List<ListContInfo> getHotList() {
        return hotList;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public void setHotList(List<ListContInfo> hotList) {
        this.hotList = hotList;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // After this block topicInfo is never null, so the null check in operateData only matters
        // if operateData runs before invalidate.
        if(topicInfo == null){
            topicInfo = new TopicInfo();
        }
        if(hotList == null){
            hotList = new ArrayList<>();
        }
        for(ListContInfo listContInfo:hotList){
            listContInfo.invalidate();
        }
        if(userList == null){
            userList = new ArrayList<>();
        }
        for(UserInfo userInfo:userList){
            userInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if(topicInfo != null){
            this.topicInfo.operateData();
        }
        // If invalidate has not run yet, hotList may still be null and this loop throws a
        // NullPointerException.
        for(ListContInfo listContInfo:hotList){
            listContInfo.operateData();
        }
        for(UserInfo userInfo:userList){
            userInfo.operateData();
        }
    }
}
