/*
 * Common response envelope with result code, message and request id, plus hooks for clean-up after
 * parsing. The uuid field is transient, so neither Gson nor Java serialization of this
 * Serializable class carries it; it is only set through setUuid.
 */
package com.mobile.videonews.li.sdk.net.protocol;

import java.io.Serializable;

/**
 * 接口返回数据的基类，由Gson解析。解析之后依次调用invalidate()和operateData()。
 */
public class BaseProtocol implements Serializable {

    /**
     * 返回码："1"成功，"3"登录失效，其他为错误
     */
    private String resultCode;

    private String resultMsg;

    /** Not parsed: DeviceInfoVO, a data object below it, has a uuid of its own, and Gson takes a name once. */
    private transient String uuid;

    private String reqId;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /**
     * 解析后把缺失的字段补成空值，子类复写
     */
    public void invalidate() {
        // After this runs, getResultCode() and getResultMsg() never return null, so callers can
        // compare them without null checks; an override that skips super loses that guarantee.
        if (resultCode == null) {
            resultCode = "";
        }
        if (resultMsg == null) {
            resultMsg = "";
        }
    }

    /**
     * invalidate之后对数据做进一步处理，子类复写
     */
    public void operateData() {
    }
}
