/*
 * Activity content feed built on HomeFeedPresenter. It overrides requestHome so pages come from
 * the activity contents endpoint for activityId, and it converts each response into cards of type
 * 10. Entries that isDuplicate flags are dropped, so positions count only the cards actually
 * added, and an empty first page becomes a single no-video placeholder. Converted rows are
 * reported for ad exposure and passed to onDataLoaded after nextUrl has been updated.
 */
package com.mobile.videonews.li.sciencevideo.urllist;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.ActivityContsProtocol;
import com.mobile.videonews.li.sciencevideo.home.HomeFeedPresenter;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityContsList extends HomeFeedPresenter {

    private String sourceId = "";

    private String activityId = "";

    /**
     * Position for the next card; reset on a refreshed response and advanced only for cards that
     * pass the duplicate check.
     */
    int itemCount = 0;

    public ActivityContsList(Context context, BaseView baseView, String sourceId,
            String activityId) {
        // sourceId goes to the parent with an empty fourth argument, and this field keeps its own
        // copy.
        super(context, baseView, sourceId, "");
        this.sourceId = sourceId;
        this.activityId = activityId;
    }

    /**
     * 将后台返回的数据源，传化成app需要的数据格式，重复的内容返回null
     */
    public ItemDataBean toItemBean(
            com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo listContInfo){
        // A duplicate returns before any card is built, so itemCount is left for the next new
        // entry.
        if(isDuplicate(listContInfo)){
            return null;
        }
        ItemDataBean itemDataBean = new ItemDataBean();
        itemDataBean.setCardType(10);
        itemDataBean.setPosition(itemCount);
        itemDataBean.setData(listContInfo);
        return itemDataBean;
    }

    @Override
    protected void requestHome(String url) {
        // Cancels the requests in flight before a new page starts, so request holds only the
        // latest list request.
        cancelRequests();
        request =
                ApiRequests.getActivityConts(url, activityId,
                        new ResultCallback<ActivityContsProtocol>() {
            @Override
            public void onResult(ActivityContsProtocol protocol) {
                handleActivityResult(protocol);
            }

            @Override
            public void onError(String code, String message) {
                onLoadError(code, message);
            }

            @Override
            public void onStart() {
            }
        });
    }


    private void handleActivityResult(ActivityContsProtocol protocol) {
        nextUrl = protocol.getNextUrl();
        List<Object> datas = new ArrayList<Object>();

        // Example: a refresh returning entries A, B, A, where isDuplicate flags the second A,
        // yields positions 0 and 1 and leaves itemCount at 2.
        if (isRefresh) {
            itemCount = 0;
            // Unlike the vote list's placeholder, this one carries no extra data.
            if (protocol.getData() == null || protocol.getData().size() == 0) {
                ItemDataBean itemDataBean = new ItemDataBean();
                itemDataBean.setCardType(2);
                itemDataBean.setData(R.string.no_video);

                datas.add(itemDataBean);
            }
        }
        if (protocol.getData() != null) {
            for (int i = 0; i < protocol.getData().size(); i++) {
                ItemDataBean itemDataBean = toItemBean(
                        (ListContInfo) protocol.getData().get(i));
                // The nulls skipped here are duplicates, and they do not advance itemCount.
                if (itemDataBean != null) {
                    datas.add(itemDataBean);
                    itemCount++;
                }
            }
        }
        reportAdExposure(datas, context);
        onDataLoaded(datas, false);
    }

    @Override
    public BaseProtocol createProtocol(Class clazz) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }

}
