/*
 * Loads pages of point goods and turns them into list rows, with a header row holding the current
 * point total on the first page only. loadData records in loadingFirstPage whether this is a
 * refresh, then requests either the fixed path or nextUrl. handlePointGoodList stores the
 * response's next URL and wraps each good in a row for onDataLoaded. The flag is read when the
 * response arrives, so it must be set before loadPointGoods is called.
 */
package com.mobile.videonews.li.sciencevideo.integral;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointGoodListInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.PointGoodListProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class PointGoodListPresenter extends BaseListView {
    private String listKey = "";
    private boolean loadingFirstPage = false;

    @Override
    public BaseProtocol createProtocol(Class classname) {
        return null;
    }

    public PointGoodListPresenter(Context context, String key, BaseView baseView) {
        super(context, baseView);
        listKey = key;
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        if (isRefresh) {
            loadingFirstPage = true;
            loadPointGoods("/integral/goods/list");
        } else {
            // Load-more stops here once the server has sent no next URL, whether null or empty.
            if (TextUtils.isEmpty(nextUrl)) {
                return;
            } else {
                loadingFirstPage = false;
                loadPointGoods(nextUrl);
            }
        }
    }

    @Override
    public String getRequestTag() {
        return null;
    }


    private void handlePointGoodList(PointGoodListProtocol pointGoodListProtocol) {
        // Overwritten on every response, including the first page, so the next loadData(false)
        // follows the server's paging.
        nextUrl = pointGoodListProtocol.getNextUrl();
        List<Object> listData = new ArrayList<>();
        // With null or empty data no header is added, even on the first page, and an empty list is
        // delivered.
        if (pointGoodListProtocol.getData() != null && pointGoodListProtocol.getData().size() != 0) {
            // header card showing the current points
            if (loadingFirstPage) {
                ItemDataBean headData = new ItemDataBean();
                // Added only for the first page, not for later pages.
                headData.setCardType(101);
                headData.setData(pointGoodListProtocol.getCurrentIntegral());
                listData.add(headData);
            }
            for (int index = 0; index < pointGoodListProtocol.getData().size(); index++) {
                PointGoodListInfo pointGoodInfo = pointGoodListProtocol.getData().get(index);
                // Null entries are skipped, so a page can yield fewer rows than getData().size().
                if (pointGoodInfo != null) {
                    ItemDataBean itemPointGood = new ItemDataBean();
                    itemPointGood.setCardType(201);
                    itemPointGood.setData(pointGoodInfo);
                    listData.add(itemPointGood);
                }
            }
        }
        onDataLoaded(listData, false);
    }


    private void loadPointGoods(String url) {
        cancelRequests();
        ApiRequests.getPointGoodList(url, new ResultCallback<PointGoodListProtocol>() {
            @Override
            public void onResult(PointGoodListProtocol result) {
                handlePointGoodList(result);
            }

            @Override
            public void onError(String code, String errorMsg) {
                onLoadError(code, errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
