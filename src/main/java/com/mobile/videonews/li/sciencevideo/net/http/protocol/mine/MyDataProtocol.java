/*
 * Wraps a single MyDataInfo and forwards both invalidate and operateData to it after the parent's
 * own step.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.MyDataInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 我的数据返回体
 */
public class MyDataProtocol extends BaseProtocol {

    private MyDataInfo data;


    public MyDataInfo getData() {
        return data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // A missing data object stays null here, unlike protocols that create an empty one, so
        // callers of getData must check for null.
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

    public void setData(MyDataInfo data) {
        this.data = data;
    }

}
