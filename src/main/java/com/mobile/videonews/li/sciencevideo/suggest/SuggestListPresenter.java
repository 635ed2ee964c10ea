/*
 * Fetches the suggestion list page by page and delivers the raw SuggestInfo objects to the list,
 * without wrapping them in ItemDataBean rows. loadData uses the fixed path on refresh and nextUrl
 * otherwise. handleSuggestList stores the next URL from each response before building the list.
 */
package com.mobile.videonews.li.sciencevideo.suggest;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.SuggestInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.SuggestListProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SuggestListPresenter extends BaseListView {


    @Override
    public BaseProtocol createProtocol(Class classname) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    public SuggestListPresenter(Context context, BaseView baseView) {
        super(context, baseView);
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        if (isRefresh) {
            loadSuggestList("/suggest/list");
        } else {
            loadSuggestList(nextUrl);
        }
    }


    public void handleSuggestList(SuggestListProtocol suggestListProtocol) {
        // Replaced on every response, so the next loadData(false) requests whatever page the
        // server named last.
        nextUrl = suggestListProtocol.getNextUrl();

        List<Object> listSuggestInfos = new ArrayList<>();

        // getData() is read without a null check, so each response must carry a data list; an
        // empty list delivers an empty page.
        for (int index = 0; index < suggestListProtocol.getData().size(); index++) {
            SuggestInfo suggestInfo = suggestListProtocol.getData().get(index);
            listSuggestInfos.add(suggestInfo);
        }
        onDataLoaded(listSuggestInfos, false);
    }

    public void loadSuggestList(String url) {
        // cancel any request still running before starting a new one
        if (request != null) {
            request.cancel();
            request = null;
        }
        // The returned handle is kept in request so the next call can cancel it before sending its
        // own.
        request = ApiRequests.getSuggestList(url, new ResultCallback<SuggestListProtocol>() {
            @Override
            public void onResult(SuggestListProtocol result) {
                handleSuggestList(result);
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
