/*
 * Shows the list of users who praised one content item, as a page inside a parent pager, with a
 * PraiseListLoader as its presenter. initArguments reads the content id. initData builds the
 * loader, and the loader sends its results back through onLoadSuccess. The loader subclass also
 * patches a row's follow status in place. initView finds the pull-to-refresh frame, the recycler
 * and the empty layout. As a DragTopScrollLayout.ScrollHost it gives its RecyclerView to the
 * parent's drag layout.
 */
package com.mobile.videonews.li.sciencevideo.frag.idea;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.busservice.detail.PraiseListLoader;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.widget.DragTopScrollLayout;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

public class IdeaPraiseFrag extends PlayFrag implements DragTopScrollLayout.ScrollHost {

    /**
     * Stays "" only when there are no arguments at all.
     */
    private String contId = "";
    private int itemSpacing;
    private LinearLayout emptyLayout;

    @Override
    public void initArguments() {
        super.initArguments();
        if (null != getArguments()){
            // Bundle.getString returns null when the key is absent, so contId can become null here
            // even though it starts as "".
            contId = getArguments().getString("contId");
        }
    }

    @Override
    public void pauseCurrent() {
        Logger.debug(TAG, "adCache_leaveFragment");
    }

    @Override
    public void initData() {
        super.initData();
        // 5dp converted to pixels for the current screen density.
        itemSpacing = ScreenUtils.dp2px(5);

        // The loader is given the content id and this fragment as its view, so list results arrive
        // in onLoadSuccess below.
        presenter = new PraiseListLoader(getActivity(), contId, this) {
            @Override
            protected void onFollowChanged(int position, int followStatus) {
                super.onFollowChanged(position, followStatus);
                // Only rows backed by a UserInfo take the new follow status; a missing row or any
                // other row type is left unchanged.
                ItemDataBean contentBean = (ItemDataBean) IdeaPraiseFrag.this.adapter.getItem(position);
                if (contentBean != null) {
                    if (contentBean.getData() instanceof UserInfo) {
                        UserInfo object = (UserInfo) contentBean.getData();
                        if (object != null) {
                            object.setFollowStatus(followStatus);
                            // Redraws just the affected row instead of rebinding the whole list.
                            IdeaPraiseFrag.this.adapter.notifyItemChangedAt(position);
                        }
                    }
                }
            }

            @Override
            public ViewGroup getContainerView() {
                // The loader draws its loading and retry states inside rl_frag_main.
                return (ViewGroup) IdeaPraiseFrag.this.findView(R.id.rl_frag_main);
            }
        };
        ((PraiseListLoader) presenter).showLoading();
        // ptrFrameLayout is assigned in initView, so it can still be null here.
        if (null != ptrFrameLayout){
            ptrFrameLayout.f(false);
        }

    }

    @Override
    public void onFragmentVisible() {
        Logger.debug(TAG, "adCache_enterFragmentAction");
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Asks the loader for the list again with its flag set to true, matching the refresh flag
        // that onLoadSuccess receives.
        presenter.loadData(true);
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PlayRecyclerAdapter();
    }

    @Override
    public void initView() {
        super.initView();

        // Status bar plus a 56dp bar; on a 3x-density screen with a 72px status bar this gives 72
        // + 168 = 240px.
        topOffset = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(56);
        // Usable height excludes the navigation bar and a further 50dp strip at the bottom.
        screenHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getNavigationBarHeight() - ScreenUtils.dp2px(50);
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_frag_main);
        recyclerView = (RecyclerView) findView(R.id.recycler_frag_main);
        videoWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40);
        // 16:9 frame with integer division: a 1080px screen at 3x density gives 1080 - 120 = 960
        // wide and 960 * 9 / 16 = 540 high.
        videoHeight = videoWidth * 9 / 16;
        emptyLayout = (LinearLayout) findView(R.id.layout_null);

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_follow;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setScrollLocked(boolean handle) {
        ptrFrameLayout.f(false);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onLoadSuccess(List<Object> data, boolean refresh, boolean hasMore, boolean cache) {
        // Hidden first so that a load bringing rows clears an empty state left by an earlier load.
        emptyLayout.setVisibility(View.GONE);
        super.onLoadSuccess(data, refresh, hasMore, cache);
        // Checks the adapter after the base class has applied this page of data, so the empty
        // layout shows only when the whole list is empty, not when one later page is.
        if (null == adapter.getData() || adapter.getData().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            ptrFrameLayout.l(false);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Null until initView has run.
        return recyclerView;
    }
}
