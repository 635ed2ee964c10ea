/*
 * Loads a category's video feed as screen-sized cards, one per content, skipping contents already
 * shown. refreshFeed either continues from nextUrl, when useCache is set and a next address is
 * known, or does a full reload that clears loadedContIds and asks by categoryId. requestHomeV2
 * sends the call, and bindHomeV2Data builds the cards and passes them to onDataLoaded. loadData
 * only hands off to the parent, so feed requests go out through refreshFeed, which the retry
 * button also calls with true.
 */
package com.mobile.videonews.li.sciencevideo.home;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.busservice.detail.ContentDetailLoader;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.home.HomeProtocolV2;
import com.mobile.videonews.li.sciencevideo.widget.LiRefreshView;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 视频数据获取
 */
public class HomeFeedPresenterV2 extends ContentDetailLoader {

    private String categoryId = "";
    private String categoryName = "";
    int positionCounter = 0;

    private final boolean useCache;

    private boolean fullReload;

    public HomeFeedPresenterV2(Context context, BaseView baseView, String categoryId, String categoryName) {
        this(context, baseView, categoryId, categoryName, false);
    }

    /**
     * Card size in pixels, computed once in the constructor and copied into every card.
     */
    private int cardWidth;
    private int cardHeight;

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
    }

    public void refreshFeed(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            if (useCache && !TextUtils.isEmpty(nextUrl)) {
                fullReload = false;
                requestHomeV2(nextUrl);
            } else {
                fullReload = true;
                // After a full reload, contents seen on earlier pages can show again.
                loadedContIds.clear();
                requestHomeV2(categoryId);
            }
        } else {
            requestHomeV2(nextUrl);
        }
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isFullReload() {
        return fullReload;
    }

    public HomeFeedPresenterV2(Context context, BaseView baseView, String categoryId, String categoryName, boolean useCache) {
        super(context, baseView, null);
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.useCache = useCache;


        cardWidth = ScreenUtils.getScreenWidth();
        // Cards are as wide as the screen and 60 dp shorter than it. On a 1080 by 2340 pixel
        // screen where dp2px(60) gives 180, cards are 1080 by 2160.
        cardHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(60);

        // The retry listener is set only if the parent constructor left a refresh view. A retry
        // shows the loading state and starts a full refreshFeed(true).
        if (refreshView != null) {
            refreshView.setRefreshListener(new LiRefreshView.OnRetryListener() {
                @Override
                public void onRetry() {
                    HomeFeedPresenterV2.this.showLoading();
                    HomeFeedPresenterV2.this.refreshFeed(true);
                }
            });
        }
    }

    private void requestHomeV2(String url) {
        cancelRequests();
        // An empty address still cancels earlier requests but sends nothing, so no callback
        // follows. This is what happens on a page load when nextUrl is empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        request = ApiRequests.getHomeV2(
                url, new ResultCallback<HomeProtocolV2>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(HomeProtocolV2 result) {
                bindHomeV2Data(result);
            }

            @Override
            public void onError(String code, String message) {
                onLoadError(code, message);
            }
        });
    }

    private void bindHomeV2Data(HomeProtocolV2 homeProtocolV2) {
        nextUrl = homeProtocolV2.getNextUrl();
        List<Object> listArray = new ArrayList<>();

        // Numbering continues across pages and cached refreshes, and starts again at 0 only on a
        // full or uncached refresh.
        if (isRefresh && (!useCache || fullReload)) positionCounter = 0;

        if (homeProtocolV2.getData() != null) {
            for (int i = 0; i < homeProtocolV2.getData().size(); i++) {
                ItemDataBean itemDataBean = new ItemDataBean();
                ListContInfo contInfo = homeProtocolV2.getData().get(i);
                // Skipped contents take no position, so positions stay consecutive over the cards
                // that are kept.
                if (isDuplicate(contInfo)) {
                    continue;
                }

                itemDataBean.setCardType(1001);
                itemDataBean.setPosition(positionCounter);
                itemDataBean.setWidth(cardWidth);
                itemDataBean.setHeight(cardHeight);
                // When the content has videos, the first video's width and height go to
                // updateVideoInfo after the screen-based size is set. Without videos, only the
                // screen-based size stays.
                if (contInfo.getPlayVideos() != null && contInfo.getPlayVideos().size() > 0) {
                    itemDataBean.updateVideoInfo(contInfo.getPlayVideos().get(0).getWidth(), contInfo.getPlayVideos().get(0).getHeight());
                }
                itemDataBean.setData(contInfo);
                listArray.add(itemDataBean);
                positionCounter++;
            }
        }

        onDataLoaded(listArray, showFooter);
    }

    @Override
    public BaseProtocol createProtocol(final Class clazz) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }

}
