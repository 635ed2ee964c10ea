/*
 * Shows the points-mall goods grid and opens a goods item's detail page when it is tapped.
 * initArguments reads the current points into integral, which initPageViews gives to
 * PointGoodListPresenter and onItemEvent later passes to the detail route. initPageViews also sets
 * two-column spacing and a span lookup in which headers, footers and view types 2, 20 and 101 fill
 * a whole row, while other items take one column. Results come back through onLoadSuccess and
 * showResults, and a REFRESH_POINT bus event runs presenter.init again to reload.
 */
package com.mobile.videonews.li.sciencevideo.frag.points;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.adapter.mine.points.PointGoodsListAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointGoodListInfo;
import com.mobile.videonews.li.sciencevideo.integral.PointGoodListPresenter;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

/**
 * 积分商城首页
 *
 */
public class PointShopMallFrag extends PlayFrag {
    private PointGoodListPresenter presenter;
    private RelativeLayout commonLayout;
    private RelativeLayout noResultLayout;
    //当前积分
    private String integral = "";

    public PointShopMallFrag() {
        // Required empty public constructor
    }

    public static PointShopMallFrag newInstance() {
        // No arguments are set here, so integral stays "" unless the caller attaches arguments
        // itself.
        PointShopMallFrag fragment = new PointShopMallFrag();
        return fragment;
    }


    @Override
    public void initArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        integral = args.getString("currentIntegral", "");
    }


    @Override
    public void initPageViews() {
        super.initPageViews();
        // Built after super.initPageViews and handed to the base as super.presenter before init,
        // so the base class can use it from the first load; its state views live in
        // rl_frag_common.
        presenter = new PointGoodListPresenter(getContext(), integral, this) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) PointShopMallFrag.this.findView(R.id.rl_frag_common);
            }
        };
        super.presenter = presenter;
        presenter.init();
        //默认开启自动加载
        ptrFrameLayout.k(true);
        //可以刷新
        if (null != ptrFrameLayout) {
            ptrFrameLayout.l(true);
        }

        //添加间距-2个竖线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildLayoutPosition(view);
                Object item = adapter.getItem(pos);
                if (item instanceof ItemDataBean) {
                    // Only ItemDataBean items get offsets: 10dp above and 8dp on the left, plus
                    // 8dp on the right for even positions. Example: pos 0 gets left 8 and right 8,
                    // and pos 1 gets left 8 and right 0.
                    outRect.top = ScreenUtils.dp2px(10);
                    outRect.left = ScreenUtils.dp2px(8);
                    if (pos % 2 == 0) {
                        outRect.right = ScreenUtils.dp2px(8);
                    } else {
                        outRect.right = ScreenUtils.dp2px(0);
                    }
                }
            }
        });

        // The span lookup is installed only when the base has created a GridLayoutManager.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Full-width rows take getSpanCount(), which is 2 here, and any other item
                    // takes getItemSpan, which is 1, so goods cards sit two to a row. Example: a
                    // type-101 item fills a row on its own.
                    return (headerFooterAdapter.isHeader(position) ||
                            headerFooterAdapter.isFooter(position) ||
                            adapter.getItemViewType(position) == 2 ||
                            adapter.getItemViewType(position) == 20 ||
                            adapter.getItemViewType(position) == 101) ? gridLayoutManager.getSpanCount() : getItemSpan(position);
                }
            });
        }
    }


    @Override
    public LinearLayoutManager createLayoutManager() {
        return super.createLayoutManager();
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PointGoodsListAdapter();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerPlayView) findView(R.id.recycler_list_common);
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_refresh_common);
        noResultLayout = (RelativeLayout) findView(R.id.rl_no_result);
        commonLayout = (RelativeLayout) findView(R.id.rl_frag_common);

        //添加间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildLayoutPosition(view);
                Object item = adapter.getItem(pos);
                if (item instanceof ItemDataBean) {
                }
            }
        });
    }


    /**
     * 刷新积分
     */
    @Subscribe(tags = {@Tag("REFRESH_POINT")})
    public void refreshPoint(Object obj) {
        // Ignored until initPageViews has created the presenter.
        if (null != presenter) {
            //初始化数据
            presenter.init();
            //默认开启自动加载
            ptrFrameLayout.k(true);
        }
    }


    /**
     * Two columns; getSpanSize and the even/odd offsets in initPageViews assume this value.
     */
    @Override
    public int getSpanCount() {
        return 2;
    }

    /**
     * 计算占几个item，默认1个
     */
    @Override
    public int getItemSpan(int position) {
        // Each item that is not full-width takes one of the two columns.
        return 1;
    }


    private void showResults(List<Object> data, boolean isRefresh, boolean hasMore) {
        setHasMore(hasMore);// 设置是否已经全部加载完毕
        // The adapter is cleared only on refresh; otherwise the new items are appended after the
        // existing ones.
        if (isRefresh) {
            adapter.clear();
        }
        adapter.addAllData(data);// 加载数据
        adapter.notifyDataChanged();// 通知界面加载数据更新

        ptrFrameLayout.z();

        // When the adapter is empty, only ptrFrameLayout is hidden and noResultLayout keeps its
        // current visibility.
        if (adapter.getItemCount() != 0) {
            ptrFrameLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        } else {
            ptrFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据错误的回调
     */
    @Override
    public void onLoadFailed(String code, String message, boolean isRefresh) {
        super.onLoadFailed(code, message, isRefresh);
        // While the presenter's state view is on screen it switches to the error view; otherwise
        // the list stays visible and only ptrFrameLayout is updated.
        if (presenter.getRefreshView().getVisibility() == View.VISIBLE) {
            presenter.showRetry();
        } else {
            ptrFrameLayout.z();
        }
        showToast(message);
        // The has-more flag is set to isRefresh: true after a failed refresh, and false after any
        // other failure.
        setHasMore(isRefresh);
    }

    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    public void onEmpty() {
    }

    /**
     * 加载数据成功的回调
     */
    @Override
    public void onLoadSuccess(List<Object> data, boolean isFooterMore, boolean fromRefresh, boolean hasMore) {
        // isFooterMore becomes the has-more flag and hasMore is not read. The empty check then
        // runs on the adapter after merging and shows the no_goods message.
        showResults(data, fromRefresh, isFooterMore);//显示数据
        presenter.hideLoading();
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            //加载的布局----暂无数据（哭脸）
            presenter.showNoResult(R.drawable.bg_error_empty, R.string.no_goods);
        }
    }


    /**
     * 内容点击后回调
     */
    @Override
    public void onItemEvent(int data, int pos, int position2, View view) {
        // The base handler runs first for every event, and 905 then opens the detail page. The
        // entry at pos is cast to ItemDataBean, so adapter data must hold only those. Items whose
        // data is not PointGoodListInfo are ignored.
        super.onItemEvent(data, pos, position2, view);

        if (data == 905) {
            if (adapter != null) {
                List<Object> listObjects = adapter.getData();
                if (listObjects != null) {
                    ItemDataBean itemBean = (ItemDataBean) listObjects.get(pos);
                    if (itemBean.getData() != null) {
                        if (itemBean.getData() instanceof PointGoodListInfo) {
                            PointGoodListInfo goodListInfo = (PointGoodListInfo) itemBean.getData();
                            //跳转详情
                            AppRouter.openCommonListOnly(getContext(), CommonListType.POINTS_GOODS_DETAIL, goodListInfo.getGoodsId(), null, integral);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_common;
    }


    @Override
    public void scrollToCurrent(ListContInfo data) {
    }


    @Override
    public List<BaseLogProtocol> getLogProtocols(int toIndex, int fromIndex) {
        return null;
    }


}
