/*
 * Lists an activity's videos, fetched by an ActivityContsList presenter scoped by the activity id
 * from the arguments, and puts a header card for the activity on top. The header entity reaches
 * bindData on its own, and loadMode orders it against the list. In the starting cache mode the
 * header waits in pendingData, a list success switches to append mode and inserts it, and a
 * failure on an empty list switches to replace mode and shows it alone.
 */
package com.mobile.videonews.li.sciencevideo.frag.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.main.CardStaggeredGridFrag;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.urllist.ActivityContsList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;

import java.util.List;

public class ActivityVideoFrag extends CardStaggeredGridFrag implements DragTopHelperLayout.ScrollHost {
    /**
     * Fixed values compared only against loadMode; only onLoadSuccess and onLoadFailed move
     * loadMode out of modeCache.
     */
    private final int modeCache = 0;
    private final int modeAppend = 1;
    private final int modeReplace = 2;
    private int loadMode = modeCache;
    private String activityId;
    private Object pendingData;

    @Override
    public void initArguments() {
        super.initArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            activityId = bundle.getString("activityId");
        }
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        // Reloads only when the views and presenter exist and the adapter has no items, so
        // returning to a filled list keeps it. The rapid-click check on the presenter can also
        // skip the reload.
        if (rootView != null && presenter != null && adapter != null && adapter.getData() != null && adapter.getItemCount() == 0) {
            if (((DedupList) presenter).isRapidClick()) {
                return;
            }
            presenter.loadData(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            // Unlike onFragmentVisible, this reloads on every start whatever is shown.
            presenter.loadData(true);
        }
    }

    @Override
    public void setScrollLocked(boolean isLocked) {
        ptrFrameLayout.f(isLocked);
    }

    @Override
    public void onLoadFailed(String requestType, String entityJson, boolean success) {
        // Only an empty list changes the mode. In that case a cached header takes the place of the
        // failure handling: it is bound alone and super is not called. With no cached header, the
        // base class handles the failure.
        if (adapter != null && adapter.getItemCount() == 0) {
            loadMode = modeReplace;
            if (pendingData != null) {
                bindData(pendingData);
                pendingData = null;
            } else {
                super.onLoadFailed(requestType, entityJson, success);
            }
        } else {
            super.onLoadFailed(requestType, entityJson, success);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_personal_recycler;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void createPresenter() {
        // The list request uses getListUrl()'s path, scoped by activityId.
        presenter = new ActivityContsList(getActivity(), this, getListUrl(), activityId) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) ActivityVideoFrag.this.findView(R.id.rl_frag_main);
            }
        };

        ((BaseListView) presenter).init();
        ((BaseListView) presenter).showProgress(20);
    }

    @Override
    public void refreshData() {}


    @Override
    public String getPageType() {
        return "activity_video";
    }

    @Override
    protected int getSpanCount() {
        return 0;
    }


    @Override
    protected String getCacheKey() {
        return "";
    }

    @Override
    protected String getListUrl() {
        return "/content/video_list_by_activity";
    }

    @Override
    public void onLoadSuccess(List<Object> dataList, boolean toTop, boolean isFinish, boolean addData) {
        super.onLoadSuccess(dataList, toTop, isFinish, addData);
        // Runs after the base class has bound the list, so the header goes in front of the loaded
        // items. With no pending header, bindData(null) fails its type check and returns. The mode
        // stays append, so later headers are inserted at once.
        loadMode = modeAppend;
        bindData(pendingData);
        pendingData = null;
    }

    // 列表返回前先缓存活动信息，列表返回后插入到列表顶部
    public void bindData(Object entity) {
        // Returns without change for null or non-ListContInfo entities, when the adapter is not
        // yet created, or when the presenter is not an ActivityContsList.
        if (adapter == null || !(presenter instanceof ActivityContsList)
                || !(entity instanceof ListContInfo)) {
            return;
        }

        ItemDataBean itemDataBean1 = new ItemDataBean();
        itemDataBean1.setCardType(10);
        itemDataBean1.setData(entity);
        // A header that arrives before the list is only kept. onLoadSuccess or onLoadFailed
        // shows it later.
        if (loadMode == modeCache) {
            pendingData = entity;
        } else if (loadMode == modeReplace) {
            // Whatever the adapter held is dropped, and the header becomes its only item.
            adapter.clear();
            adapter.addItem(itemDataBean1);
            adapter.notifyDataChanged();
        } else if (loadMode == modeAppend) {
            // An empty list, or one whose first item is card type 2, is cleared so the header
            // stands alone; the cast assumes the first item is an ItemDataBean. Example: ten
            // loaded videos plus a header the presenter does not report as a duplicate give eleven
            // items, with the header at index 0.
            if (adapter.getItemCount() == 0
                    || ((ItemDataBean) adapter.getData().get(0)).getCardType() == 2) {
                adapter.clear();
                adapter.addItem(itemDataBean1);
                adapter.notifyDataChanged();
            } else if (!((DedupList) presenter).isDuplicate((ListContInfo) itemDataBean1.getData())) {
                adapter.getData().add(0, itemDataBean1);
                adapter.notifyDataChanged();
            }
        }
    }
}
