/*
 * Carries a page of content items with an optional user record. invalidate ensures a non-null list
 * and normalizes each item and a present user, and operateData processes them in that same order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.follow;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class UserContsProtocol extends BaseNextUrlProtocol {
    private List<ListContInfo> data;
    private UserInfo userInfo;

    public List<ListContInfo> getData() {
        return data;
    }

    public void setData(List<ListContInfo> data) {
        this.data = data;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (ListContInfo info : data) {
            info.invalidate();
        }
        // A missing user is not created, so getUserInfo may return null even after invalidate.
        if (userInfo != null) {
            userInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Requires the non-null list that invalidate provides; the user is guarded separately
        // below.
        for (ListContInfo info : data) {
            info.operateData();
        }
        if (userInfo != null) {
            userInfo.operateData();
        }
    }
}
