/*
 * Loads one user's profile and delivers it as a single-element list, then reports the user's id
 * through an optional listener. Every loadData call, refresh or not, runs loadUserInfo, which
 * requests by the current userId. handleLoginProtocol stores the returned UserInfo, passes it to
 * onDataLoaded and only then calls onUserIdReady. setUserInfo replaces both the profile and the id
 * used by the next request.
 */
package com.mobile.videonews.li.sciencevideo.usercontent;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPresenter extends DedupList {

    private String userId;

    private UserInfo userInfo;

    /**
     * The argument must be non-null, since its id is read straight away.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;

        userId = userInfo.getUserId();

    }


    @Override
    public BaseProtocol createProtocol(Class classname) {
        return null;
    }

    /**
     * Optional; when null, handleLoginProtocol only delivers the data.
     */
    private UserIdListener listener;

    public UserInfoPresenter(Context context, String userId, BaseView baseView) {
        super(context, baseView);
        this.userId = userId;
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    private void loadUserInfo() {
        cancelRequests();
        request = ApiRequests.getUserInfo(userId, new ResultCallback<LoginProtocol>() {
            @Override
            public void onResult(LoginProtocol result) {
                handleLoginProtocol(result);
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

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        loadUserInfo();
    }

    public void setListener(UserIdListener listener) {
        this.listener = listener;
    }

    public void handleLoginProtocol(LoginProtocol loginProtocol) {
        // A null profile still goes into the list as its single element; in that case the listener
        // is not called.
        userInfo = loginProtocol.getData();
        List<Object> data = new ArrayList<>();
        data.add(userInfo);
        onDataLoaded(data);
        if (listener != null && userInfo != null) {
            listener.onUserIdReady(userInfo.getUserId());
        }
    }

    /**
     * Receives the id read from each loaded profile; it is set through setListener.
     */
    public interface UserIdListener {

        public void onUserIdReady(String userId);
    }
}
