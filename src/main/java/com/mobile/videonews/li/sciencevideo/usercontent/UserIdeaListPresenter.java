/*
 * Lists ideas posted by one user by reusing IdeaListPresenter. getRequestUrl supplies the
 * user-specific path, and requestIdeas sends the request with the stored userId, passing results
 * to the inherited buildCards and errors to onLoadError.
 */
package com.mobile.videonews.li.sciencevideo.usercontent;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.home.IdeaListPresenter;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.home.IdeaProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class UserIdeaListPresenter extends IdeaListPresenter {
    private String userId;

    public UserIdeaListPresenter(Context context, String userId, BaseView baseView) {
        super(context, baseView);
        this.userId = userId;
    }

    @Override
    public BaseProtocol createProtocol(Class classname) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        return "/content/idea_list_by_user";
    }

    @Override
    protected void requestIdeas(String url) {
        cancelRequests();

        // userId is read when the request is built, so setUserId changes only later requests. The
        // returned handle is stored in the inherited request field.
        request = ApiRequests.getIdeaList(url, userId, new ResultCallback<IdeaProtocol>() {
            @Override
            public void onResult(IdeaProtocol result) {
                buildCards(result);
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

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
