/*
 * Loads search results for one keyword as pages of content cards. A refresh requests the url and
 * keyword passed to the constructor, and later pages request nextUrl with no keyword. Each
 * response goes to showResults, which drops duplicates, numbers the cards with a running itemIndex
 * and delivers them through onDataLoaded. itemIndex and nextUrl carry over between pages, and
 * itemIndex restarts at zero on a refresh.
 */
package com.mobile.videonews.li.sciencevideo.search;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.SearchPageProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索内容
 */

public class SearchResultPresenter extends DedupList {

    private String url = "";
    private String source = "";
    private String keyword=""; //搜索关键字
    /**
     * Running card position across pages: if the first page yields 8 cards, the next page's first
     * card gets position 8.
     */
    int itemIndex = 0;

    public SearchResultPresenter(Context context, BaseView view, String url, String keyword, String source) {
        super(context, view);
        this.url = url;
        this.source = source;
        this.keyword=keyword;
    }

    private void loadResults(String url, String keyWord){
        request = ApiRequests.searchPage(url, keyWord,new ResultCallback<SearchPageProtocol>() {
            @Override
            public void onResult(SearchPageProtocol protocol) {
                showResults(protocol);
            }

            @Override
            public void onError(String error, String msg) {
                onLoadError(error, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        if(isRefresh){
            loadResults(url, keyword);
        }else{
            // Later pages send a null keyword and rely on the next URL from the previous response
            // instead.
            loadResults(nextUrl, null);
        }
    }

    public void showResults(SearchPageProtocol protocol) {
        nextUrl = protocol.getNextUrl();
        List<Object> results=new ArrayList<>();
        // The base class's isRefresh flag decides whether numbering restarts.
        if(isRefresh){
            itemIndex =0;
        }
        if(protocol.getData()!=null){
            for(int i=0;i<protocol.getData().size();i++){
                ItemDataBean contInfo=new ItemDataBean();
                ListContInfo dataBean=protocol.getData().get(i);
                // Duplicates are skipped before itemIndex grows, so positions stay contiguous: 5
                // items containing 1 duplicate give positions 0 to 3.
                if(isDuplicate(dataBean)){
                    continue;
                }
                contInfo.setCardType(10);
                contInfo.setPosition(itemIndex);
                contInfo.setData(dataBean);
                contInfo.setKeyword(keyword);
                contInfo.setPageType("10");
                results.add(contInfo);
                itemIndex++;
            }
        }
        reportAdExposure(results,context);
        onDataLoaded(results, false);
    }

    @Override
    public BaseProtocol createProtocol(Class cls) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
