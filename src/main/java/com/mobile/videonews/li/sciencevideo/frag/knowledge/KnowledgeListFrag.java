/*
 * Shows a pull-to-refresh list of knowledge points for a parent id, loaded by an
 * UploadListPresenter that reports back through onLoadSuccess and onLoadFailed. parentId must be
 * set by initArguments before initData builds the presenter with it and starts the first load.
 * Each page either replaces or extends the adapter data, and the more-data flag controls
 * load-more. Event 700 on a row, inside a KnowledgeListActy, passes the chosen CommonUploadInfo to
 * that activity.
 */
package com.mobile.videonews.li.sciencevideo.frag.knowledge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.upload.UploadListPresenter;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommonUploadInfo;
import com.mobile.videonews.li.sciencevideo.qupai.upload.KnowledgeListActy;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.frag.BaseRecyclerFragment;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.List;

/**
 * 知识点列表
 */
public class KnowledgeListFrag extends BaseRecyclerFragment {
    private RelativeLayout listContainer;
    /**
     * Typed alias of the inherited presenter, assigned in initData and null before then.
     */
    public UploadListPresenter listPresenter;
    /**
     * Stays empty unless the arguments carry a non-empty parentId.
     */
    private String parentId = "";

    public static KnowledgeListFrag newInstance() {
        KnowledgeListFrag fragment = new KnowledgeListFrag();
        // The arguments bundle is empty, so parentId keeps its empty default.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public List<BaseLogProtocol> getLogProtocols(int curPage, int totalCount) {
        // This list reports no log protocols.
        return null;
    }


    @Override
    public void initArguments() {
        Bundle bundle = getArguments();
        if (null != bundle){
            if (!TextUtils.isEmpty(bundle.getString("parentId"))){
                parentId = bundle.getString("parentId");
            }
        }
    }

    @Override
    public void initView() {
        listContainer = (RelativeLayout) findView(R.id.rl_frag_common);
        listContainer.setBackgroundColor(getResources().getColor(R.color.li_common_white));
        // recyclerView and ptrFrameLayout are inherited fields the base class uses for the list.
        recyclerView = (RecyclerPlayView) findView(R.id.recycler_list_common);
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_refresh_common);
    }

    @Override
    public void initData() {
        super.initData();
        // The anonymous subclass gives the presenter rl_frag_common as the container for its
        // loading, retry and no-result states.
        presenter = new UploadListPresenter(parentId, getContext(), this) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) KnowledgeListFrag.this.findView(R.id.rl_frag_common);
            }
        };
        listPresenter = (UploadListPresenter) presenter;
        listPresenter.init();
        listPresenter.loadData(true);
        if (ptrFrameLayout != null) {
            // l is called with false after the first load starts, and later with the more-data
            // flag in updateList.
            ptrFrameLayout.l(false);
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PlayRecyclerAdapter();
    }

    public boolean hasData() {
        // True only when the presenter, its upload protocol and that protocol's data all exist and
        // the data is non-empty; a null anywhere in the chain gives false.
        if (this.listPresenter != null) {
            if (this.listPresenter.getUploadProtocol() != null) {
                if (this.listPresenter.getUploadProtocol().getData() != null) {
                    return !this.listPresenter.getUploadProtocol().getData().isEmpty();
                }
            }
        }
        return false;
    }

    @Override
    public void onLoadFailed(String resultCode, String resultMsg, boolean hasMore) {
        super.onLoadFailed(resultCode, resultMsg, hasMore);
        // When the presenter's refresh view is visible, the retry state is shown; otherwise z is
        // called on the refresh frame.
        if (listPresenter.getRefreshView().getVisibility() == View.VISIBLE) {
            listPresenter.showRetry();
        } else {
            ptrFrameLayout.z();
        }
        showToast(resultMsg);
        setLoadMoreEnabled(hasMore);
    }

    @Override
    public void onLoadSuccess(List<Object> datas, boolean isAll, boolean isRefresh, boolean refreshAction) {
        super.onLoadSuccess(datas, isAll, isRefresh, refreshAction);
        // A null or empty page skips updateList and hideLoading, but the no-result check below
        // still runs.
        if (datas != null && datas.size() != 0) {
            updateList(datas, isRefresh, isAll);
            this.listPresenter.hideLoading();
        }
        // The no-result image and text appear whenever the adapter holds nothing after this page,
        // for example a first page of zero items.
        if(this.adapter == null  || this.adapter.getData().size() == 0)
            this.listPresenter.showNoResult(R.drawable.bg_error_empty, R.string.no_knowledge);
    }

    private void updateList(List<Object> outdatas, boolean isRefresh, boolean hasmore) {
        // hasmore receives onLoadSuccess's isAll argument and drives both setLoadMoreEnabled and
        // l.
        setLoadMoreEnabled(hasmore);
        // A refresh clears the old rows first; any other page is appended.
        if (isRefresh) {
            adapter.clear();
            adapter.addAllData(outdatas);
            adapter.notifyDataChanged();
        } else {
            adapter.addAllData(outdatas);
            adapter.notifyDataChanged();
        }
        ptrFrameLayout.z();
        // The refresh frame is hidden when the adapter has no items.
        if (adapter.getItemCount() != 0) {
            ptrFrameLayout.setVisibility(View.VISIBLE);
        } else {
            ptrFrameLayout.setVisibility(View.GONE);
        }
        if (hasmore) {
            if (ptrFrameLayout != null) {
                ptrFrameLayout.l(true);
            }
        } else {
            if (ptrFrameLayout != null) {
                ptrFrameLayout.l(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_common;
    }

    @Override
    public void onItemEvent(int itemId, int position, int index, View v) {
        super.onItemEvent(itemId, position, index, v);

        // Only event 700 inside a KnowledgeListActy is handled. position is checked against the
        // adapter and index against the row's list, so an out-of-range event is ignored. Each
        // row's ItemDataBean holds a list of CommonUploadInfo, and index picks one entry from it.
        if (itemId == 700) {
            if (getActivity() instanceof KnowledgeListActy) {
                if (position >= 0 && position < adapter.getItemCount()) {
                    List<CommonUploadInfo> knowledgeList = (List<CommonUploadInfo>) ((ItemDataBean) adapter.getData().get(position)).getData();
                    if (index >= 0 && index < knowledgeList.size()) {
                        ((KnowledgeListActy) getActivity()).selectKnowledge(knowledgeList.get(index));
                    }
                }
            }
        }
    }
}
