package com.mobile.videonews.li.sdk.frag;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.mvp.BasePresenter;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.List;

/**
 * 列表fragment：子类在initView中设置recyclerView和ptrFrameLayout，由createAdapter创建适配器；
 * 作为presenter的视图接收加载结果，条目事件回调onItemEvent。
 */
public abstract class BaseRecyclerFragment extends BaseFragment implements BaseView, BaseRecyclerHolder.ItemActionListener {

    protected RecyclerView recyclerView;

    protected PtrFrameLayout ptrFrameLayout;

    protected BaseRecyclerAdapter adapter;

    protected BasePresenter presenter;

    public abstract BaseRecyclerAdapter createAdapter();

    /**
     * 曝光日志：当前页的条目
     */
    public abstract List<BaseLogProtocol> getLogProtocols(int curPage, int totalCount);

    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void initData() {
        adapter = createAdapter();
        adapter.setItemClickListener(this);
    }

    @Override
    public void initPageViews() {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
            recyclerView.setAdapter(adapter);
        }
        if (ptrFrameLayout != null) {
            adapter.setRefreshLayout(ptrFrameLayout);
        }
    }

    /**
     * 是否可以上拉加载更多
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.l(enabled);
        }
    }

    @Override
    public void onLoadSuccess(List<Object> datas, boolean hasMore, boolean isRefresh, boolean hasCache) {
    }

    @Override
    public void onLoadFailed(String errorCode, String errorMsg, boolean hasMore) {
    }

    @Override
    public void onItemEvent(int event, int position, int childPosition, View itemView) {
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }
}
