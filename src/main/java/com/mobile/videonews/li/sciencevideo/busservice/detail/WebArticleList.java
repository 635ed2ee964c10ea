/*
 * Loads a single article by its content id and delivers it as a one-row list. Every loadData call,
 * whether a refresh or not, runs DedupList's reset and then requests the same article. The
 * response's nextUrl is stored and the article data is wrapped in one ItemDataBean before ad
 * exposure is reported and onDataLoaded is called.
 */
package com.mobile.videonews.li.sciencevideo.busservice.detail;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.WebArticleProtocol;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class WebArticleList extends DedupList {

    private String contId;
    private ListContInfo currentInfo;
    private TopicInfo topicInfo;
    /**
     * Gates retryPendingLoad: onLoginCompleted runs only when this is true and the user is logged
     * in, and then the flag is cleared.
     */
    private boolean pendingRefresh;
    protected OnLoadingChangeListener listener;

    public WebArticleList(Context context, BaseView baseView, String contId) {
        super(context, baseView);
        this.contId = contId;
    }

    public interface OnLoadingChangeListener {
        void onLoadingChanged(boolean isLoading);
    }

    /**
     * refresh affects only the cleared id set and the isRefresh flag; the request is the same
     * either way.
     */
    @Override
    public void loadData(boolean refresh) {
        super.loadData(refresh);
        loadArticle(contId);
    }

    public void onLoginCompleted() {

    }

    public void retryPendingLoad() {
        if (pendingRefresh && LiVideoApplication.getInstance().isLoggedIn()) {
            pendingRefresh = false;
            onLoginCompleted();
        }
    }

    /**
     * Null data yields an empty list, which still goes to onDataLoaded; hasCache is passed through
     * unchanged.
     */
    public void handleArticleResult(WebArticleProtocol result, boolean hasCache) {
        nextUrl = result.getNextUrl();
        List<Object> data = new ArrayList<Object>();
        if (result.getData() != null) {
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setData(result.getData());
            data.add(itemDataBean);
        }
        reportAdExposure(data, context);
        onDataLoaded(data, hasCache);
    }

    private void loadArticle(String contId) {
        request =  ApiRequests.getArticle(contId, new ResultCallback<WebArticleProtocol>() {

                @Override
                public void onResult(WebArticleProtocol result) {
                    // Network responses are always reported as not cached.
                    handleArticleResult(result, false);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError(String code, String message) {
                    onLoadError(code, message);
                }

        });
    }

    public void setOnDataLoadedListener(OnLoadingChangeListener listener) {
        this.listener = listener;
    }

}
