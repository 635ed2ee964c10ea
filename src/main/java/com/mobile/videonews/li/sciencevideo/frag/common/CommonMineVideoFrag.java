/*
 * Shows a two-column grid of video and draft cards that MineVideoListPresenter loads. Loads run
 * when the host calls loadData, when the fragment becomes visible with an empty, never-requested
 * list, on the SHOT_UPDATE_LIST bus event, and on item event 77. The shared field emptyTypeIndex
 * picks the presenter tab before each tab-aware load and the hint text shown when a delete empties
 * the list. Item event 70 opens a confirm popup whose second option calls deleteItem, which
 * removes a draft through CommonUtils or a published item through ApiRequests.deleteContent, then
 * appends a full-row card of type 2 if nothing is left. Item event 71 checks a draft's files off
 * the main thread before opening the upload screen.
 */
package com.mobile.videonews.li.sciencevideo.frag.common;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonVideoListActivity;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.feedback.ListEvent;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.mine2.MineVideoListPresenter;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;


import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also serves as a DragTopHelperLayout.ScrollHost: getRecyclerView hands out the grid, and
 * setScrollLocked passes its flag straight to ptrFrameLayout.
 */
public class CommonMineVideoFrag extends PlayFrag implements DragTopHelperLayout.ScrollHost {
    /**
     * Set through setEmptyTypeIndex; it must stay within 0 to 2 because deleteItem uses it to
     * index emptyHints, which has three entries.
     */
    public int emptyTypeIndex = 0;
    private RelativeLayout rootLayout;
    private RelativeLayout noResultLayout;
    /**
     * One hint per tab index; all three entries hold the same text, so the tab only affects which
     * slot is read.
     */
    private String[] emptyHints = {"还没有视频", "还没有视频", "还没有视频"};

    @Override
    public int getLayoutId() {
        return R.layout.frag_common;
    }

    @Override
    public void initArguments() {
        super.initArguments();
        if (getArguments() == null) {
            return;
        }
    }

    @Override
    public void stopCurrent() {
        super.stopCurrent();
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
        // Gives every ItemDataBean cell 1dp of top space. RecyclerView adds up the insets from all
        // decorations, so together with the second decoration below, such cards get 11dp on top.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The layout position is used directly as the adapter index, so any cell whose
                // item is not an ItemDataBean gets no offset from this decoration.
                int position = parent.getChildLayoutPosition(view);
                Object obj = adapter.getItem(position);
                if (obj instanceof ItemDataBean) {
                    outRect.top = ScreenUtils.dp2px(1);
                }
            }
        });
        final GridLayoutManager gridManager;
        if (layoutManager instanceof GridLayoutManager) {
            gridManager = (GridLayoutManager) layoutManager;
            // The span lookup is installed only when the inherited layoutManager is a
            // GridLayoutManager; with any other manager, every item keeps its default single slot.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // headers, footers and card types 2 and 20 take the whole row
                    if (headerFooterAdapter.isHeader(position) || headerFooterAdapter.isFooter(position) || adapter.getItemViewType(position) == 2
                            || adapter.getItemViewType(position) == 20) {
                        return gridManager.getSpanCount();
                    }
                    // getItemSpan always returns 1, so ordinary cards sit two to a row under the
                    // span count of 2.
                    return getItemSpan(position);
                }
            });
        }
        // An anonymous presenter subclass roots its container at rl_frag_common, the same view
        // that later anchors the delete popup.
        presenter = new MineVideoListPresenter(getActivity(), this) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup)findView(R.id.rl_frag_common);
            }
        };
        if(ptrFrameLayout!=null) {
            ptrFrameLayout.l(true);
        }

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                Object obj = adapter.getItem(position);
                if (obj instanceof ItemDataBean) {
                    outRect.top = ScreenUtils.dp2px(10);
                    // Even positions get 20dp on the left and 5dp on the right, and odd positions
                    // the reverse. For example, position 0 gets 20/5 and position 1 gets 5/20,
                    // which gives 20dp outer edges and a 10dp gap between the two columns.
                    if (position % 2 == 0) {
                        outRect.left = ScreenUtils.dp2px(20);
                        outRect.right = ScreenUtils.dp2px(5);
                    } else {
                        outRect.left = ScreenUtils.dp2px(5);
                        outRect.right = ScreenUtils.dp2px(20);
                    }
                }
            }
        });
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        Logger.debug("XXXX"," enterFragmentAction "+emptyTypeIndex);
        if (!getUserVisibleHint() || presenter == null) {
            //frag没有显示的时候或没有创建presenter
            return;
        }
        // Loads only when the list is empty and the presenter has not yet asked the server, so
        // re-entering an empty tab does not repeat the request. The first load happens in
        // loadData().
        if (adapter != null && adapter.getData() != null && adapter.getItemCount() == 0) {
            //没有数据同时请求过一次服务器接口了，就不再请求服务器
            if (((MineVideoListPresenter) presenter).hasRequested()) {
                return;
            }
            Logger.debug("XXXX"," enterFragmentAction___ loadData"+emptyTypeIndex);
            ((MineVideoListPresenter) presenter).setTab(emptyTypeIndex);
            ((MineVideoListPresenter) presenter).reset();
            ((MineVideoListPresenter) presenter).loadData(true);
        }
    }

    /**
     * The host's call (on tab selection) always resets and loads the current tab, without the hasRequested check that
     * onFragmentVisible uses.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (presenter != null) {
            Logger.debug("XXXX"," enterFragmentFirst_loadData "+emptyTypeIndex);
            ((MineVideoListPresenter) presenter).setTab(emptyTypeIndex);
            ((MineVideoListPresenter) presenter).reset();
            ((MineVideoListPresenter) presenter).loadData(true);
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PlayRecyclerAdapter();
    }

    @Override
    public void initView() {
        super.initView();
        rootLayout = (RelativeLayout) findView(R.id.rl_frag_common);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.mine_card_bg));
        // recyclerView and ptrFrameLayout are inherited fields assigned here. initPageViews,
        // setScrollLocked and onLoadSuccess all read them.
        recyclerView = (RecyclerPlayView) findView(R.id.recycler_list_common);
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_refresh_common);
        noResultLayout = (RelativeLayout) findView(R.id.rl_no_result);
    }

    /**
     * Receives RxBus posts tagged SHOT_UPDATE_LIST and ignores the string payload. Unlike loadData
     * it skips setTab, so the presenter reloads whichever tab it last had.
     */
    @Subscribe(tags = {@Tag("SHOT_UPDATE_LIST")})
    public void refreshData(String s) {
        if (presenter != null) {
            ((MineVideoListPresenter) presenter).reset();
            presenter.loadData(true);
        }
    }

    /**
     * The position indexes adapter.getData() directly. The casts require the item there to be an
     * ItemDataBean that wraps a ListContInfo, otherwise a ClassCastException is thrown.
     */
    public void showDeleteDialog(final int position) {
        List items = adapter.getData();
        ItemDataBean itemDataBean = (ItemDataBean) items.get(position);
        final ListContInfo info = (ListContInfo) itemDataBean.getData();
        String[] options = {"取消", "确认删除"};
        int draftId = info.getDraft_id();
        String isDraft = info.getIsDraft();
        String title;
        // An isDraft value of exactly "1" picks the draft title; any other value, null included,
        // picks the video title.
        if ("1".equals(isDraft)) {
            //草稿
            title=getString(R.string.delete_dialog_title_draft);
        } else {
            title=getString(R.string.delete_dialog_title_video);
        }
        final OptionPopupWindow dialog = new OptionPopupWindow(getActivity(),title,options);
        dialog.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View option, int itemId) {
                dialog.dismiss();
                // itemId 1 is the second entry of options. Any other choice only dismisses the
                // popup, and returning false leaves the listener's result at false for every
                // click.
                if (itemId == 1) {
                    //删除
                    deleteItem(position);
                }
                return false;
            }
        });
        // The host's share-popup background is toggled only when the activity is a
        // CommonVideoListActivity. On dismiss, getSharePopBg must also be non-null.
        dialog.setCallback(new PopupCallback() {
            @Override
            public void onPopupShow() {
                if (getActivity() instanceof CommonVideoListActivity) {
                    ((CommonVideoListActivity) getActivity()).setSharePopBgVisible(true);
                }

            }

            @Override
            public void onPopupDismiss() {
                if (getActivity() instanceof CommonVideoListActivity && ((CommonVideoListActivity) getActivity()).getSharePopBg() != null) {
                    ((CommonVideoListActivity) getActivity()).setSharePopBgVisible(false);
                }

            }
        });
        dialog.showAt(findView(R.id.rl_frag_common), Gravity.CENTER, 0, 0);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setScrollLocked(boolean isLocked) {
        ptrFrameLayout.f(isLocked);
    }

    @Override
    public int getItemSpan(int position) {
        return 1;
    }

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public String getPageType() {
        return "mine_video_page";
    }

    /**
     * items is fetched before any removal, and the empty check afterwards reads that same list
     * reference. Whether removeItem shrinks it depends on the adapter sharing its backing list.
     */
    public void deleteItem(final int position) {
        final List items = adapter.getData();
        final ListContInfo info = (ListContInfo) ((ItemDataBean) adapter.getData().get(position)).getData();
        final int draftId = info.getDraft_id();
        String isDraft = info.getIsDraft();
        if ("1".equals(isDraft)) {
            //草稿
            if (!CommonUtils.deleteDraft(draftId)) {
                showToast("删除失败");
                return;
            }
            adapter.removeItem(position);
            adapter.notifyDataChanged();
            // If no items remain, a card of type 2 is appended that carries the hint for
            // emptyTypeIndex and the dark empty drawable. The span lookup stretches type 2 across
            // the full row.
            if (items != null && items.size() == 0) {
                ItemDataBean itemDataBean = new ItemDataBean();
                itemDataBean.setCardType(2);
                itemDataBean.setData(emptyHints[emptyTypeIndex]);
                itemDataBean.setExtraData(R.drawable.bg_error_empty_dark);
                items.add(itemDataBean);
                adapter.notifyDataChanged();
            }
        } else {
            // The server delete captures position when it is called and uses it only when the
            // result arrives. The loading indicator brackets the request through onStart and the
            // result or error callbacks.
            ApiRequests.deleteContent(info.getContId(), new ResultCallback<BaseProtocol>() {
                @Override
                public void onStart() {
                    ((MineVideoListPresenter) presenter).showLoading(true);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ((MineVideoListPresenter) presenter).hideLoading(true);
                    showToast(errorMsg);
                }

                @Override
                public void onResult(BaseProtocol info) {
                    ((MineVideoListPresenter) presenter).hideLoading(true);
                    // Only a result code of "1" removes the item. Any other code shows the
                    // clear-error toast and keeps the card.
                    if ("1".equals(info.getResultCode())) {
                        CommonMineVideoFrag.this.adapter.removeItem(position);
                        CommonMineVideoFrag.this.adapter.notifyDataChanged();
                        ((MineVideoListPresenter) presenter).showToast(R.string.file_clear_success);
                        if (items != null && items.size() == 0) {
                            ItemDataBean itemDataBean = new ItemDataBean();
                            itemDataBean.setCardType(2);
                            itemDataBean.setData(emptyHints[emptyTypeIndex]);
                            itemDataBean.setExtraData(R.drawable.bg_error_empty_dark);
                            items.add(itemDataBean);
                            adapter.notifyDataChanged();
                        }
                    } else {
                        ((MineVideoListPresenter) presenter).showToast(R.string.file_clear_error);
                    }
                }
            });
        }
    }

    public void setEmptyTypeIndex(int typeIndex) {
        // Picks both the empty hint and the tab passed to setTab.
        emptyTypeIndex = typeIndex;
    }

    @Override
    public void onLoadSuccess(List<Object> items, boolean isDataReset, boolean isHasMoreData, boolean isCache) {
        super.onLoadSuccess(items, isDataReset, isHasMoreData, isCache);
        ptrFrameLayout.z();
        // With at least one item, the list is shown and the no-result layout is hidden; this
        // happens before the null check on ptrFrameLayout below.
        if (adapter.getItemCount() != 0) {
            ptrFrameLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
        if (ptrFrameLayout != null) {
            ptrFrameLayout.setVisibility(View.VISIBLE);
            // Matches only a list holding exactly one ItemDataBean whose card type is 20.
            if (adapter.getItemCount() == 1 && adapter.getItem(0) instanceof ItemDataBean && ((ItemDataBean) adapter.getItem(0)).getCardType() == 20) {
                ptrFrameLayout.l(false);
                ptrFrameLayout.f(false);
                // A completed event is sent only when the inherited listAction is set.
                if (listAction != null) {
                    ListEvent.sendCompletedEvent(listAction);
                }
                // The card's data is cast to String, so a type-20 card must carry a string or
                // null. A null or empty string skips the toast.
                String errorMsg=(String) ((ItemDataBean) adapter.getItem(0)).getData();
                if(!TextUtils.isEmpty(errorMsg)){
                    showToast(errorMsg);
                }
            }
        }
    }

    @Override
    public void onItemEvent(int type, final int position, int refValue, View view) {
        super.onItemEvent(type, position, refValue, view);
        // Type 70 opens the delete confirmation for the tapped position, type 71 opens a draft,
        // and type 77 reloads only when a presenter exists.
        if (type == 70) {
            showDeleteDialog(position);
        } else if (type == 71) {
            //草稿点击
            final ListContInfo contInfo = (ListContInfo) ((ItemDataBean) adapter.getData().get(position)).getData();
            // The file check runs on the io scheduler and its result is delivered on the main
            // thread.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(CommonUtils.isDraftFilesExist(contInfo.getDraft_id()));
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                // onStart runs on the subscribing thread before the io work starts and shows the
                // loading indicator. Both onCompleted and onError hide it again.
                @Override
                public void onStart() {
                    super.onStart();
                    ((MineVideoListPresenter) presenter).showLoading(true);
                }

                @Override
                public void onCompleted() {
                    ((MineVideoListPresenter) presenter).hideLoading(true);
                }

                @Override
                public void onError(Throwable e) {
                    ((MineVideoListPresenter) presenter).hideLoading(true);
                }

                @Override
                public void onNext(Boolean fileExist) {
                    // If the draft files exist, the upload screen opens with the draft id and a
                    // false flag; otherwise a short toast is shown.
                    if (fileExist) {
                        AppRouter.openVideoUpload(getActivity(), false, contInfo.getDraft_id());
                    } else {
                        Toast.makeText(getContext(), "草稿已损坏", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (type == 77 && presenter!=null) {
            ((MineVideoListPresenter) presenter).reset();
            ((MineVideoListPresenter) presenter).loadData(true);
        }
    }
}
