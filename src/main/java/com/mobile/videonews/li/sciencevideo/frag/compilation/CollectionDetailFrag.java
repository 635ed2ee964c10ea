/*
 * Shows one collection's contents in a list under a title bar with back and share buttons. The
 * CollectionInfo passed in the arguments supplies the collection id for CollectionDetailLoader and
 * the first title. After each successful load the fragment takes the loader's CollectionInfo if
 * that one has a non-empty id, then sets the title again. A broadcast receiver is registered in
 * initPageViews and unregistered in onDestroy. It reloads the list on NET_CHANGE broadcasts when
 * netType is non-zero.
 */
package com.mobile.videonews.li.sciencevideo.frag.compilation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.feedback.ListEvent;
import com.mobile.videonews.li.sciencevideo.frag.main.MainIdeaFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.collection.CollectionDetailLoader;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.widget.CustomTitleBar2;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

public class CollectionDetailFrag extends MainIdeaFrag implements DragTopHelperLayout.ScrollHost {

    private CustomTitleBar2 titleBar;
    private String cachedPageName;

    /**
     * Starts as the argument value and can be replaced by the loader's copy after a load, so the
     * share button and title follow the latest one.
     */
    private CollectionInfo collectionInfo;

    @Override
    public void initArguments() {
        super.initArguments();
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Callers must pass "collectionInfo": createPresenter and the share button
            // dereference it without a null check.
            collectionInfo = (CollectionInfo) bundle.getSerializable("collectionInfo");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_collection_detail_recycler;
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
        ScreenUtils.setStatusBar(getActivity(), true, true);

        // Registered here and unregistered in onDestroy, so each page instance has one
        // registration.
        LiVideoApplication.getInstance().registerNetReceiver(netChangeReceiver);

        titleBar.setTitleBarBackground(getResources().getColor(R.color.li_common_white));
        titleBar.setLeftImageResource(R.drawable.sl_back);
        titleBar.setTitleColorResource(R.color.li_common_black);

        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getActivity()) {
                    getActivity().onBackPressed();
                }

            }
        });

        titleBar.setRightImageResource(R.drawable.share_home);
        int size = ScreenUtils.dp2px(54);
        titleBar.setRightImageSize(size, size);
        titleBar.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share reads collectionInfo at tap time, which may already be the loader's copy.
                // The value 8 is passed through to itemMenu as is.
                itemMenu.show(getActivity(), v, collectionInfo.getShareInfo(), 8, CollectionDetailFrag.this);
            }
        });

        // The title comes from the argument info first; onLoadSuccess sets it again after each
        // load.
        updateTitle(collectionInfo);
    }

    @Override
    protected int getSpanCount() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = (CustomTitleBar2) findView(R.id.title_bar);
    }

    @Override
    public String getPageType() {
        // The timestamped name is built on the first call and cached, so the page keeps one name
        // for its lifetime.
        if (TextUtils.isEmpty(cachedPageName)) {
            cachedPageName = ListEvent.appendTimestamp("collection_detail_idea");
        }
        return cachedPageName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiVideoApplication.getInstance().unregisterNetReceiver(netChangeReceiver);
    }

    @Override
    protected void createPresenter() {
        // The loader is tied to the argument collection's id. init and setPageInfo run before the
        // first refresh load at the end of this method.
        presenter = new CollectionDetailLoader(getActivity(), collectionInfo.getCollectionId(), this) {

            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) findView(R.id.layout_li_refresh);
            }

        };
        ((BaseListView) presenter).init();
        ((BaseListView) presenter).setPageInfo(200, 200, 50);
        ((BaseListView) presenter).setFooterClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped. The footer tap goes back only when the context is
                // an Activity.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        presenter.loadData(true);
    }

    /**
     * Reloads the list when a network connection becomes available.
     */
    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception during the check is caught and printed, so it does not escape
            // onReceive.
            try {
                if ("NET_CHANGE".equals(intent.getAction()) && LiVideoApplication.netType != 0) {
                    showPermissionTip();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void showPermissionTip() {
        // Only starts a refresh load, and does nothing while presenter is still null.
        if (presenter != null) {
            presenter.loadData(true);
        }
    }

    @Override
    public void setScrollLocked(boolean isLocked) {
        ptrFrameLayout.f(isLocked);
    }

    @Override
    public void onLoadSuccess(List<Object> compareList, boolean isRefresh, boolean isCache, boolean success) {
        super.onLoadSuccess(compareList, isRefresh, isCache, success);
        // Loader info with a null or empty collection id is ignored, so the current collectionInfo
        // and its title stay.
        if (((CollectionDetailLoader) presenter).getCollectionInfo() != null
                && !TextUtils.isEmpty(((CollectionDetailLoader) presenter).getCollectionInfo().getCollectionId())) {
            collectionInfo = ((CollectionDetailLoader) presenter).getCollectionInfo();
        }
        updateTitle(collectionInfo);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void updateTitle(CollectionInfo collectionInfo) {
        // A null argument leaves the title text unchanged.
        if (null == collectionInfo) {
            return;
        }

        titleBar.setTitleText(collectionInfo.getName());
    }
}
