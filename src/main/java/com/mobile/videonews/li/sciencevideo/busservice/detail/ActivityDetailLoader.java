/*
 * Loads one activity's details by id and hands them to the DedupList base as a single-item list.
 * loadData runs the base loadData, then requestActivity issues the detail request; a result goes
 * to onActivityLoaded and an error goes to onLoadError. The latest response data is kept in
 * activityInfo.
 */
package com.mobile.videonews.li.sciencevideo.busservice.detail;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ModuleActivityInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.ActivityProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailLoader extends DedupList {

    private String activityId;
    private ModuleActivityInfo activityInfo;


    public ActivityDetailLoader(Context context, String activityId, BaseView baseView) {
        super(context, baseView);
        this.activityId = activityId;
    }

    private void requestActivity() {
        // cancelRequests runs before request is reassigned.
        cancelRequests();
        request = ApiRequests.getActivityDetail(activityId, new ResultCallback<ActivityProtocol>() {
            @Override
            public void onResult(ActivityProtocol result) {
                onActivityLoaded(result);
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
        requestActivity();
    }

    /**
     * Wraps the response data, even if it is null, as the only element of the list passed to
     * onDataLoaded; a null protocol fails at getData.
     */
    public void onActivityLoaded(ActivityProtocol protocol) {
        activityInfo = protocol.getData();
        List<Object> dataList = new ArrayList<>();
        dataList.add(activityInfo);
        onDataLoaded(dataList);
    }


    /**
     * No request tag or protocol factory is supplied; the request is built through ApiRequests
     * instead.
     */
    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public BaseProtocol createProtocol(Class aClass) {
        return null;
    }
}
