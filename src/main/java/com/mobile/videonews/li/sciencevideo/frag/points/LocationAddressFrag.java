/*
 * Finds places near the device and lets the user pick one as an address. initPageViews starts
 * locating, and asks for coarse location permission first when it is missing; once granted,
 * onRequestPermissionsResult starts the same location request. onLocate stores the fix in callback
 * and runs a POI search. onPoiResult turns the hits into a title card (type 101) followed by one
 * card (type 201) per place, and these reach the list through onLoadSuccess and showResults. A 905
 * item event hands the chosen address back to PointsLocationAty, and onError reports failure
 * through onLoadFailed.
 */
package com.mobile.videonews.li.sciencevideo.frag.points;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.point.PointsLocationAty;
import com.mobile.videonews.li.sciencevideo.adapter.mine.points.LocationListAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.bean.LocationSearchBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.GeoSearchHelper;
import com.mobile.videonews.li.sciencevideo.util.LocationHelper;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.widget.LiRefreshView;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址
 */
public class LocationAddressFrag extends PlayFrag implements LocationHelper.LocationCallback, GeoSearchHelper.PoiResultCallback {
    private SimpleList stateHelper;
    private RelativeLayout commonLayout;
    private RelativeLayout noResultLayout;
    //已请求的页数
    private int page = 0;
    //定位信息
    private LocationHelper.LocationInfo callback;

    public LocationAddressFrag() {

    }

    public static LocationAddressFrag newInstance() {
        LocationAddressFrag fragment = new LocationAddressFrag();
        return fragment;
    }

    /**
     * 有定位权限时开始定位，否则申请权限
     */
    private void startLocating() {
        // The loading state is shown only when a location request actually starts. Without
        // permission nothing loads until onRequestPermissionsResult sees a grant for request code
        // 1.
        if (PermissionUtils.hasCoarseLocationPermission(getContext())) {
            stateHelper.showLoading();
            //大范围定位
            LocationHelper.getInstance().locateWithCallback(this);
        } else {
            PermissionUtils.requestCoarseLocationPermission(getContext());
        }
    }

    private void loadNextPage() {
        GeoSearchHelper.getInstance().searchPoi(null, page, callback, this);
    }

    private void loadFirstPage() {
        // Asks for page 0 around the stored location; the pull listener installed in showResults
        // calls it.
        GeoSearchHelper.getInstance().searchPoi(null, 0, callback, this);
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

        // The state helper draws its loading, retry and no-result views inside rl_frag_common. It
        // must exist before startLocating runs, because startLocating calls showLoading on it.
        stateHelper = new SimpleList(getContext(), this) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) LocationAddressFrag.this.findView(R.id.rl_frag_common);
            }
        };
        //检测网络的点击事件
        stateHelper.getRefreshView().setRefreshListener(new LiRefreshView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry goes through the full permission check again, so a permission revoked in
                // the meantime leads to a new request instead of a location call.
                startLocating();
            }
        });

        startLocating();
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
        return new LocationListAdapter();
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

    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    public void onEmpty() {
    }

    @Override
    public void onError() {
        // Reports failure with code "-1" and isRefresh false, so onLoadFailed also sets the
        // has-more flag to false.
        onLoadFailed("-1", CommonUtils.getFormattedString(R.string.start_location_service_desc_error), false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry shows the prompt dialog and stops here. An empty grantResults array
        // (request cancelled) is treated as a denial.
        if (requestCode == 1) {
            // 请求定位权限
            if (grantResults.length == 0) {
                showLocationDeniedDialog();
                return;
            }
            // A denied entry stops the flow only when the context is an Activity. With any other
            // context the loop moves on, and if no entry stops it, location starts below.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED &&
                        getContext() instanceof Activity) {
                    //请求定位权限，如果用户点击拒绝会给用户一个提示
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLocationDeniedDialog();
                        }
                    });
                    return;
                }
            }
            //用户点击赋予权限的时候，继续加载
            LocationHelper.getInstance().locateWithCallback(this);
            stateHelper.showLoading();
        }
    }


    protected void showLocationDeniedDialog() {
        CommonUtils.showActionDialog(getContext(), R.string.location_search_tip, R.string.start_location_service_desc, new OptionDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Option 0 closes the host activity; any other option does nothing in this
                // listener.
                if (position == 0) {
                    if (getContext() instanceof Activity){
                    ((Activity)getContext()).finish();}
                }

            }
        });
    }


    public void stopLocating() {
        // Stops the location request, releases the POI search helper and resets the state helper's
        // load state, so stateHelper must already have been created by initPageViews.
        LocationHelper.getInstance().stopLocation();
        GeoSearchHelper.getInstance().release();
        stateHelper.resetLoadState();
    }

    /**
     * On refresh the adapter is emptied before the new data is added. When the adapter ends up
     * empty, only ptrFrameLayout is hidden and noResultLayout keeps its current visibility.
     */
    private void showResults(List<Object> data, boolean isRefresh, boolean hasMore) {
        setHasMore(hasMore);// 设置是否已经全部加载完毕
        if (isRefresh) {
            adapter.clear();
        }
        adapter.addAllData(data);// 加载数据
        adapter.notifyDataChanged();// 通知界面加载数据更新
        ptrFrameLayout.z();
        if (adapter.getItemCount() != 0) {
            ptrFrameLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        } else {
            ptrFrameLayout.setVisibility(View.GONE);
        }
        // Installs the listener again on every result. It calls loadFirstPage, so it reruns the
        // page-0 search around the stored location instead of locating again.
        ptrFrameLayout.a(new b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                loadFirstPage();
            }
        });
    }

    /**
     * 加载数据错误的回调
     */
    @Override
    public void onLoadFailed(String code, String message, boolean isRefresh) {
        super.onLoadFailed(code, message, isRefresh);
        // While the state view is on screen it switches to the error view; otherwise the list
        // stays visible and only ptrFrameLayout is updated.
        if (stateHelper.getRefreshView().getVisibility() == View.VISIBLE) {
            stateHelper.showRetry();
        } else {
            ptrFrameLayout.z();
        }
        showToast(message);
        // The has-more flag is set to isRefresh: true after a failed refresh, and false after any
        // other failure such as onError.
        setHasMore(isRefresh);
    }


    /**
     * 加载数据成功的回调
     */
    @Override
    public void onLoadSuccess(List<Object> data, boolean isFooterMore, boolean fromRefresh, boolean hasMore) {
        // isFooterMore becomes the has-more flag and hasMore is not read. onPoiResult passes
        // fromRefresh true, so each POI result replaces the list instead of appending to it.
        showResults(data, fromRefresh, isFooterMore);//显示数据
        stateHelper.hideLoading();//隐藏等待加载的布局
        // Checked on the adapter after showResults has merged the new data, not on the incoming
        // list.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            //加载的布局----暂无数据（哭脸）
            stateHelper.showNoResult(R.drawable.bg_error_empty, R.string.no_content);
        }
    }


    /**
     * 内容点击后回调
     */
    @Override
    public void onItemEvent(int data, int pos, int position2, View view) {
        // Only 905 events are handled. The entry at pos is cast to ItemDataBean, so every adapter
        // entry must be one. The title card carries no data and is ignored. The address passed
        // back is "" when the POI had none, because onPoiResult replaces empty values with "".
        if (data == 905) {
            if (adapter != null) {
                List<Object> listObjects = adapter.getData();
                if (listObjects != null) {
                    ItemDataBean itemBean = (ItemDataBean) listObjects.get(pos);
                    if (itemBean.getData() != null) {
                        if (itemBean.getData() instanceof LocationSearchBean) {
                            LocationSearchBean searchBean = (LocationSearchBean) itemBean.getData();
                            if (getContext() instanceof PointsLocationAty) {
                                ((PointsLocationAty) getContext()).finishWithResult(searchBean.getAddr());
                            }
                            return;
                        }
                    }
                }
            }
        }

      }

    /**
     * 定位成功后的回调
     */
    @Override
    public void onLocate(LocationHelper.LocationInfo locationInfo) {
        // The fix is stored before searching so that later pulls through loadFirstPage reuse it.
        this.callback = locationInfo;
        GeoSearchHelper.getInstance().searchPoi(null, page, locationInfo, this);
    }


    //--------------- 解析地址 -------------------
    @Override
    public void onPoiResult(String title, List<PoiInfo> data) {

        // Example: three POIs give four items, [101 title, 201, 201, 201]. Null or empty data
        // gives just the title card.
        List<Object> dataList = new ArrayList<>();

        //第一个为title
        ItemDataBean itemBeanTitle = new ItemDataBean();
        itemBeanTitle.setCardType(101);
        dataList.add(itemBeanTitle);

        //分别添加其他数据
        if (data != null && data.size() != 0) {
            //每个为一个地址
            for (int position = 0; position < data.size(); position++) {
                ItemDataBean itemBean = new ItemDataBean();
                itemBean.setCardType(201);
               PoiInfo historyPoi=   data.get(position);
                LocationSearchBean bean=new LocationSearchBean();
                // A null POI still produces a 201 card, carrying an empty LocationSearchBean.
                if (null!=historyPoi){
                bean.setName(TextUtils.isEmpty(historyPoi.name)?"":historyPoi.name);
                bean.setAddr(TextUtils.isEmpty(historyPoi.address)?"":historyPoi.address);
                // Coordinates are set only when the POI carries a location.
                if (historyPoi.location != null) {
                bean.setLatitude(historyPoi.location.latitude);
                bean.setLongitude(historyPoi.location.longitude);
                }
                }
                itemBean.setData(bean);
                dataList.add(itemBean);
            }
        }
        // isFooterMore false, fromRefresh true and hasMore false: the list is cleared first and
        // has-more is switched off.
        onLoadSuccess(dataList, false, true, false);
    }


    @Override
    public int getLayoutId() {
        // frag_common holds the ids that initView and the state helper look up.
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
