/*
 * Shows an activity's summary as a static list. The activity info comes in through the fragment
 * arguments, and initPageViews turns it into cards once the list presenter exists. Each image of
 * the activity becomes one card, or a single placeholder card holding the no_summary string is
 * shown when there are none. After the adapter is filled, the pull frame is reconfigured by
 * disablePullActions.
 */
package com.mobile.videonews.li.sciencevideo.frag.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ModuleActivityInfo;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivitySummaryFrag extends PlayFrag implements DragTopHelperLayout.ScrollHost {


    /**
     * Read once from the "activityInfo" argument. It stays null when there are no arguments or the
     * key is absent, and openActivityInfo then shows the placeholder card.
     */
    private ModuleActivityInfo activityInfo;

    @Override
    public void initArguments() {
        super.initArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            activityInfo = (ModuleActivityInfo) bundle.getSerializable("activityInfo");
        }
    }

    @Override
    public void initPageViews() {
        super.initPageViews();

        // The anonymous subclass points the list's container at this fragment's rl_frag_main view.
        presenter = new SimpleList(getContext(), this) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) ActivitySummaryFrag.this.findView(R.id.rl_frag_main);
            }
        };
        // Depends on initArguments having run first; otherwise activityInfo is null and only the
        // placeholder card is shown.
        openActivityInfo(activityInfo);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PlayRecyclerAdapter();
    }

    @Override
    public void onLoadFailed(String requestType, String entityJson, boolean success) {
        super.onLoadFailed(requestType, entityJson, success);
    }

    @Override
    public void initView() {
        super.initView();
        // disablePullActions and getRecyclerView read these fields, so initView must have run
        // before openActivityInfo.
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_frag_main);
        recyclerView = (RecyclerView) findView(R.id.recycler_frag_main);
    }

    @Override
    public void setScrollLocked(boolean locked) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_personal_recycler;
    }


    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // 静态内容页，关闭下拉刷新和加载更多
    private void disablePullActions() {
        ptrFrameLayout.z();
        ptrFrameLayout.f(false);
        ptrFrameLayout.c(false);
        ptrFrameLayout.k(false);
        ptrFrameLayout.l(false);
    }

    private void openActivityInfo(ModuleActivityInfo activityInfo) {

        List<Object> data = new ArrayList<>();

        // Null info, a null image list and an empty image list all lead to the single placeholder.
        // Example: three images give three card-type 18 items in the images' order.
        if (activityInfo != null && activityInfo.getImages() != null && !activityInfo.getImages().isEmpty()) {

            for (ImageInfo imageInfo : activityInfo.getImages()) {
                ItemDataBean itemDataBean = new ItemDataBean();
                itemDataBean.setCardType(18);
                itemDataBean.setData(imageInfo);
                data.add(itemDataBean);
            }
        } else {
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(2);
            // The data is the resource id int, not the resolved text.
            itemDataBean.setData(R.string.no_summary);
            data.add(itemDataBean);
        }

        adapter.addAllData(data);
        adapter.notifyDataChanged();

        disablePullActions();
    }

    @Override
    public void onLoadSuccess(List<Object> cardList, boolean isWaterfall, boolean isFinish, boolean addData) {
        super.onLoadSuccess(cardList, isWaterfall, isFinish, addData);
    }

}
