/*
 * Shows the user's collections, loaded by a CollectionListLoader presenter, and can cover the list
 * with a CollectionEditFrag child fragment to create or edit one. openEditFrag adds that editor
 * into layout_frame_child, and closeEditFrag removes it; the editFrag field records which one is
 * open. Back presses go to the open editor first. A bus event tagged COLLECTION_LIST_REFRESH
 * closes the editor and reloads the list. After each refresh load, the item count decides whether
 * the empty placeholder or the title-bar create action is shown.
 */
package com.mobile.videonews.li.sciencevideo.frag.compilation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.collection.HorSwipeAdapter;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.collection.CollectionListLoader;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.widget.CustomTitleBar2;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

/**
 * 合辑片单列表
 */

public class CollectionListFrag extends PlayFrag implements View.OnClickListener {


    /**
     * Placeholder that onLoadSuccess makes visible when a refresh load leaves the adapter with no
     * items.
     */
    private View emptyLayout;
    private View createButton;
    private int editMode;
    /**
     * The editor added by the last openEditFrag call, or null after closeEditFrag;
     * isEditFragVisible and handleBackPressed read it.
     */
    private CollectionEditFrag editFrag;
    private CustomTitleBar2 titleBar;
    /**
     * Handler for the title bar's right text, attached only while the list has items; passing null
     * opens the editor in create mode.
     */
    private View.OnClickListener createClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openEditFrag(null);
        }
    };

    private void closeEditFrag() {
        // Hides the soft keyboard before removing the editor, so it does not stay open over the
        // list.
        ColorUtils.hideSoftInput(getActivity());
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(editFrag);
        transaction.commit();
        // Clearing the reference makes isEditFragVisible false, so later back presses reach the
        // superclass again.
        editFrag = null;
        // Counterpart of the SwipeBackHelper call with false in openEditFrag.
        SwipeBackHelper.c(getActivity()).c(true);

    }

    private boolean isEditFragVisible() {
        // Both conditions are needed: the reference can be non-null while the fragment is not yet
        // or no longer visible.
        if (null != editFrag && editFrag.isVisible()) {
            return true;
        }
        return false;
    }

    @Override
    public void pauseCurrent() {
        super.pauseCurrent();

    }

    @Override
    public boolean handleBackPressed() {
        if (isEditFragVisible()) {
            // The editor gets the first chance to consume the press; if it declines, it is closed.
            // Either way true is returned, so leaving the screen needs a second press.
            if (editFrag.handleBackPressed()) {
                return true;
            } else {
                closeEditFrag();
                return true;
            }
        }
        return super.handleBackPressed();
    }

    @Override
    public void initData() {
        super.initData();
        ScreenUtils.setStatusBar(getActivity(), true, true);
        // The loader's container is rl_frag_root, so its loading and footer views are placed
        // inside this fragment's root layout.
        presenter = new CollectionListLoader(getContext(), this) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) findView(R.id.rl_frag_root);
            }
        };
        ((BaseListView) presenter).setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps on the footer are ignored; otherwise the footer acts like the
                // back key when the context is an Activity.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        // Starts the first load as a refresh, so onLoadSuccess will run its empty-state branch.
        presenter.loadData(true);

        titleBar.setTitleBarBackground(getResources().getColor(R.color.li_common_white));
        titleBar.setLeftImageResource(R.drawable.sl_back);
        titleBar.setTitleResource(R.string.collection_manage);
        titleBar.setTitleColorResource(R.color.li_common_black);
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getActivity()) {
                    getActivity().onBackPressed();
                }
            }
        });

        emptyLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);
        // createAdapter always returns a HorSwipeAdapter, so this branch runs and hands the
        // adapter the value returned by SwipeBackHelper for this activity.
        if (adapter instanceof HorSwipeAdapter) {
            ((HorSwipeAdapter) adapter).setSwipeBackLayout(SwipeBackHelper.c(getActivity()).c());
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new HorSwipeAdapter();
    }

    @Override
    public void onLoadFailed(String url, String dataType, boolean success) {
        super.onLoadFailed(url, dataType, success);
    }


    @Override
    public void initView() {
        super.initView();

        // initData uses titleBar, emptyLayout and createButton, so these lookups must run first.
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_frag_collection);
        recyclerView = (RecyclerView) findView(R.id.recycler_frag_collection);
        titleBar = (CustomTitleBar2) findView(R.id.title_bar);
        emptyLayout = findView(R.id.layout_no_collection);
        createButton = findView(R.id.iv_goto_create);

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_collection_list;
    }


    @Override
    public void onClick(View v) {
        // Drops taps that FastClickUtil reports as too fast, so one tap cannot add two editors.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        int clickId = v.getId();

        if (clickId == R.id.iv_goto_create) {
            openEditFrag(null);

        }

    }

    /**
     * 在编辑界面做过操作要刷新
     * @param o
     */
    @Subscribe(tags = {@Tag("COLLECTION_LIST_REFRESH")})
    public void refreshCollectionList(Object o) {
        // presenter is null until initData runs, so events that arrive before then are ignored.
        if (presenter == null) {
            return;
        }
        // The editor is closed before the reload so that the refreshed list, with the edits
        // applied, is what becomes visible.
        closeEditFrag();
        presenter.loadData(true);
    }

    @Override
    public void onLoadSuccess(List<Object> dataList, boolean filter, boolean isRefresh, boolean loading) {
        super.onLoadSuccess(dataList, filter, isRefresh, loading);
        // Only refresh loads update the empty state and the title bar. For example, a refresh that
        // returns zero items shows emptyLayout, sets the right text to an empty string and removes
        // its listener.
        if (isRefresh) {
            if (null != adapter && adapter.getItemCount() > 0) {
                emptyLayout.setVisibility(View.GONE);
                titleBar.setRightText(CommonUtils.getFormattedString(R.string.collection_create_goto2));
                titleBar.setRightTextColor(ResourcesCompat.getColor(getResources(), R.color.text_86c600, null));
                titleBar.setRightTextSize(16);
                titleBar.setRightTextBold(true);
                titleBar.setRightClickListener(createClickListener);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                titleBar.setRightText("");
                titleBar.setRightClickListener(null);
            }
        }
    }

    @Override
    public void onItemEvent(int tag, int position, int event, View view) {
        // Tag 1001 opens the editor in edit mode with the CollectionInfo stored in that row's
        // ItemDataBean. All other tags keep the superclass handling.
        if (tag == 1001) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            openEditFrag((CollectionInfo) ((ItemDataBean) adapter.getItem(position)).getData());
        } else {
            super.onItemEvent(tag, position, event, view);
        }
    }


    private void openEditFrag(CollectionInfo info) {
        // Each call creates a new editor and overwrites editFrag.
        SwipeBackHelper.c(getActivity()).c(false);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        editFrag = new CollectionEditFrag();

        Bundle bundle = new Bundle();
        // A null info means create mode; otherwise the info is passed serialized under
        // "collectionInfo" with isCreate false.
        if (info == null) {
            bundle.putBoolean("isCreate", true);
        } else {
            bundle.putBoolean("isCreate", false);
            bundle.putSerializable("collectionInfo", info);
        }
        editFrag.setArguments(bundle);
        transaction.add(R.id.layout_frame_child, editFrag);
        transaction.show(editFrag);
        // stopCurrent is called on the new editor before the transaction is committed.
        editFrag.stopCurrent();
        transaction.commit();

    }


}
