/*
 * Builds the card list for the search home screen. A refresh in loadData requests the default
 * search page, and a later call requests the stored nextUrl; each successful response is cached
 * and passed to showDefaultContent. showDefaultContent places saved search history (at most ten
 * keywords) ahead of the recommended content. loadSuggest fetches suggestions for a typed keyword
 * and shows each non-empty one as its own card, while search records the keyword and passes a
 * newly created page to showPage. Every path ends in onDataLoaded from the DedupList base, and
 * nextUrl is the state the non-refresh branch of loadData depends on.
 */
package com.mobile.videonews.li.sciencevideo.search;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.appdata.DbRecordCache;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.SearchHistoryProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.SearchNorProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.SearchPageProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.SearchSuggestProtocol;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索首页
 */
public class SearchHomePresenter extends DedupList {

    private final int spanCount = 3;
    private final int pageSize2 = 10;
    private String keyword; //搜索关键字
    private List<ItemDataBean> itemList;


    /**
     * Last successful default-page response, set in loadPage's onResult, so reloadCached can
     * redraw the list without a new request.
     */
    private SearchNorProtocol cachedProtocol;
    int historyCount = 0;
    private List<ListContInfo> contentList;

    public SearchHomePresenter(Context context, BaseView view) {
        super(context, view);
    }

    private void showEmptyPage(String url, String keyWord) {
        SearchPageProtocol data = new SearchPageProtocol();
        showPage(data);
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        if (isRefresh) {
            // 加载默认搜索页内容
            loadPage("/content/searchDefault");
        } else {
            // Without a next-page URL from the previous response, loading more stops here and
            // sends no request.
            if (TextUtils.isEmpty(nextUrl)) {
                return;
            }
            loadPage(nextUrl);
        }
    }

    /**
     * Suggestions replace the shown list through showSuggest, which ends in onDataLoaded the same
     * way the default page does.
     */
    public void loadSuggest(String keyword) {
        // The base loadData(true) runs before the request, the same first step that loadData and
        // search take.
        super.loadData(true);
        request = ApiRequests.getSearchSuggest(keyword,new ResultCallback<SearchSuggestProtocol>() {
            @Override
            public void onResult(SearchSuggestProtocol protocol) {
                showSuggest(protocol);
            }

            @Override
            public void onError(String error, String msg) {
                // Failures here go to showToast rather than onLoadError.
                showToast(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reads the keywords saved under SEARCH_PAGE and copies them in stored order; a missing
     * record, a null key list or an empty key list all give an empty list, never null.
     */
    public List<String> getSearchHistory() {
        List<String> results = new ArrayList<>();
        BaseProtocol history = DbRecordCache.loadRecord("SEARCH_PAGE", SearchHistoryProtocol.class);
        if (history == null) {
            return results;
        }
        List<String> keys = ((SearchHistoryProtocol) history).getKeys();
        if (keys == null || keys.size() == 0) {
            return results;
        }
        for (int i = 0; i < keys.size(); i++) {
            results.add(keys.get(i));
            // Breaking after index 9 caps the result at ten keywords, so 15 stored keys give keys
            // 0 through 9.
            if (i == 9) {
                break;
            }
        }
        return results;
    }


    /**
     * Does nothing until at least one default page has loaded successfully.
     */
    public void reloadCached() {
        if (cachedProtocol != null) {
            showDefaultContent(cachedProtocol);
        }
    }

    public void search(boolean isRefresh, String keyword) {
        this.keyword = keyword;
        super.loadData(isRefresh);
        if (isRefresh) {
            showEmptyPage("/content/searchContList", keyword);
        } else {
            showEmptyPage(nextUrl, keyword);
        }
    }

    /**
     * Requests either the default path or nextUrl. On success the response is cached before it is
     * shown so reloadCached can reuse it, and on error the failure is reported and the loading
     * indicator hidden.
     */
    public void loadPage(String nextUrl) {
        request = ApiRequests.getSearchDefault(nextUrl, new ResultCallback<SearchNorProtocol>() {
            @Override
            public void onResult(SearchNorProtocol protocol) {
                resetLoadState();
                cachedProtocol = protocol;
                showDefaultContent(protocol);
            }

            @Override
            public void onError(String error, String msg) {
                onLoadError(error, msg);
                hideLoading();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void showDefaultContent(SearchNorProtocol protocol) {
        // Saving nextUrl from this response lets the next non-refresh loadData continue from here.
        nextUrl = protocol.getNextUrl();
        List<Object> results = new ArrayList<>();
        // History is read again on each call, so keywords saved since the last request appear when
        // reloadCached runs.
        List<String> keywords = getSearchHistory();
        ItemDataBean dataBean = new ItemDataBean();
        dataBean.setCardType(30008);

        // Cards are added in a fixed order: a history header (type 30004 with extra data "clear")
        // and a history list (30005) when history exists, then a "推荐稿件" header (30004) and a
        // content card (30002) when content is non-empty. For example, three history keys with an
        // empty content list give two cards, and null content gives none even with history.
        if (protocol != null && protocol.getData() != null) {
            if (keywords.size() > 0) {
                dataBean = new ItemDataBean();
                dataBean.setCardType(30004);
                dataBean.setData(CommonUtils.getFormattedString(R.string.search_history));
                dataBean.setExtraData("clear");
                results.add(dataBean);
                dataBean = new ItemDataBean();
                dataBean.setCardType(30005);
                dataBean.setData(keywords);
                results.add(dataBean);
            }
            if (protocol.getData() != null && protocol.getData().size() != 0) {
                dataBean = new ItemDataBean();
                dataBean.setCardType(30004);
                dataBean.setData("推荐稿件");
                results.add(dataBean);
                dataBean = new ItemDataBean();
                dataBean.setCardType(30002);
                dataBean.setData(protocol.getData());
                results.add(dataBean);
            }
        }
        reportAdExposure(results, context);
        onDataLoaded(results, false);
    }

    /**
     * Takes nextUrl from the given page and delivers the resulting card list through onDataLoaded.
     */
    public void showPage(SearchPageProtocol protocol) {
        nextUrl = protocol.getNextUrl();
        ArrayList<Object> results = new ArrayList<>();
        reportAdExposure(results, context);
        onDataLoaded(results, false);
    }

    /**
     * Makes one type-30006 card per suggestion and skips null or empty strings; a null suggestion
     * list still delivers an empty list.
     */
    public void showSuggest(SearchSuggestProtocol protocol) {
        List<Object> results = new ArrayList<>();
        if (protocol.getSuggestList() != null) {
            for (int i = 0; i < protocol.getSuggestList().size(); i++) {
                ItemDataBean data = new ItemDataBean();
                String name = protocol.getSuggestList().get(i);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                data.setCardType(30006);
                data.setData(name);
                results.add(data);
            }
        }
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
