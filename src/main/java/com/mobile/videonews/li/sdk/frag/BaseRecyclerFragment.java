/*
 * List page base that wires a RecyclerView, a pull-to-refresh layout and a presenter together.
 * initData creates the adapter and makes this fragment its item listener. initPageViews then runs
 * initSpacing and setupRecyclerView, which picks a linear or grid layout manager, wraps the
 * adapter in a header and footer adapter, and gives ptrFrameLayout a PtrRefreshHandler calling
 * presenter.loadData(true) and a lambda calling presenter.loadData(false). Subclasses must set
 * recyclerView and ptrFrameLayout in initView, because BaseFragment calls it before initData and
 * initPageViews.
 */
package com.mobile.videonews.li.sdk.frag;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.c_2;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.mvp.BasePresenter;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.List;

/**
 * 列表fragment：子类在initView中设置recyclerView和ptrFrameLayout，由createAdapter创建适配器，
 * setupRecyclerView设置列表、下拉刷新（重新加载第一页）和上拉加载更多；
 * 作为presenter的视图接收加载结果，条目事件回调onItemEvent，滚动回调onScrolled。
 */
public abstract class BaseRecyclerFragment extends BaseFragment implements BaseView, BaseRecyclerHolder.ItemActionListener {

    protected RecyclerView recyclerView;

    protected PtrFrameLayout ptrFrameLayout;

    protected BaseRecyclerAdapter adapter;

    /**
     * 列表实际使用的适配器：adapter外加头尾（下拉刷新控件的加载更多页脚）
     */
    protected RecyclerAdapterWithHF headerFooterAdapter;

    /**
     * Left null here for subclasses to set; every use in this class checks it for null first.
     */
    public BasePresenter presenter;

    public abstract BaseRecyclerAdapter createAdapter();

    /**
     * 曝光日志：当前页的条目
     */
    public abstract List<BaseLogProtocol> getLogProtocols(int curPage, int totalCount);

    /**
     * 列数：大于1时为网格列表
     */
    protected int getSpanCount() {
        // Any value up to 1 gives a plain linear list.
        return 0;
    }

    /**
     * 网格中position处的条目占几列，默认1列
     */
    public int getItemSpan(int position) {
        return 1;
    }

    public LinearLayoutManager createLayoutManager() {
        int spanCount = getSpanCount();
        if (spanCount > 1) {
            GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer rows span the whole width of the grid.
                    if (headerFooterAdapter.isHeader(position) || headerFooterAdapter.isFooter(position)) {
                        return manager.getSpanCount();
                    }
                    // position counts the header rows of headerFooterAdapter, so it is not the
                    // position within adapter alone.
                    return getItemSpan(position);
                }
            });
            return manager;
        }
        return new LinearLayoutManager(getContext());
    }

    public int getItemType(int position) {
        // Asks the inner adapter, so position is its own index without headers.
        return adapter.getItemViewType(position);
    }

    @Override
    public void initData() {
        adapter = createAdapter();
        // createAdapter may return null, which leaves the list without an adapter and without
        // refresh hooks.
        if (adapter != null) {
            adapter.setItemClickListener(this);
        }
    }

    @Override
    public void initPageViews() {
        // Spacing runs first so setupRecyclerView can use the computed values.
        initSpacing();
        setupRecyclerView();
    }

    /**
     * 条目间距，在setupRecyclerView之前计算
     */
    public void initSpacing() {
    }

    protected void setupRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
            // The RecyclerView gets the wrapper, never adapter directly; the span lookup above
            // reads this field whenever the grid asks for sizes.
            headerFooterAdapter = adapter == null ? null : new RecyclerAdapterWithHF(adapter);
            recyclerView.setAdapter(headerFooterAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // Scrolling is forwarded through onScrolled, so subclasses can override either
                    // onScrolled or onListScrolled.
                    BaseRecyclerFragment.this.onScrolled(rv, dx, dy);
                }
            });
        }
        // The adapter is told of the refresh layout and the load hooks are attached only when both
        // the refresh layout and an adapter exist.
        if (ptrFrameLayout != null && adapter != null) {
            adapter.setRefreshLayout(ptrFrameLayout);
            ptrFrameLayout.a(createRefreshListener());
            ptrFrameLayout.a(() -> {
                if (presenter != null) {
                    presenter.loadData(false);
                }
            });
        }
    }

    public c_2 createRefreshListener() {
        // Subclasses can return their own handler here.
        return new PtrRefreshHandler();
    }

    /**
     * 下拉刷新：重新加载第一页
     */
    public class PtrRefreshHandler extends b_2 {
        @Override
        public void a(PtrFrameLayout frame) {
            if (presenter != null) {
                presenter.loadData(true);
            }
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onListScrolled(dx, dy);
    }

    public void onListScrolled(int dx, int dy) {
    }

    /**
     * 回到顶部时，首个条目在此位置之后则先直接跳到此位置，再平滑滚动
     */
    public int getTopPosition() {
        return 0;
    }

    /**
     * 回到顶部，isRefresh为true时随后刷新
     */
    public void scrollToTop(boolean isRefresh) {
        // Nothing happens before a layout manager is set.
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // When the first laid-out row is past getTopPosition, the list jumps there first so the
        // smooth scroll only covers that many rows; a first row of 120 with top position 10 jumps
        // to 10, then glides to 0.
        if (manager.getChildCount() > 0 && manager.getPosition(manager.getChildAt(0)) > getTopPosition()) {
            recyclerView.scrollToPosition(getTopPosition());
        }
        recyclerView.smoothScrollToPosition(0);
        if (isRefresh && ptrFrameLayout != null) {
            ptrFrameLayout.a();
        }
    }

    /**
     * 一页加载结束，hasMore为是否还有下一页
     */
    public void setHasMore(boolean hasMore) {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.c(hasMore);
        }
    }

    /**
     * 设置没有更多时页脚的提示，子类换成自己的文字
     */
    protected void showNoMoreHint() {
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
        // Only pending requests are canceled; the presenter itself stays for a later view.
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }
}
