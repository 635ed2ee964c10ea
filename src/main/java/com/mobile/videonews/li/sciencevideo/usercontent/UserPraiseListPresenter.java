/*
 * Lists the ideas a user has praised by reusing IdeaListPresenter. It overrides the request path,
 * the empty-state text and requestIdeas, which sends the stored userId and passes results to the
 * inherited buildCards and errors to onLoadError.
 */
package com.mobile.videonews.li.sciencevideo.usercontent;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.home.IdeaListPresenter;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.home.IdeaProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class UserPraiseListPresenter extends IdeaListPresenter {
    private String userId;

    public UserPraiseListPresenter(Context context, String userId, BaseView baseView) {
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
        return "/content/praise_list_by_user";
    }

    @Override
    public int getEmptyTextResId() {
        // Replaces the inherited empty-state text with the no-praise string.
        return R.string.no_praise;
    }

    @Override
    protected void requestIdeas(String url) {
        cancelRequests();

        // userId is read when the request is built, so setUserId only affects later requests.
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
