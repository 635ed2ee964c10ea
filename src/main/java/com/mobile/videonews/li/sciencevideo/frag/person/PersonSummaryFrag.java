/*
 * Shows a user's intro text as a single card in a list, with no network load of its own. The intro
 * is read from the "AuthIntro" argument and rendered in initPageViews. A later onUserInfo call
 * replaces it and renders it again. A SimpleList presenter is built only so its loading view can
 * be shown and then hidden. initView binds ptrFrameLayout and recyclerView, which showSummary
 * needs.
 */
package com.mobile.videonews.li.sciencevideo.frag.person;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonSummaryFrag extends PlayFrag implements DragTopHelperLayout.ScrollHost, PersonalViewPageFrag.PersonalPageListener {
    /**
     * Starts empty, so a page created without the argument shows the no-summary card.
     */
    private String authIntro  = "";
    private String userId;

    @Override
    public void clearList() {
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
        if (getArguments() != null) {
            // The "" default covers a missing key, which again leads to the no-summary card.
            authIntro = getArguments().getString("AuthIntro", "");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_personal_recycler;
    }

    @Override
    public void setScrollLocked(boolean lock) {
    }

    /**
     *  创建列表控制器并显示个人简介
     */
    @Override
    public void initPageViews() {
        super.initPageViews();
        // The presenter is built here instead of in a createPresenter override, right before
        // showSummary uses it to hide the loading view.
        presenter = new SimpleList(getContext(), this) {
            @Override
            public ViewGroup getContainerView() {
                return ((ViewGroup) PersonSummaryFrag.this.findView(R.id.rl_frag_main));
            }
        };
        ((BaseListView)presenter).showProgress(20);
        ((BaseListView)presenter).setPageInfo(200, 200, 50);

        showSummary(authIntro);
    }

    /**
     *  以单个卡片显示简介, 简介为空时显示无简介提示
     * @param content
     */
    private void showSummary(String content) {
        List<Object> list = new ArrayList<>();

        ItemDataBean bean = new ItemDataBean();
        // null or "" gives card type 2 holding the R.string.no_summary resource id, which is an
        // int and not text. Any other string gives card type 17 holding the text itself.
        if(TextUtils.isEmpty(content)){
            bean.setCardType(2);
            bean.setData(R.string.no_summary);
        } else {
            bean.setCardType(17);
            bean.setData(content);
        }
        list.add(bean);
        // The adapter data is replaced with a one-element list, so repeated calls always leave
        // exactly one card.
        adapter.setData(list);
        adapter.notifyDataChanged();

        ((BaseListView) presenter).hideLoading();
        // Runs after the card is shown.
        resetRefreshState();
    }

    private void resetRefreshState() {
        ptrFrameLayout.z();
        ptrFrameLayout.f(false);
        ptrFrameLayout.c(false);
        ptrFrameLayout.k(false);
        ptrFrameLayout.l(false);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PlayRecyclerAdapter();
    }

    @Override
    public void onLoadFailed(String pageNum, String offset, boolean showEmptyHint) {
        super.onLoadFailed(pageNum, offset, showEmptyHint);
    }

    @Override
    public void initView() {
        super.initView();
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_frag_main);
        recyclerView = (RecyclerView) findView(R.id.recycler_frag_main);
    }

    @Override
    public void onLoadSuccess(List<Object> data, boolean isRequestDataRefresh, boolean isRequestDataNull, boolean haveMoreData) {
        super.onLoadSuccess(data, isRequestDataRefresh, isRequestDataNull, haveMoreData);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        // Calls showSummary directly, so it needs initPageViews to have run first, because adapter
        // and presenter must exist.
        this.userId = userInfo.getUserId();
        authIntro = userInfo.getAuthIntro();
        showSummary(userInfo.getAuthIntro());
    }
}
