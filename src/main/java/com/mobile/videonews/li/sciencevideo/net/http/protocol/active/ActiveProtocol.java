/*
 * Response whose payload is a DeviceInfoVO. invalidate ensures a payload exists and invalidates it
 * in turn, and operateData forwards to it after the base class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.active;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.DeviceInfoVO;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * @ClassName ActiveProtocol
 * @Description 激活返回对象
 */
public class ActiveProtocol extends BaseProtocol{
    /**
     * 返回的对象
     */
    private  DeviceInfoVO data;

    public DeviceInfoVO getData() {
        return data;
    }

    public void setData( DeviceInfoVO data) {
        this.data = data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data==null){
            this.data=new DeviceInfoVO();
        }
        // Also called on a freshly created object, so the nested invalidate runs either way.
        data.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        // The local BaseLogProtocol view shadows the field; the null check covers calls made
        // before invalidate.
        BaseLogProtocol data = this.data;
        if (data != null) {
            data.operateData();
        }
    }
}
