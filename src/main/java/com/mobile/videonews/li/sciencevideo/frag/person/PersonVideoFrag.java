/*
 * Shows one user's videos in a staggered card grid, fetched from "/content/video_list_by_user" by
 * an anonymous UserContentListPresenter. The user id is kept in the data field: it is read from
 * the "userId" argument, replaced by the UserIdProvider in createPresenter when one is set, and
 * pushed into the presenter by onUserInfo. Loads start from onFragmentVisible while the list is
 * empty, or from refreshList. refreshData is left empty.
 */
package com.mobile.videonews.li.sciencevideo.frag.person;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.usercontent.UserContentListPresenter;
import com.mobile.videonews.li.sciencevideo.frag.main.CardStaggeredGridFrag;
import com.mobile.videonews.li.sciencevideo.helper.UserIdProvider;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;

import java.util.List;

public class PersonVideoFrag extends CardStaggeredGridFrag implements DragTopHelperLayout.ScrollHost,
        PersonalViewPageFrag.PersonalPageListener {

    /**
     * Holds the user id, not list content.
     */
    private String data;
    private UserIdProvider dataSource;

    /**清除当前数据*/
    @Override
    public void clearList() {
        // Pending requests are cancelled first, so late replies do not refill the cleared list.
        // Nothing happens while the adapter is null.
        if (adapter != null) {
            if (null != presenter) {
                presenter.cancelRequests();
                ((BaseListView) presenter).reset();
            }
            adapter.clear();
            adapter.notifyDataSetChanged();
            ptrFrameLayout.b("");
        }
    }


    @Override
    public void initArguments() {
        super.initArguments();
        if (null != getArguments()) {
            data = getArguments().getString("userId");
        }
    }

    @Override
    protected int getSpanCount() {
        return 0;
    }

    @Override
    public String getPageType() {
        return "personal_video";
    }

    @Override
    protected String getListUrl() {
        // Passed to the presenter in createPresenter as the list endpoint.
        return "/content/video_list_by_user";
    }

    @Override
    protected String getCacheKey() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_personal_recycler;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setScrollLocked(boolean lock) {
        ptrFrameLayout.f(lock);
    }

    @Override
    public void refreshData() {

    }

    @Override
    protected void createPresenter() {
        if (dataSource != null) {
            data = dataSource.getUserId();
        }
        // The presenter is built here with the id from dataSource when one is set. No load is
        // started until onFragmentVisible or refreshList.
        presenter = new UserContentListPresenter(getActivity(), this,
                getListUrl(), data, getCacheKey()) {
            @Override
            public ViewGroup getContainerView() {
                return ((ViewGroup) PersonVideoFrag.this.findView(R.id.rl_frag_main));
            }

        };
        ((BaseListView) presenter).reset();
        ((BaseListView) presenter).showProgress(20);
        ((BaseListView) presenter).setPageInfo(200, 200, 50);
    }

    public void setDataSource(UserIdProvider dataSource) {
        this.dataSource = dataSource;
    }

    /**列表为空时自动请求数据*/
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Loads only when visible and holding zero items, and does nothing when the DedupList
        // presenter reports isRapidClick.
        if (isVisible() && presenter != null && adapter != null && adapter.getData() != null) {
            if (adapter.getItemCount() == 0) {
                if (((DedupList) presenter).isRapidClick()) {
                    return;
                }
                presenter.loadData(true);
            }
        }
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
    }

    /**
     * The only explicit reload entry point on this page. It does nothing until createPresenter has
     * run.
     */
    public void refreshList() {
        
        if (presenter != null) {
            presenter.loadData(true);
        }
    }



    /**接口数据回调*/
    @Override
    public void onLoadSuccess(List<Object> data, boolean isRequestDataRefresh, boolean isRequestDataNull, boolean haveMoreData) {
        super.onLoadSuccess(data, isRequestDataRefresh, isRequestDataNull, haveMoreData);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 更新用户id
     */
    @Override
    public void onUserInfo(UserInfo userInfo) {
        // The presenter gets the new id without reloading, so refreshList or the next empty-list
        // visit loads that user's videos.
        this.data = userInfo.getUserId();
        if (presenter instanceof UserContentListPresenter) {
            UserContentListPresenter contentPresenter = (UserContentListPresenter) presenter;
            contentPresenter.setUserId(data);
        }
    }

}
