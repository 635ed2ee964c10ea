/*
 * Carries a page of user records. invalidate turns a null list into an empty one and normalizes
 * each record, after which operateData processes each record by index.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.follow;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class UserInfoListProtocol extends BaseNextUrlProtocol {
    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }

    public void setData(List<UserInfo> data) {
        this.data = data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (UserInfo info : data) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Depends on invalidate having run, since a null list fails at data.size(); with no
        // records the loop does nothing.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).operateData();
        }
    }
}
