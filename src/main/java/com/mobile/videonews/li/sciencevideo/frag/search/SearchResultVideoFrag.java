/*
 * Shows video search results in a staggered grid, reusing the card grid fragment and giving it its
 * own adapter, presenter, list URL and cache key. The keyword read from the arguments is handed to
 * the presenter's constructor in createPresenter, so the presenter gets whatever value keyWord
 * holds at that moment. After each load, an empty result list switches the page to the search
 * no-result state.
 */
package com.mobile.videonews.li.sciencevideo.frag.search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.main.StaggeredGridAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.main.CardStaggeredGridFrag;
import com.mobile.videonews.li.sciencevideo.search.SearchResultPresenter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class SearchResultVideoFrag extends CardStaggeredGridFrag {
    private ItemDataBean itemData;
    /**
     * Starts as the empty string, but becomes null when arguments exist without a "keyWord" entry,
     * because Bundle.getString returns null for a missing key.
     */
    private String keyWord ="";
    private RelativeLayout resultLayout;

    @Override
    public void initArguments(){
        super.initArguments();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            itemData = (ItemDataBean)bundle.getSerializable("data");
            keyWord = bundle.getString("keyWord");
        }
    }
    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new StaggeredGridAdapter(false);
    }

    @Override
    protected void createPresenter() {
        // An anonymous presenter subclass supplies the container view, the layout's rl_frag_main,
        // while the list URL, keyword and cache key come from this fragment's overrides.
        presenter = new SearchResultPresenter(getActivity()
                , this ,getListUrl(),keyWord, getCacheKey()) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) SearchResultVideoFrag.this.findView(R.id.rl_frag_main);
            }
        };
    }

    @Override
    public void onLoadSuccess(List<Object> dataList, boolean isNeedReset, boolean hasNextPage, boolean isCache) {
        super.onLoadSuccess(dataList, isNeedReset, hasNextPage, isCache);
        // This runs after super.onLoadSuccess so the adapter holds the new list. A null adapter and an
        // empty list both count as no results: the search empty image and text are set and
        // ptrFrameLayout is hidden.
        if(adapter==null|| adapter.getData().size()==0) {
            ((SearchResultPresenter) presenter).setPageInfo(242, 130 , 80);
            ((SearchResultPresenter) presenter).showNoResult(
                    R.drawable.search_nodata, R.string.search_nodata);
            if(ptrFrameLayout!=null)
                ptrFrameLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public String getPageType() {
        return "search_video_page_";
    }

    /**
     * Handed to the presenter together with getListUrl() when it is constructed.
     */
    @Override
    protected String getCacheKey() {
        return "ADCacheCategory_";
    }


    @Override
    protected String getListUrl() {
        return "/content/searchContList";
    }

    /**
     * Left empty, so the fragment does nothing extra when it becomes visible.
     */
    @Override
    public void onFragmentVisible() {

    }
}
