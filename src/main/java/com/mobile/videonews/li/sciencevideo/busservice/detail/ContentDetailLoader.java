/*
 * Fetches the full detail of one content item, identified by the contId of a ListContInfo, and
 * forwards it to the view. loadData sends the request; onDetailLoaded swaps in the returned
 * content, passes its user info to ImManager.updateUserProfile and calls addItem. An optional
 * LoadCallback learns whether each response succeeded, and it is told only after the loader has
 * already handled that response.
 */
package com.mobile.videonews.li.sciencevideo.busservice.detail;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.imservice.ImManager;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;


public class ContentDetailLoader extends DedupList {

    /**
     * Replaced by the response data in onDetailLoaded, so later loads use the id the server
     * returned.
     */
    protected ListContInfo contentInfo;
    protected LoadCallback callback;
    public ContentDetailLoader(Context context, BaseView baseView, ListContInfo contentInfo) {
        super(context, baseView);
        this.contentInfo = contentInfo;
    }

    public void setContentInfo(ListContInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    private boolean loading;

    @Override
    public void loadData(boolean isRefresh) {
        // Without content or a contId the call returns silently, with no request and no callback.
        if (contentInfo == null || TextUtils.isEmpty(contentInfo.getContId())) {
            return;
        }
        request = ApiRequests.getContentDetail(contentInfo.getContId(), new ResultCallback<DetailProtocol>() {
            @Override
            public void onResult(DetailProtocol result) {
                loading = false;
                onDetailLoaded(result);
                // The callback fires after the detail has been handled, with true here and false
                // in onError.
                if (callback != null) {
                    callback.onFinished(true);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                loading = false;
                onLoadError(errCode, errMsg);
                if (callback != null) {
                    callback.onFinished(false);
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    public ListContInfo getContentInfo() {
        return contentInfo;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void onDetailLoaded(DetailProtocol protocol) {
        // A response with null data fails at getUserInfo.
        contentInfo = protocol.getData();
        ImManager.getInstance().updateUserProfile(contentInfo.getUserInfo());
        addItem(protocol);
    }

    /**
     * 把详情交给视图，视图把它放进列表（post）之后再收起加载中的遮罩
     */
    protected void addItem(DetailProtocol protocol) {
        if (baseView != null) {
            // The second argument is true only when nextUrl holds a value.
            baseView.onDataLoaded(protocol, !TextUtils.isEmpty(nextUrl));
        }
        if (refreshView != null) {
            // Posting defers hideLoading until the view's queue runs, after this callback returns;
            // without a refreshView the mask is not hidden here.
            refreshView.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        }
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public BaseProtocol createProtocol(Class aClass) {
        return null;
    }

    public interface LoadCallback {
        void onFinished(boolean success);
    }
}
