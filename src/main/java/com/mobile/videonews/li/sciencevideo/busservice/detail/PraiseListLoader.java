/*
 * Pages through a praise list for userId, whose items come back in a UserInfoListProtocol, and
 * turns each item into an ItemDataBean for the DedupList base. loadData starts from an empty next
 * url on refresh, or continues from the nextUrl saved by the previous response. onPraiseLoaded
 * stores the new nextUrl, builds the beans, reports them through reportAdExposure and passes them
 * on to onDataLoaded. firstPage tells onPraiseLoaded whether the batch belongs to a refresh.
 */
package com.mobile.videonews.li.sciencevideo.busservice.detail;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.follow.UserInfoListProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class PraiseListLoader extends DedupList {
    private String userId = "";
    /**
     * True while the latest request was a refresh; it is set in loadData before the request and
     * read when the response arrives.
     */
    private boolean firstPage = false;
    int pageIndex = 0;
    public PraiseListLoader(Context context, String userId, BaseView baseView) {
        super(context, baseView);
        this.userId = userId;
    }

    public void onPraiseLoaded(UserInfoListProtocol protocol) {
        // nextUrl is read first, so the next loadData(false) continues from it. A null protocol
        // fails at this line.
        nextUrl = protocol.getNextUrl();
        List<Object> itemList = new ArrayList<>();
        if (protocol.getData()!= null && !protocol.getData().isEmpty()) {
            for (int i = 0; i < protocol.getData().size(); i++) {
                ItemDataBean bean = new ItemDataBean();
                bean.setCardType(301);
                // Only the first item of a refresh page drops its title bottom line; positions
                // restart at 0 on each page, so a second page of three items gets positions 0, 1
                // and 2, all with the line.
                if (i == 0 && firstPage) {
                    bean.setTitleBottomLine(false);
                    bean.setPosition(0);
                } else {
                    bean.setTitleBottomLine(true);
                    bean.setPosition(i);
                }
                bean.setPageType("idea_praise");
                bean.setData(protocol.getData().get(i));
                itemList.add(bean);
            }
        }
        // Exposure is reported for the batch before it is handed on; an empty page still passes an
        // empty list.
        reportAdExposure(itemList, context);
        onDataLoaded(itemList, false);
    }
    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        if (isRefresh) {
            firstPage = true;
            requestPraises("");
        } else {
            firstPage = false;
            requestPraises(nextUrl);
        }
    }

    private void requestPraises(String nextUrl) {
        request = ApiRequests.getPraiseList(nextUrl, userId, new ResultCallback<UserInfoListProtocol>() {
            @Override
            public void onResult(UserInfoListProtocol result) {
                onPraiseLoaded(result);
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
    public BaseProtocol createProtocol(Class aClass) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
