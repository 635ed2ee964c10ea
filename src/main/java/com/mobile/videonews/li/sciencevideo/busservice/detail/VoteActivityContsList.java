/*
 * Loads the contents of a vote activity page by page and turns each entry into a card that carries
 * the vote activity as extra data and a running position. A refresh requests the fixed first-page
 * path and a load more follows the previous response's nextUrl; both go through loadUrl, which
 * cancels earlier requests before sending. handleActivityResult converts each response: it updates
 * nextUrl, adds a no-video placeholder on an empty first page, reports ad exposure and passes the
 * rows to onDataLoaded.
 */
package com.mobile.videonews.li.sciencevideo.busservice.detail;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.ActivityContsProtocol;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class VoteActivityContsList extends DedupList {

    private String activityId = "";

    /**
     * Position for the next card; reset to 0 on a refreshed response and advanced once for each
     * card added.
     */
    int itemCount = 0;

    public VoteActivityContsList(Context context, BaseView baseView, String activityId){
        super(context, baseView);
        this.activityId = activityId;
    }


    /**
     * Cards always get type 6002 and the current itemCount, which the caller increments after
     * adding the card.
     */
    public ItemDataBean toItemBean(ListContInfo listContInfo){
        ItemDataBean itemDataBean = new ItemDataBean();
        itemDataBean.setCardType(6002);
        itemDataBean.setPosition(itemCount);
        itemDataBean.setData(listContInfo);
        return itemDataBean;
    }

    @Override
    public void loadData(boolean refresh) {
        super.loadData(refresh);
        if(refresh){
            loadUrl("/content/video_list_by_vote");
        }else{
            loadUrl(nextUrl);
        }
    }

    private void handleActivityResult(ActivityContsProtocol protocol) {
        // Stored before onDataLoaded so that its hasMore flag reflects this response.
        nextUrl = protocol.getNextUrl();
        List<Object> datas = new ArrayList<Object>();

        // Example: a refresh returning 3 entries gives positions 0, 1 and 2 and leaves itemCount
        // at 3; a next page of 2 entries continues at 3 and 4.
        if (isRefresh) {
            itemCount = 0;
            // An empty first page still yields one type 2 row carrying the no-video string, plus
            // the vote activity when there is one.
            if (protocol.getData() == null || protocol.getData().size() == 0) {
                ItemDataBean itemDataBean = new ItemDataBean();
                itemDataBean.setCardType(2);
                itemDataBean.setData(R.string.no_video);
                if (protocol.getVoteActivity() != null) {
                    itemDataBean.setExtraData(protocol.getVoteActivity());
                }
                datas.add(itemDataBean);
            }
        }
        if (protocol.getData() != null) {
            for (int i = 0; i < protocol.getData().size(); i++) {
                ItemDataBean itemDataBean = toItemBean(
                        (ListContInfo) protocol.getData().get(i));
                if (protocol.getVoteActivity() != null) {
                    itemDataBean.setExtraData(protocol.getVoteActivity());
                }
                if (itemDataBean != null) {
                    datas.add(itemDataBean);
                    itemCount++;
                }
            }
        }
        reportAdExposure(datas, context);
        onDataLoaded(datas, false);
    }

    protected void loadUrl(String url) {
        // Cancels the previous page or follow request before request is replaced.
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


}
