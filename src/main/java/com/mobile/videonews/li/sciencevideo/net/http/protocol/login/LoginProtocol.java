/*
 * Wraps the UserInfo returned by a login request and forwards invalidate and operateData to it
 * whenever it is present.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.login;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class LoginProtocol extends BaseProtocol {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Unlike most protocols here, a missing user is not replaced by an empty one, so getData
        // can still return null after invalidate, and callers must check.
        if (null != data) {
            data.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (null != data) {
            data.operateData();
        }
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
