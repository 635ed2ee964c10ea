/*
 * Loads a category's home feed and turns it into list rows, skipping contents already shown.
 * loadData either continues a refresh from nextUrl, when useCache is set and a next address is
 * known, or does a full reload that clears loadedContIds and requests by categoryId. requestHome
 * cancels earlier requests and sends the call, and bindHomeData builds the rows. positionCounter
 * numbers the kept rows across pages and is reset only on a full or uncached refresh.
 */
package com.mobile.videonews.li.sciencevideo.home;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.HomeInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.home.HomeProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedPresenter extends DedupList {

    private String categoryId = "";
    private String categoryName = "";
    int positionCounter = 0;

    /**
     * Fixed at construction; the four-argument constructor passes false.
     */
    private final boolean useCache;

    /**
     * True when the latest refresh started over from categoryId and false when it continued from
     * nextUrl; bindHomeData reads it and isFullReload exposes it.
     */
    private boolean fullReload;

    public HomeFeedPresenter(Context context, BaseView baseView, String categoryId, String categoryName) {
        this(context, baseView, categoryId, categoryName, false);
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Stored here rather than through the parent loadData, so bindHomeData later sees the
        // value for this load.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            if (useCache && !TextUtils.isEmpty(nextUrl)) {
                fullReload = false;
                requestHome(nextUrl);
            } else {
                fullReload = true;
                // Clearing the seen ids lets contents from earlier pages appear again after a full
                // reload.
                loadedContIds.clear();
                // The category id itself is passed as the request address.
                requestHome(categoryId);
            }
        } else {
            requestHome(nextUrl);
        }
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isFullReload() {
        return fullReload;
    }

    public HomeFeedPresenter(Context context, BaseView baseView, String categoryId, String categoryName, boolean useCache) {
        super(context, baseView);
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.useCache = useCache;
    }

    private void bindHomeData(HomeProtocol homeProtocol) {
        nextUrl = homeProtocol.getNextUrl();
        List<Object> listArray = new ArrayList<>();

        // With useCache on and a continued refresh, numbering carries on: after a first page of
        // five kept rows (positions 0 to 4), the next rows start at 5.
        if (isRefresh && (!useCache || fullReload)) positionCounter = 0;

        if (homeProtocol.getData() != null) {
            for (int i = 0; i < homeProtocol.getData().size(); i++) {
                ItemDataBean itemDataBean = new ItemDataBean();

                HomeInfo homeInfo = homeProtocol.getData().get(i);
                // Object type 1 becomes a type 10 content row and is dropped if isDuplicate
                // reports it. Types 2 to 6 become type 15 rows with page type "1" and no duplicate
                // check. Any other type is skipped without using a position.
                if (1 == homeInfo.getObjectType()) {
                    ListContInfo contInfo = homeInfo.getContInfo();
                    if (isDuplicate(contInfo)) {
                        continue;
                    }

                    itemDataBean.setCardType(10);
                    itemDataBean.setPosition(positionCounter);
                    itemDataBean.setData(contInfo);

                    listArray.add(itemDataBean);
                    positionCounter++;
                } else if (2 == homeInfo.getObjectType() || 3 == homeInfo.getObjectType() || 4 == homeInfo.getObjectType() || 5 == homeInfo.getObjectType() || 6 == homeInfo.getObjectType()) {
                    itemDataBean.setPageType("1");
                    itemDataBean.setCardType(15);
                    itemDataBean.setPosition(positionCounter);
                    itemDataBean.setData(homeInfo);
                    listArray.add(itemDataBean);
                    positionCounter++;
                }
            }
        }

        onDataLoaded(listArray, showFooter);
    }

    protected void requestHome(String url) {
        // Runs before every request, page loads included, so request only ever holds the newest
        // call.
        cancelRequests();
        request = ApiRequests.getHomeV2(
                url, new ResultCallback<HomeProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(HomeProtocol homeProtocol) {
                bindHomeData(homeProtocol);
            }

            @Override
            public void onError(String code, String message) {
                onLoadError(code, message);
            }
        });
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
