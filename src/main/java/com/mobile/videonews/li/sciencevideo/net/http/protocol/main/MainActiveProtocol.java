/*
 * Holds a paged list of ModuleActivityInfo entries together with a separate list of top users.
 * invalidate replaces either list with an empty one when it is null, then invalidates every
 * element of both lists. operateData then walks both lists without null checks, so it has to
 * follow invalidate.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.main;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ModuleActivityInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class MainActiveProtocol extends BaseNextUrlProtocol {
    private List<ModuleActivityInfo> data;

    private List<UserInfo> topUserList;


    public List<ModuleActivityInfo> getData() {
        return data;
    }

    public List<UserInfo> getTopUserList() {
        return topUserList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Each list is defaulted on its own, so a response that carries only one of them still
        // yields two usable lists, e.g. three activities and zero top users.
        if (data == null) {
            data = new ArrayList<>();
        }
        for (ModuleActivityInfo moduleActivityInfo : data) {
            moduleActivityInfo.invalidate();
        }
        if(topUserList == null){
            topUserList = new ArrayList<>();
        }
        for (UserInfo userInfo : topUserList) {
            userInfo.invalidate();
        }
    }


    @Override
    public void operateData() {
        super.operateData();
        // data is processed first and topUserList second, the same order that invalidate uses.
        for (ModuleActivityInfo moduleActivityInfo : data) {
            moduleActivityInfo.operateData();
        }
        for (UserInfo userInfo : topUserList) {
            userInfo.operateData();
        }
    }

    public void setData(List<ModuleActivityInfo> data) {
        this.data = data;
    }

    public void setTopUserList(List<UserInfo> topUserList) {
        this.topUserList = topUserList;
    }
}
