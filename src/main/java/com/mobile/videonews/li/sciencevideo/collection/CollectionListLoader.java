/*
 * Loads the paged list of collections. loadData starts from an empty next url on reset, or
 * otherwise continues from the inherited nextUrl when one is set. Each response is turned into
 * cards and passed to onDataLoaded, and collections that contain no videos are left out.
 */
package com.mobile.videonews.li.sciencevideo.collection;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.collection.CollectionProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表
 */
public class CollectionListLoader extends DedupList {
    public CollectionListLoader(Context context, BaseView baseView) {
        super(context, baseView);
    }

    private void loadList() {
        cancelRequests();
        request = ApiRequests.getCollectionList(nextUrl, new ResultCallback<CollectionProtocol>(){
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(CollectionProtocol result) {
                handleProtocol(result);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                onLoadError(resultCode, resultMsg);
            }
        });
    }

    @Override
    public void loadData(boolean reset) {
        super.loadData(reset);
        // A reset clears nextUrl so the first page is fetched. Without a reset, a request is sent
        // only when a next url exists, so an empty nextUrl ends paging.
        if (reset) {
            nextUrl = "";
            loadList();
        } else if (!TextUtils.isEmpty(nextUrl)) {
            loadList();
        }
    }
    public void handleProtocol(CollectionProtocol protocol) {
        List<Object> cards = new ArrayList<>();
        if (protocol != null && protocol.getData() != null) {
            for (CollectionInfo collection : protocol.getData()) {
                // Null entries and collections with a null or empty content list are skipped. For
                // example, a page of ten collections with two empty ones gives eight cards of type
                // 1006.
                if (collection == null || collection.getContList() == null || collection.getContList().size() <= 0) {
                    continue;
                }
                ItemDataBean bean = new ItemDataBean();
                bean.setCardType(1006);
                bean.setData(collection);
                cards.add(bean);
            }
        }
        // A null protocol or null data still reaches onDataLoaded, as an empty card list.
        onDataLoaded(cards, false);
    }

    @Override
    public BaseProtocol createProtocol(Class protocolClass) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
