/*
 * Shows a three-column grid of videos and drafts that a MineVideoTabPresenter loads, and handles
 * deleting and reopening those items. initPageViews builds the presenter, selects tab 0, calls
 * init and starts a refresh load. Each later load ends in onLoadSuccess, which switches between
 * the list and an empty-state layout and reports the switch to an optional EmptyStateListener.
 * Adapter item events drive the rest: action 70 opens a confirm dialog that leads to deleteItem,
 * and action 71 checks a draft's files off the main thread before opening the upload screen.
 * Drafts are deleted locally through CommonUtils, and other items through an ApiRequests call.
 */
package com.mobile.videonews.li.sciencevideo.frag.common;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonVideoListActivity;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.mine2.MineVideoTabPresenter;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonVideoListFrag extends PlayFrag implements DragTopHelperLayout.ScrollHost {

    /**
     * Container for the empty state. showEmptyView inflates the empty view into it on first use
     * and reuses it after that.
     */
    private RelativeLayout emptyLayout;
    /**
     * Optional; while null, empty-state changes are not reported to anyone.
     */
    private EmptyStateListener emptyStateListener;

    /**
     * Selects the first tab of the presenter.
     */
    private void selectFirstTab() {
        ((MineVideoTabPresenter) presenter).setTab(0);
    }

    /**
     * Shows the empty-state view and notifies the listener.
     */
    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        // The listener is told before the inflation check, so every call reports false even when
        // the empty view already exists.
        if (emptyStateListener != null) {
            emptyStateListener.onStateChanged(false);
        }
        // iv_goto_shot exists only after empty_mine_video has been inflated here, so finding it
        // stops a second copy from being added on repeat calls.
        if (emptyLayout.findViewById(R.id.iv_goto_shot) != null) {
            return;
        }
        View emptyView = LayoutInflater.from(getContext())
                .inflate(R.layout.empty_mine_video, emptyLayout, false);
        emptyLayout.addView(emptyView);
        ImageView ivGotoShot = emptyView.findViewById(R.id.iv_goto_shot);
        ivGotoShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only acts when the host is CommonVideoListActivity; in any other
                // activity the tap does nothing.
                if (getActivity() instanceof CommonVideoListActivity) {
                    ((CommonVideoListActivity) getActivity()).tryOpenCamera();
                }
            }
        });
    }

    @Override
    public void initArguments() {
        super.initArguments();
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only rows whose adapter entry is an ItemDataBean get a 1dp gap above them;
                // headers, footers and other entries get no extra offset.
                int pos = parent.getChildLayoutPosition(view);
                if (adapter.getItem(pos) instanceof ItemDataBean) {
                    outRect.top = ScreenUtils.dp2px(1);
                }
            }
        });

        // Header and footer rows span the whole row. Every other cell takes getItemSpan (1), so
        // three cells fill a row.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (headerFooterAdapter.isHeader(position) || headerFooterAdapter.isFooter(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return getItemSpan(position);
                }
            });
        }

        // presenter stays null until this runs. refreshData checks for that, while the delete and
        // draft paths cast and use it directly. getContainerView points the presenter's container
        // view at rl_frag_common.
        presenter = new MineVideoTabPresenter(getActivity(), this) {

            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) findView(R.id.rl_frag_common);
            }
        };
        // Tab 0 is selected before init and before the first refresh load.
        selectFirstTab();
        ((MineVideoTabPresenter) presenter).init();
        presenter.loadData(true);

        if (ptrFrameLayout != null) {
            ptrFrameLayout.l(false);
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PlayRecyclerAdapter();
    }

    @Override
    public void initView() {
        super.initView();
        // Assigns the inherited recyclerView and ptrFrameLayout fields from this layout's ids, so
        // frag_common must contain all three views.
        recyclerView = (RecyclerPlayView) findView(R.id.recycler_list_common);
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_refresh_common);
        emptyLayout = (RelativeLayout) findView(R.id.rl_no_result);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_common;
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public int getItemSpan(int position) {
        return 1;
    }

    @Override
    public String getPageType() {
        return "mine_video_page";
    }

    /**
     * Deletes the entry at position, which must be an ItemDataBean wrapping a ListContInfo or the
     * casts throw. Drafts (isDraft "1") go through CommonUtils.deleteDraft synchronously, and a
     * false return leaves the list untouched and shows a failure toast. Other entries are deleted
     * on the server by contId and are removed from the adapter only when the result code is "1".
     * In both paths the empty view appears once data reports no entries left after the removal.
     */
    public void deleteItem(final int position) {

        final List data = adapter.getData();

        ListContInfo itemData = (ListContInfo) ((ItemDataBean) adapter.getData().get(position)).getData();

        final int draft_id = itemData.getDraft_id();

        if ("1".equals(itemData.getIsDraft())) {

            if (!CommonUtils.deleteDraft(draft_id)) {
                showToast("删除失败");
                return;
            }

            adapter.removeItem(position);
            adapter.notifyDataChanged();

            if (data != null && data.size() == 0) {
                showEmptyView();
            }

        } else {
            ApiRequests.deleteContent(itemData.getContId(), new ResultCallback<BaseProtocol>() {

                // Loading is shown when the request starts and hidden on both error and result, so
                // either outcome clears it.
                @Override
                public void onStart() {
                    ((MineVideoTabPresenter) presenter).showLoading(true);
                }

                @Override
                public void onError(String errType, String errMsg) {
                    ((MineVideoTabPresenter) presenter).hideLoading(true);
                    showToast(errMsg);

                }

                @Override
                public void onResult(BaseProtocol respInfo) {
                    ((MineVideoTabPresenter) presenter).hideLoading(true);
                    // Any result code other than "1" keeps the item and shows the error string.
                    if ("1".equals(respInfo.getResultCode())) {
                        adapter.removeItem(position);
                        adapter.notifyDataChanged();
                        ((MineVideoTabPresenter) presenter).showToast(R.string.file_clear_success);

                        if (data != null && data.size() == 0) {
                            showEmptyView();
                        }

                    } else {
                        ((MineVideoTabPresenter) presenter).showToast(R.string.file_clear_error);

                    }

                }
            });
        }
    }

    /**
     * The title uses the same isDraft "1" rule that deleteItem uses to pick the draft or video
     * string. Menu index 0 is the cancel entry and index 1 the confirm entry. The popup is
     * dismissed on either choice, and only index 1 calls deleteItem.
     */
    public void showDeleteDialog(final int position) {
        String[] canclemenu = {"取消", "确认删除"};
        adapter.getData();
        ListContInfo itemData = (ListContInfo) ((ItemDataBean) adapter.getData().get(position)).getData();
        itemData.getDraft_id();
        String title = "1".equals(itemData.getIsDraft()) ? getString(R.string.delete_dialog_title_draft) : getString(R.string.delete_dialog_title_video);
        final OptionPopupWindow popup = new OptionPopupWindow(getActivity(), title, canclemenu);
        popup.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View itemView, int itemPosition) {
                popup.dismiss();
                if (itemPosition == 1) {
                    deleteItem(position);
                }
                return false;
            }
        });
        // While the popup is showing, the host CommonVideoListActivity's share background is made
        // visible. On dismiss it is hidden again, but only if that background exists.
        popup.setCallback(new PopupCallback() {
            @Override
            public void onPopupShow() {
                if (getActivity() instanceof CommonVideoListActivity) {
                    ((CommonVideoListActivity) getActivity()).setSharePopBgVisible(true);
                }
            }

            @Override
            public void onPopupDismiss() {
                if (getActivity() instanceof CommonVideoListActivity) {
                    if (((CommonVideoListActivity) getActivity()).getSharePopBg() != null) {
                        ((CommonVideoListActivity) getActivity()).setSharePopBgVisible(false);
                    }
                }
            }
        });
        // The popup is shown centred over rl_frag_common with no offset.
        popup.showAt(findView(R.id.rl_frag_common), Gravity.CENTER, 0, 0);
    }


    /**
     * Any "SHOT_UPDATE_LIST" bus event forces a full refresh and the string payload is ignored.
     * presenter is null until initPageViews, so events before then are dropped.
     */
    @Subscribe(
            tags = {@Tag("SHOT_UPDATE_LIST")}
    )
    public void refreshData(String str) {
        if (presenter != null) {
            presenter.loadData(true);
        }
    }

    @Override
    public void setScrollLocked(boolean isLocked) {
        ptrFrameLayout.f(isLocked);
    }

    /**
     * The empty state follows the adapter's item count after every load. The listener gets true
     * when items exist; showEmptyView reports false.
     */
    @Override
    public void onLoadSuccess(List<Object> compareList, boolean isRefresh, boolean isCache, boolean success) {
        super.onLoadSuccess(compareList, isRefresh, isCache, success);
        ptrFrameLayout.z();
        if (adapter.getItemCount() != 0) {
            ptrFrameLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (emptyStateListener != null) {
                emptyStateListener.onStateChanged(true);
            }
        } else {
            ptrFrameLayout.setVisibility(View.GONE);
            showEmptyView();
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

    @Override
    public void onItemEvent(int action, int position, int extra, View v) {
        // super handles every event first. This subclass adds handling only for actions 70 and 71.
        super.onItemEvent(action, position, extra, v);
        if (action == 70) {
            showDeleteDialog(position);

        } else if (action == 71) {
            // contInfo is final so the async subscriber below can read its draft id after this
            // method returns.
            final ListContInfo contInfo = (ListContInfo) ((ItemDataBean) adapter.getData().get(position)).getData();

            // The file check runs on an io thread and the result is handled on the main thread,
            // because onNext opens a screen or shows a toast.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                             @Override
                             public void call(Subscriber<? super Boolean> subscriber) {
                                 boolean result = CommonUtils.isDraftFilesExist(contInfo.getDraft_id());
                                 subscriber.onNext(result);
                                 subscriber.onCompleted();
                             }
                         }

            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            ((MineVideoTabPresenter) presenter).showLoading(true);
                        }

                        @Override
                        public void onCompleted() {
                            ((MineVideoTabPresenter) presenter).hideLoading(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((MineVideoTabPresenter) presenter).hideLoading(true);
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // true opens the upload screen for this draft id; false shows a
                            // damaged-draft toast and the user stays on this list.
                            if (aBoolean) {
                                AppRouter.openVideoUpload(getActivity(), false, contInfo.getDraft_id());
                            } else {
                                Toast.makeText(getContext(), "草稿已损坏", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }

    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setEmptyStateListener(EmptyStateListener emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
    }

    /**
     * isNotEmpty is true when a load ends with items, and false whenever showEmptyView runs.
     */
    public interface EmptyStateListener {
        void onStateChanged(boolean isNotEmpty);
    }
}
