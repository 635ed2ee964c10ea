/*
 * Shows a province, city and area picker and returns the chosen place to PointsAddressAty.
 * CityAreaListPresenter is created in initPageViews and shared with the base class. It loads the
 * region tree and rebuilds the visible items through buildCityAreaItems, and the results arrive in
 * onLoadSuccess and are shown by showResults. Clicks reach onAreaClick through AddressView. There
 * the item type and the three indices decide between expanding a level and finishing with the
 * joined province, city and area names.
 */
package com.mobile.videonews.li.sciencevideo.frag.points;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.point.PointsAddressAty;
import com.mobile.videonews.li.sciencevideo.adapter.mine.points.CityAreaListAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ProvinceAreaListInfo;
import com.mobile.videonews.li.sciencevideo.integral.CityAreaListPresenter;
import com.mobile.videonews.li.sciencevideo.listener.AddressView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.List;

/**
 * 地址
 */
public class PointAddressFrag extends PlayFrag implements AddressView {
    /**
     * Null until initPageViews runs. onAreaClick checks for that, while onLoadFailed and
     * onLoadSuccess assume it exists.
     */
    private CityAreaListPresenter presenter;
    private RelativeLayout commonLayout;
    private RelativeLayout noResultLayout;

    public PointAddressFrag() {
        // Required empty public constructor
    }

    public static PointAddressFrag newInstance() {
        PointAddressFrag fragment = new PointAddressFrag();
        return fragment;
    }


    @Override
    public void initArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
    }


    @Override
    public void initPageViews() {
        super.initPageViews();
        // The presenter draws into rl_frag_common. Assigning the base's presenter lets the base fragment
        // drive it, and init runs before auto-load is switched on.
        presenter = new CityAreaListPresenter(getContext(), this) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) PointAddressFrag.this.findView(R.id.rl_frag_common);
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

    }


    @Override
    public LinearLayoutManager createLayoutManager() {
        return super.createLayoutManager();
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new CityAreaListAdapter();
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

    /**
     * 加载数据成功的回调
     */
    @Override
    public void onLoadSuccess(List<Object> data, boolean isFooterMore, boolean fromRefresh, boolean hasMore) {
        // isFooterMore becomes the has-more flag; the hasMore argument is not read.
        showResults(data, fromRefresh, isFooterMore);//显示数据
        presenter.hideLoading();
        // Checked on the adapter after merging, so an append that adds nothing to a list that
        // already has items does not show the no-result view.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            //加载的布局----暂无数据（哭脸）
            presenter.showNoResult(R.drawable.bg_error_empty, R.string.no_content);
        }
    }


    //--------------- 城市区域列表的点击回调 -------------------

    @Override
    public void onAreaClick(int itemType, int pos, int position, int position2, View view) {
        // Clicks do nothing until initPageViews has created the presenter. 902 rebuilds the top level
        // with (-1, 0, 0), and 903 opens province pos with (pos, -1, 0).
        if (presenter != null) {
            if (itemType == 902) {
                presenter.buildCityAreaItems(presenter.getCityAreaList(), -1, 0, 0);
            } else if (itemType == 903) {
                presenter.buildCityAreaItems(presenter.getCityAreaList(), pos, -1, 0);
            } else if (itemType == 905) {
                //区没有子级所以只有选中事件
                if (-1 == position2) {
                    presenter.buildCityAreaItems(presenter.getCityAreaList(), pos, position, position2);
                } else {
                    // The result is delivered only when the host is PointsAddressAty; otherwise
                    // the tap does nothing.
                    if (getContext() instanceof PointsAddressAty) {
                        List<ProvinceAreaListInfo> provinces = presenter.getCityAreaList().getData();

                        String provinceName = provinces.get(pos).getProvinceName();
                        String cityName = provinces.get(pos).getCitys().get(position).getCityName();
                        String areaName = provinces.get(pos).getCitys().get(position).getAreas().get(position2);
                        ((PointsAddressAty) getContext()).finishWithResult( provinceName +cityName+areaName);
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_common;
    }

    public void onRefresh() {

    }

    public void onLoadMore() {

    }

    public void onEmpty() {

    }


    private void showResults(List<Object> data, boolean isRefresh, boolean hasMore) {
        setHasMore(hasMore);// 设置是否已经全部加载完毕
        if (isRefresh) {
            // The adapter is cleared only on refresh; otherwise the new items are appended after
            // the existing ones.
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

    @Override
    public void scrollToCurrent(ListContInfo data) {

    }

    @Override
    public List<BaseLogProtocol> getLogProtocols(int toIndex, int fromIndex) {
        return null;
    }


}
