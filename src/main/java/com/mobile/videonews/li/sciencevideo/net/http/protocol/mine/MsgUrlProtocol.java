/*
 * Wraps a page of MsgInfo messages with a total record count; invalidate defaults the count and
 * the list and invalidates each message, and operateData passes its call on to each message.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class MsgUrlProtocol extends BaseNextUrlProtocol{

    private String recordTotal;

    private List<MsgInfo> msgList;


    public List<MsgInfo> getMsgList() {
        return msgList;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    public void invalidate() {
        super.invalidate();
        // The total defaults to "0" rather than "", so a missing count can still be read as a
        // number.
        if(TextUtils.isEmpty(recordTotal))
            recordTotal = "0";
        if (null == msgList) {
            msgList = new ArrayList<>();
        }
        for(MsgInfo msgInfo : msgList){
            msgInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        // Skips the parent and iterates msgList with no null check, so invalidate must run first.
        for(MsgInfo msgInfo : msgList){
            msgInfo.operateData();
        }
    }

    public void setMsgList(List<MsgInfo> msgList) {
        this.msgList = msgList;
    }


    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }
}
