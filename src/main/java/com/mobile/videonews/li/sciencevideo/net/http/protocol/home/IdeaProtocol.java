/*
 * Wraps a response that carries a main content list, pinned content, users, collections, a follow
 * flag and five single info objects. invalidate turns every null list or object into an empty
 * default and every null or empty follow flag into "", then cascades invalidate into each element.
 * operateData then cascades operateData into the same lists and objects without any null checks,
 * so invalidate has to run first. After invalidate every getter returns a non-null value unless a
 * setter later stores null.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.home;

import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.TagInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页http协议解析类
 */
public class IdeaProtocol extends BaseNextUrlProtocol {

    private List<ListContInfo> data;

    private List<CollectionInfo> collectionList;

    private List<ListContInfo> topContList;

    private List<UserInfo> userList;

    private String hasFollowUser;

    private TabSelectInfo objectWrap;
    private UserInfo userInfo;
    private TagInfo tagInfo;
    private TopicInfo topicInfo;
    private CollectionInfo collectionInfo;

    public CollectionInfo getCollectionInfo() {
        return collectionInfo;
    }

    public List<CollectionInfo> getCollectionList() {
        return collectionList;
    }

    public List<ListContInfo> getData() {
        return data;
    }

    public String getHasFollowUser() {
        return hasFollowUser;
    }

    public TabSelectInfo getObjectWrap() {
        return objectWrap;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public List<ListContInfo> getTopContList() {
        return topContList;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    @Override
    public void invalidate() {
        // The base class runs first, then each field is defaulted and invalidated in turn; the
        // fields don't share any state here.
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (ListContInfo contInfo : data) {
            contInfo.invalidate();
        }
        if(topContList == null){
            topContList = new ArrayList<>();
        }
        for (ListContInfo contInfo : topContList) {
            contInfo.invalidate();
        }
        if(userList == null){
            userList = new ArrayList<>();
        }
        for (UserInfo userInfo : userList) {
            userInfo.invalidate();
        }
        if(collectionList == null){
            collectionList = new ArrayList<>();
        }
        // The loop variable named userInfo is a CollectionInfo and hides the userInfo field only
        // inside this loop.
        for (CollectionInfo userInfo : collectionList) {
            userInfo.invalidate();
        }
        // TextUtils.isEmpty is true for both null and "", so only a null value actually changes;
        // any non-empty flag is kept as parsed.
        if(TextUtils.isEmpty(hasFollowUser)){
            hasFollowUser = "";
        }
        // Each single object is created empty when absent and then invalidated whether it is new
        // or parsed, so its own fields get their defaults too.
        if(objectWrap == null){
            objectWrap = new TabSelectInfo();
        }
        objectWrap.invalidate();
        if(userInfo == null){
            userInfo = new UserInfo();
        }
        userInfo.invalidate();
        if(tagInfo == null){
            tagInfo = new TagInfo();
        }
        tagInfo.invalidate();
        if(topicInfo == null){
            topicInfo = new TopicInfo();
        }
        topicInfo.invalidate();
        if(collectionInfo == null){
            collectionInfo = new CollectionInfo();
        }
        collectionInfo.invalidate();
    }


    @Override
    public void operateData() {
        super.operateData();
        // Lists are walked unchecked: if invalidate has not run and the response lacked data,
        // topContList, userList or collectionList, this throws NullPointerException.
        for (ListContInfo contInfo : data) {
            contInfo.operateData();
        }
        for (ListContInfo contInfo : topContList) {
            contInfo.operateData();
        }
        for (UserInfo userInfo : userList) {
            userInfo.operateData();
        }
        for (CollectionInfo userInfo : collectionList) {
            userInfo.operateData();
        }
        // The single objects are also dereferenced directly and depend on invalidate having
        // created them; here objectWrap comes last, while invalidate handles it first.
        userInfo.operateData();
        tagInfo.operateData();
        topicInfo.operateData();
        collectionInfo.operateData();
        objectWrap.operateData();
    }

    /**
     * Setters store the given reference as is; a null stored after invalidate stays null until
     * invalidate runs again, and operateData would then fail on it.
     */
    public void setCollectionInfo(CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public void setCollectionList(List<CollectionInfo> collectionList) {
        this.collectionList = collectionList;
    }

    public void setData(List<ListContInfo> data) {
        this.data = data;
    }

    public void setHasFollowUser(String hasFollowUser) {
        this.hasFollowUser = hasFollowUser;
    }

    public void setObjectWrap(TabSelectInfo objectWrap) {
        this.objectWrap = objectWrap;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public void setTopContList(List<ListContInfo> topContList) {
        this.topContList = topContList;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }
}
