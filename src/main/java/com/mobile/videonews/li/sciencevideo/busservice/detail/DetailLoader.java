/*
 * Loads the detail of one content item by id and passes it to the DedupList base as a single
 * ItemDataBean. loadData runs the base loadData and, on refresh, requestDetail; a response goes to
 * onDetailLoaded and an error goes to onLoadError.
 */
package com.mobile.videonews.li.sciencevideo.busservice.detail;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class DetailLoader extends DedupList {
    /**
     * Starts empty and is replaced by the constructor value, which may itself be null.
     */
    private String contId = "";

    public DetailLoader(Context context, String contId, BaseView baseView){
        super(context, baseView);
        this.contId = contId;
    }

    private void requestDetail(){
        request = ApiRequests.getContentDetail(contId, new ResultCallback<DetailProtocol>() {
            @Override
            public void onResult(DetailProtocol result) {
                onDetailLoaded(result);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                onLoadError(errCode, errMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        // Only a refresh sends a request. A load-more call does nothing beyond the base loadData.
        if(isRefresh){
            requestDetail();
        }
    }

    /**
     * A null protocol still produces one ItemDataBean with no data set, so the list never arrives
     * empty; it is passed with false as the second argument of onDataLoaded.
     */
    public void onDetailLoaded(DetailProtocol protocol){
        List<Object> list = new ArrayList<>();
        ItemDataBean itemDataBean = new ItemDataBean();
        if(protocol != null){
            itemDataBean.setData(protocol.getData());
        }
        list.add(itemDataBean);
        onDataLoaded(list, false);
    }

    /**
     * No protocol factory or request tag is supplied here.
     */
    @Override
    public BaseProtocol createProtocol(Class aClass) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
