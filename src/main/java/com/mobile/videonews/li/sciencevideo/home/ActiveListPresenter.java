/*
 * Builds the rows of a list of activities from the server. loadData picks the address:
 * "/activity/list" on refresh, or the saved nextUrl for the next page. requestActives sends the
 * request, and its callback hands the reply to bindActiveList or errors to onLoadError.
 * bindActiveList reads the isRefresh field, stores nextUrl and passes ItemDataBean rows on through
 * onDataLoaded.
 */
package com.mobile.videonews.li.sciencevideo.home;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.main.MainActiveProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 选题列表数据获取
 */

public class ActiveListPresenter extends DedupList {
    /**
     * Position stamped on the top-user row; it is reset to 0 on each refresh and not changed
     * anywhere else in this class.
     */
    int position = 0;

    public ActiveListPresenter(Context context, BaseView baseView) {
        super(context, baseView);
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        if (isRefresh) {
            requestActives("/activity/list");
        } else {
            requestActives(nextUrl);
        }
    }

    public void bindActiveList(MainActiveProtocol mainActiveProtocol) {
        // Saved before the rows are built, so the next loadData(false) asks for the page after
        // this one.
        nextUrl = mainActiveProtocol.getNextUrl();

        List<Object> dates = new ArrayList<>();
        if (isRefresh) position = 0;
        // The three-row top-user block is added on any page whose reply has top users, not only on
        // refresh: a 40010 row with page type "0" and tag false, the user card and a 40009 title.
        if (mainActiveProtocol.getTopUserList() != null && mainActiveProtocol.getTopUserList().size() != 0) {
            ItemDataBean mineShareDataBean = new ItemDataBean();
            mineShareDataBean.setCardType(40010);
            mineShareDataBean.setPageType("0");
            mineShareDataBean.setTag(false);
            dates.add(mineShareDataBean);

            ItemDataBean topUserDataBean = new ItemDataBean();
            topUserDataBean.setCardType(40001);
            topUserDataBean.setPosition(position);
            topUserDataBean.setData(mainActiveProtocol.getTopUserList());
            dates.add(topUserDataBean);

            ItemDataBean hotTitleDataBean = new ItemDataBean();
            hotTitleDataBean.setCardType(40009);
            hotTitleDataBean.setTag(false);
            dates.add(hotTitleDataBean);
        }

        if (mainActiveProtocol.getData() != null && mainActiveProtocol.getData().size() != 0) {

            // Only a refresh gets the 40010 head row tagged true. A refresh with two top users and
            // three activities yields 3 + 1 + 3 = 7 rows, while a later page with three activities
            // and no top users yields 3.
            if (isRefresh) {
                ItemDataBean headItemDataBean = new ItemDataBean();
                headItemDataBean.setCardType(40010);
                headItemDataBean.setTag(true);
                dates.add(headItemDataBean);
            }

            for (int j = 0; j < mainActiveProtocol.getData().size(); j++) {
                ItemDataBean activeDataBean = new ItemDataBean();
                activeDataBean.setCardType(40002);
                activeDataBean.setData(mainActiveProtocol.getData().get(j));
                activeDataBean.setPageType("1");
                activeDataBean.setTag(true);
                dates.add(activeDataBean);
            }
        }

        onDataLoaded(dates, showFooter);
    }

    private void requestActives(String url) {
        // The returned request handle is kept in the inherited request field.
        request = ApiRequests.getMainActive(url, new ResultCallback<MainActiveProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(MainActiveProtocol mainActiveProtocol) {
                bindActiveList(mainActiveProtocol);
            }

            @Override
            public void onError(String code, String message) {
                onLoadError(code, message);
            }
        });
    }

    @Override
    public BaseProtocol createProtocol(Class clazz) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
