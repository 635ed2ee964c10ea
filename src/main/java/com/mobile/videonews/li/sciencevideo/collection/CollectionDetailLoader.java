/*
 * Loads the video list of one collection, requesting pages by collection id and the inherited
 * nextUrl. On a refreshing load it keeps the collection's header info from the response before
 * handing the page to the parent's card building. getCollectionInfo returns null until a refresh
 * has completed.
 */
package com.mobile.videonews.li.sciencevideo.collection;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.home.IdeaListPresenter;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.home.IdeaProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 专辑详情
 */

public class CollectionDetailLoader extends IdeaListPresenter {

    private String collectionId;
    private CollectionInfo collectionInfo;

    public CollectionDetailLoader(Context context, String collectionId, BaseView view) {
        super(context, view);
        this.collectionId = collectionId;
    }

    @Override
    protected void requestIdeas(String key) {
        // The held request is cancelled before a new one replaces it in the shared request field.
        // The key argument is not used: the request depends only on the collection id and nextUrl.
        cancelRequests();
        request = ApiRequests.getCollectionDetail(collectionId, nextUrl, new ResultCallback<IdeaProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(IdeaProtocol result) {
                buildCards(result);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                onLoadError(resultCode, resultMsg);
            }

        });
    }

    public CollectionInfo getCollectionInfo() {
        return collectionInfo;
    }

    @Override
    public void buildCards(IdeaProtocol result) {
        // The collection info is replaced only on a refresh, so loading later pages keeps the
        // header taken from the first page.
        if (isRefresh) {
            collectionInfo = result.getCollectionInfo();
        }
        super.buildCards(result);
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public BaseProtocol createProtocol(Class protocolClass) {
        return null;
    }

    @Override
    public String getRequestUrl() {
        return "/collection/detail/";
    }
}
