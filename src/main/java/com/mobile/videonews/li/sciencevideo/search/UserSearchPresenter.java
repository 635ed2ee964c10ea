/*
 * Loads user search results for the constructor's keyword as type-301 cards. A refresh requests
 * /user/search with the keyword and sets fromSearch, and later pages request nextUrl without a
 * keyword and clear it. showUsers reads the fromSearch value set by the latest loadData to give
 * only the first card of a refresh a title bottom line. Positions count within each page.
 */
package com.mobile.videonews.li.sciencevideo.search;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.follow.UserInfoListProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;

/**
 * 用户搜索结果
 */

public class UserSearchPresenter extends DedupList {

    private String keyword = ""; //搜索关键字
    /**
     * True while the latest request is the first-page search; showUsers reads it when building
     * cards.
     */
    private boolean fromSearch=false;
    int itemIndex = 0;

    public UserSearchPresenter(Context context, String keyword, BaseView view) {
        super(context, view);
        this.keyword = keyword;
    }

    private void loadUsers(String nextUrl, String keyword){
        request = ApiRequests.searchUsers(nextUrl, keyword, new ResultCallback<UserInfoListProtocol>() {
            @Override
            public void onResult(UserInfoListProtocol protocol) {
                showUsers(protocol);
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
            fromSearch=true;
            loadUsers("/user/search", keyword);
        }else{
            fromSearch=false;
            loadUsers(nextUrl, null);
        }
    }

    public void showUsers(UserInfoListProtocol protocol) {
        nextUrl = protocol.getNextUrl();
        ArrayList<Object> list=new ArrayList<>();
        // Null or empty data adds no cards, but the empty list is still delivered.
        if(protocol.getData()!=null&&!protocol.getData().isEmpty()){
            for(int i=0;i<protocol.getData().size();i++){
                ItemDataBean contInfo=new ItemDataBean();
                contInfo.setCardType(301);
                // Positions are the index within this page, so every page numbers from 0; the
                // first card of a non-refresh page gets no bottom line.
                if(i==0&&fromSearch){
                    contInfo.setTitleBottomLine(true);
                    contInfo.setPosition(0);
                }else{
                    contInfo.setTitleBottomLine(false);
                    contInfo.setPosition(i);
                }
                contInfo.setPageType("10");
                contInfo.setKeyword(keyword);
                contInfo.setData(protocol.getData().get(i));
                list.add(contInfo);
            }
        }
        reportAdExposure(list,context);
        onDataLoaded(list, false);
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
