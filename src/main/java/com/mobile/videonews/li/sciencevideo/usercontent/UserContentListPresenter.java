/*
 * Reuses the home feed presenter to show one user's videos: requestHome is overridden to fetch by
 * userId, and handleUserContents turns each response into rows. On a refresh it restarts the row
 * position counter and adds an empty-state row when no content came back. On every page it appends
 * a video row for each item that isDuplicate does not reject, numbering the rows with
 * itemPosition. The built rows go to reportAdExposure and then to onDataLoaded.
 */
package com.mobile.videonews.li.sciencevideo.usercontent;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.home.HomeFeedPresenter;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.follow.UserContsProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class UserContentListPresenter extends HomeFeedPresenter {

    private String sourceKey = "";
    private String secondaryKey = "";
    private String userId = "";

    public UserContentListPresenter(Context context, BaseView baseView, String sourceKey, String userId, String secondaryKey) {
        super(context, baseView, sourceKey, secondaryKey);
        this.sourceKey = sourceKey;
        this.userId = userId;
        this.secondaryKey = secondaryKey;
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
    protected void requestHome(String url) {
        cancelRequests();
        // userId is read when the request is built, so setUserId affects only later requests.
        request = ApiRequests.getUserConts(url, userId, new ResultCallback<UserContsProtocol>() {
            @Override
            public void onResult(UserContsProtocol result) {
                handleUserContents(result);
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

    /**
     * Running position across pages; only accepted video rows advance it, so positions stay
     * contiguous. Example: a refresh with three items gives 0, 1, 2, and a next page of two items
     * where one is a duplicate gives the other item position 3.
     */
    int itemPosition = 0;

    private void handleUserContents(UserContsProtocol userContsProtocol) {
        nextUrl = userContsProtocol.getNextUrl();

        List<Object> listData = new ArrayList<>();

        // isRefresh is inherited state, read here when the response arrives.
        if (isRefresh) {
            itemPosition = 0;
            if (userContsProtocol.getData() == null || userContsProtocol.getData().size() == 0) {
                // empty-state card
                ItemDataBean noContItemData = new ItemDataBean();
                noContItemData.setCardType(2);
                noContItemData.setData(R.string.no_video);
                listData.add(noContItemData);
            }
        }


        // A null data list yields only the empty-state row on a refresh and an empty list on a
        // later page.
        if (userContsProtocol.getData() != null) {
            for (int index = 0; index < userContsProtocol.getData().size(); index++) {
                ItemDataBean itemData = new ItemDataBean();
                ListContInfo data = userContsProtocol.getData().get(index);
                if (!isDuplicate(data)) {
                    // video card
                    itemData.setCardType(10);
                    itemData.setPosition(itemPosition);
                    itemData.setData(data);
                    listData.add(itemData);
                    itemPosition++;
                }
            }
        }


        reportAdExposure(listData, context);
        onDataLoaded(listData, false);
    }

}
