/*
 * Response carrying a list of CollectionInfo. invalidate swaps a null list for an empty one and
 * invalidates each item, and operateData forwards to each item.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.collection;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class CollectionProtocol extends BaseProtocol{
    private List<CollectionInfo> data;

    public List<CollectionInfo> getData() {
        return data;
    }

    public void setData(List<CollectionInfo> data) {
        this.data = data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data==null){
            data=new ArrayList<>();
        }
        for(CollectionInfo vo:data){
            vo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // There is no null check on data, so invalidate must run first to replace a missing list.
        for(CollectionInfo vo:data){
            vo.operateData();
        }
    }
}
