/*
 * Shows the user's feedback entries in a pull-to-refresh recycler list. initPageViews builds a
 * SuggestListPresenter around this fragment, shows its loading view and starts the first load. The
 * presenter's results come back through onLoadSuccess and onLoadFailed. Success passes the items
 * to refreshList, which fills the SuggestAdapter, and failure shows a retry view or a toast. An
 * adapter that stays empty gets a no-result view, and tapping an image in an entry opens the image
 * atlas.
 */
package com.mobile.videonews.li.sciencevideo.frag.my;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.msg.SuggestAdapter;
import com.mobile.videonews.li.sciencevideo.suggest.SuggestListPresenter;
import com.mobile.videonews.li.sciencevideo.onekeylogin.RedDotManager;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.SuggestInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.frag.BaseRecyclerFragment;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.List;

/**
 * 帮助和反馈页面
 */

public class HelpFeedBackFrag extends BaseRecyclerFragment {

    /**
     * This is the same object as the inherited presenter field. The load callbacks use it for the
     * loading, retry and no-result state views, so it must be set before any callback runs.
     */
    private SuggestListPresenter stateHelper;

    /**
     * The empty Bundle makes getArguments non-null, and initArguments reads nothing from it.
     */
    public static HelpFeedBackFrag newInstance() {
        HelpFeedBackFrag actMain = new HelpFeedBackFrag();
        actMain.setArguments(new Bundle());
        return actMain;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_help_feedback;
    }

    @Override
    public void initView() {
        // Fills the inherited recyclerView and ptrFrameLayout fields from the layout. The casts
        // assume the layout declares these exact view types.
        recyclerView = (RecyclerPlayView) findView(R.id.recycler_frag_help_and_feedback);
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_recycler_frag_help_and_feedback);
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
        // The same object is kept as both the inherited presenter and stateHelper. The anonymous
        // subclass supplies the layout the state views attach to, so it must exist before
        // showLoading runs.
        presenter = stateHelper = new SuggestListPresenter(getContext(), this) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) HelpFeedBackFrag.this.findView(R.id.rl_frag_help_and_feedback);
            }
        };
        // The state view shows loading before the first request, so the load callbacks below can query
        // getRefreshView().
        stateHelper.showLoading();
        stateHelper.loadData(true);
        if (ptrFrameLayout != null) {
            ptrFrameLayout.l(false);
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new SuggestAdapter(getContext());
    }

    @Override
    public void onLoadFailed(String requesId, String target, boolean isRefresh) {
        super.onLoadFailed(requesId, target, isRefresh);
        // A visible refresh view means no list is shown yet, so the failure turns it into a retry
        // view. Otherwise the list stays as it is and only the pull frame is touched.
        if (stateHelper.getRefreshView().getVisibility() == View.VISIBLE) {
            stateHelper.showRetry();
        } else {
            ptrFrameLayout.z();
        }
        showToast(target);
        setLoadMoreEnabled(isRefresh);
    }

    @Override
    public void onLoadSuccess(List<Object> data, boolean isRefresh, boolean isEmpty, boolean hasNextPaged) {
        super.onLoadSuccess(data, isRefresh, isEmpty, hasNextPaged);
        // Only a non-empty page changes the adapter and hides loading. An empty page leaves the
        // current items alone and lets the check below decide.
        if (data != null && data.size() != 0) {
            refreshList(data, isEmpty, isRefresh);
            stateHelper.hideLoading();
        }
        if (isRefresh) {
            if (ptrFrameLayout != null && ptrFrameLayout != null) {
                ptrFrameLayout.l(true);
            }
        } else {
            if (ptrFrameLayout != null) {
                ptrFrameLayout.l(false);
            }
        }
        // The no-result view appears only when the adapter holds nothing after the callback. For
        // example, a first load that returns 0 items shows it, but an empty later page after 10
        // loaded items does not.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            stateHelper.showNoResult(R.drawable.bg_error_empty, R.string.no_feedback);
        }

    }

    @Override
    public void onItemEvent(int from, int requestId, int position, View target) {
        super.onItemEvent(from, requestId, position, target);

        // open the images of the clicked feedback item
        if (from == 74) {
            // requestId serves as the index of the entry in the adapter and position as the index
            // of the image in that entry. For example, requestId 2 and position 1 open the third
            // entry's images at the second image. The cast holds because refreshList only adds
            // SuggestInfo items.
            List<ImageInfo> images = ((SuggestInfo) adapter.getData().get(requestId)).getImages();
            AppRouter.openImageAtlas(getContext(), "", images, position);
        }
    }

    @Override
    public void initArguments() {

    }


    @Override
    public void stopCurrent() {

    }

    @Override
    public void onPageDestroyView() {

    }

    @Override
    public void pauseCurrent() {

    }

    @Override
    public List<BaseLogProtocol> getLogProtocols(int startIndex, int endIndex) {
        return null;
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        return super.createLayoutManager();
    }

    /**
     * When isEmpty is true the adapter is cleared and the suggest flag in RedDotManager is reset
     * before the items are added. Otherwise the items are appended. For example, 10 shown items
     * plus 5 new ones give 15 on append, but only 5 when isEmpty is true.
     */
    private void refreshList(List<Object> data, boolean isEmpty, boolean isRefresh) {
        setLoadMoreEnabled(isRefresh);
        if (isEmpty) {
            adapter.clear();
            RedDotManager.getInstance().clearSuggestFlag();
            for (int i = 0; i < data.size(); i++) {
                SuggestInfo itemData = (SuggestInfo) data.get(i);
                this.adapter.addItem(itemData);
            }
            this.adapter.notifyDataChanged();
        } else {
            for (int i = 0; i < data.size(); i++) {
                SuggestInfo itemData = (SuggestInfo) data.get(i);
                this.adapter.addItem(itemData);
            }
            this.adapter.notifyDataChanged();
        }

        ptrFrameLayout.z();

        // The pull frame, and the list inside it, is hidden whenever the adapter has no items.
        if (this.adapter.getItemCount() != 0) {
            this.ptrFrameLayout.setVisibility(View.VISIBLE);
        } else {
            this.ptrFrameLayout.setVisibility(View.GONE);
        }

        if (isRefresh) {
            if (ptrFrameLayout != null) {
                ptrFrameLayout.l(true);
            }
        } else {
            if (ptrFrameLayout != null) {
                ptrFrameLayout.l(false);
            }
        }

    }

}
