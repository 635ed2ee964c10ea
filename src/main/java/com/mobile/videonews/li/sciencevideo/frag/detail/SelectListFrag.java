/*
 * Shows a vote activity's entries in a two-column grid under a draggable header that collapses
 * into a small top bar. initData reads the activity id from the arguments. initPageViews builds
 * the VoteActivityContsList presenter with that id and starts the first load. onLoadSuccess fills
 * the header from the VoteActivityInfo carried as extra data on the first loaded item. A vote tap
 * (item tag 803) stores the chosen content in contInfo and contId, which submitVote sends; a
 * result with request code 1005 and result code 200 calls submitVote again with those stored
 * fields.
 */
package com.mobile.videonews.li.sciencevideo.frag.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.busservice.detail.VoteActivityContsList;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ShareInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.VoteActivityInfo;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.DateUtil;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描        述：投票列表Frag
 */
public class SelectListFrag extends PlayFrag implements DragTopHelperLayout.ScrollHost, View.OnClickListener {


    /**
     * Stays "" only when there are no arguments, and is passed both to the presenter and to every
     * vote request.
     */
    private String activityId = "";

    /**
     * Set by the most recent vote tap and read by submitVote, including the second call made from
     * onActivityResult.
     */
    private String contId = "";

    /**
     * Updated in place after a successful vote (count plus one, isVote "1") just before the list
     * is rebuilt.
     */
    private ListContInfo contInfo;

    /**
     * Null until a VoteActivityInfo is bound, so the share button does nothing before the first
     * successful load.
     */
    private ShareInfo shareInfo;

    /**
     * 拖拽控件
     */
    private DragTopHelperLayout dragLayout;

    /**
     * 头部
     */
    private View topTitleMin, backClick;
    private ImageView shareMin;

    private TextView title;


    private ViewGroup topTitleMax;
    private TextView maxTitle, subtitle, summary, startEndTime, stopTime, endVote;
    private SimpleDraweeView coverImage;
    private LinearLayout startTipsLayout;
    private View placeholderView;

    /**
     * 设置刷新布局
     */
    private RelativeLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.frag_selectlist_recycler;
    }

    /**
     * Two columns; the item decoration in initPageViews relies on this when it treats even
     * positions as the left column.
     */
    @Override
    public int getSpanCount() {
        return 2;
    }

    /**
     * Runs before initPageViews, which passes activityId to the presenter.
     */
    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        activityId = bundle.getString("activityId");
    }


    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PlayRecyclerAdapter();
    }

    /**
     * Fills size fields declared in PlayFrag, and casts the root view to DragTopHelperLayout, so
     * the layout's root must be that type.
     */
    @Override
    public void initView() {
        super.initView();
        topOffset = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(1*70);
        screenHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getNavigationBarHeight() - ScreenUtils.dp2px(1*50);
        videoWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(1*60);
        // Worked example: a 1080px wide screen at density 3 gives videoWidth 1080 − 180 = 900, and
        // videoHeight 900 × 9 / 16 = 506 after integer division.
        videoHeight = videoWidth * 9 / 16;
        dragLayout = (DragTopHelperLayout) rootView;
        topTitleMin = findView(R.id.layout_top_title_min);
        title = (TextView) findView(R.id.tv_title);
        backClick = findView(R.id.v_back_click);
        shareMin = (ImageView) findView(R.id.iv_share_min);
        topTitleMax = (ViewGroup) findView(R.id.layout_top_title_max);

        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_frag_main);
        recyclerView = (RecyclerView) findView(R.id.recycler_frag_main);
        refreshLayout = (RelativeLayout) findView(R.id.layout_li_refresh);

        maxTitle = (TextView) findView(R.id.tv_max_title);
        summary = (TextView) findView(R.id.tv_summary);
        startEndTime = (TextView) findView(R.id.tv_start_end_time);
        startTipsLayout = (LinearLayout) findView(R.id.ll_start_tips);
        stopTime = (TextView) findView(R.id.tv_stop_time);
        endVote = (TextView) findView(R.id.tv_end_vote);
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers, footers and items of view type 2 or 20 take the full width. Every
                    // other item takes getItemSpan, which returns 1, so two items share a row.
                    return (
                            headerFooterAdapter.isHeader(position) || headerFooterAdapter.isFooter(position) ||
                                    adapter.getItemViewType(position) == 2 || adapter.getItemViewType(position) == 20) ?
                            gridManager.getSpanCount() :
                            getItemSpan(position);
                }
            });
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                // The first two positions get a 15dp top gap and all later ones get 20dp.
                if (childLayoutPosition == 0 || childLayoutPosition == 1) {
                    outRect.top = ScreenUtils.dp2px(15);
                } else {
                    outRect.top = ScreenUtils.dp2px(20);
                }
                // Even positions get 15dp on the left and 5dp on the right, and odd positions get
                // the mirror. This gives 15dp at both screen edges and 10dp between the columns.
                if (childLayoutPosition % 2 == 0) {
                    outRect.left = ScreenUtils.dp2px(15);
                    outRect.right = ScreenUtils.dp2px(5);
                } else {
                    outRect.left = ScreenUtils.dp2px(5);
                    outRect.right = ScreenUtils.dp2px(15);
                }

            }
        });
        // This runs after initData, so activityId is already read from the arguments. init() is
        // called before the first refresh.
        presenter = new VoteActivityContsList(getActivity(), this, activityId) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) SelectListFrag.this.findView(R.id.rl_frag_main);
            }
        };
        ((VoteActivityContsList) presenter).init();
        ((VoteActivityContsList) presenter).loadData(true);
        if (ptrFrameLayout != null) {
            ptrFrameLayout.l(false);
        }
        // Registered here and unregistered in onDestroy, so reloads on network change happen only
        // in between.
        LiVideoApplication.getInstance().registerNetReceiver(netChangeReceiver);
        // The inset returned for the small bar is added to its 50dp height and to the drag
        // layout's 280dp lower offset, so the collapsed and expanded positions shift together.
        int verticalSafeInset = ViewUtils.fitStatusBar(topTitleMin, 0.0f);
        ViewUtils.setSize(topTitleMin, -1, ScreenUtils.dp2px(1*50) + verticalSafeInset);
        ViewUtils.fitStatusBar(topTitleMax, 50.0f);
        ViewUtils.setMargins(ptrFrameLayout, 0, 0, dragLayout.getTopOffset(), 0);
        dragLayout.setSettleOnRelease(true);
        dragLayout.setTranslateWithHeader(true);
        dragLayout.setInnerChild(true, 1);
        dragLayout.setOffsets(ScreenUtils.dp2px(1*50), ScreenUtils.dp2px(1*280)+verticalSafeInset, true);
        dragLayout.setDragListener(scrollListener);
        backClick.setOnClickListener(this);
        shareMin.setOnClickListener(this);
    }


    /**
     * canDrag calls this with true whenever the drag layout is in the MIDDLE state and with false
     * otherwise, and the flag is passed straight to ptrFrameLayout.
     */
    @Override
    public void setScrollLocked(boolean locked) {
        ptrFrameLayout.f(locked);
    }

    /**
     * The drag layout calls canDrag before a drag and onDrag with the drag rate, which drives the
     * cross-fade between the small title and the large header.
     */
    private DragTopHelperLayout.DragListener scrollListener = new DragTopHelperLayout.RecyclerDragListener() {

        @Override
        public RecyclerView getRecyclerView() {
            return SelectListFrag.this.getRecyclerView();
        }

        @Override
        public boolean canDrag() {
            setScrollLocked(dragLayout.getState() == DragTopHelperLayout.State.MIDDLE);
            return true;
        }

        @Override
        public void onDrag(float rate) {
            // topbar的渐变
            float min_alpha = (1.0f - rate - 0.5f) * 2.0f;
            if (min_alpha <= 1.0f) {
                title.setVisibility(View.VISIBLE);
                title.setAlpha(min_alpha);
            } else {
                title.setVisibility(View.GONE);
            }

            // max_alpha = (rate − 0.2) × 2: rate 0.2 gives 0 and rate 0.7 gives 1. Below 0.2 the
            // large header is GONE.
            float max_alpha = (rate - 0.2f) * 2.0f;
            if (max_alpha >= 0.0f) {
                topTitleMax.setVisibility(View.VISIBLE);
                topTitleMax.setAlpha(max_alpha);
            } else {
                topTitleMax.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Only users whose getIsAuth() is 1 send a request; everyone else gets a toast. The request
     * uses the contId and activityId stored when the item was tapped.
     */
    private void submitVote() {
        if (1 == LiVideoApplication.getInstance().getUserInfo().getIsAuth()) {
            if (presenter != null) {
                ((VoteActivityContsList) presenter).showLoading(true);
            }
            ApiRequests.voteActivity(contId, activityId,
                    new ResultCallback<BaseProtocol>() {
                        @Override
                        public void onResult(BaseProtocol protocol) {
                            if (presenter != null) {
                                ((VoteActivityContsList) presenter).hideLoading(true);
                                // The success toast and local update run only while presenter is
                                // non-null, whereas the error path always shows its toast.
                                showToast(protocol.getResultMsg());
                                if (contInfo != null) {
                                    // 本地投票数加一并刷新列表
                                    List<Object> list = new ArrayList<Object>();
                                    List<Object> data = adapter.getData();
                                    if (!TextUtils.isEmpty(contInfo.getVoteTimes())) {
                                        // The vote count is a numeric string, so "12" becomes
                                        // "13". When it is empty the count and isVote stay
                                        // unchanged, but the list is still rebuilt.
                                        contInfo.setVoteTimes(String.valueOf(Integer.parseInt(contInfo.getVoteTimes()) + 1));
                                        contInfo.setIsVote("1");
                                    }
                                    list.addAll(data);
                                    adapter.clear();
                                    adapter.addAllData(list);
                                    adapter.notifyDataChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(String code, String error) {
                            if (presenter != null) {
                                ((VoteActivityContsList) presenter).hideLoading(true);
                            }
                            showToast(error);
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        } else {
            Toast.makeText(getContext(), "认证用户才能参与投票", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * parentPosition indexes the adapter's data, whose entry there must be an ItemDataBean
     * wrapping a ListContInfo. When that info is null, contId keeps its earlier value.
     */
    @Override
    public void onItemEvent(int tag, int parentPosition, int position, View view) {
        super.onItemEvent(tag, parentPosition, position, view);
        // 点击投票：记录当前内容，通过登录校验后投票
        if (tag == 803) {
            if (adapter != null && adapter.getData() != null) {
                ItemDataBean dataBean = (ItemDataBean) adapter.getData().get(parentPosition);
                contInfo = (ListContInfo) dataBean.getData();
                if (contInfo != null) {
                    contId = contInfo.getContId();
                }
                // When this returns false nothing is sent from here; onActivityResult calls
                // submitVote for request code 1005 with result 200, reusing the stored contId and
                // contInfo.
                if (AppRouter.requireLoginWithMessage(getContext(), true, R.string.vote_bind_mobile)) {
                    submitVote();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that FastClickUtil reports as too fast are dropped before any view id is
        // checked.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.v_back_click) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (v.getId() == R.id.iv_share_min) {
            // Sharing needs shareInfo from a bound VoteActivityInfo; the menu is anchored to the
            // share icon.
            if (shareInfo != null) {
                itemMenu.show(getActivity(), shareMin, shareInfo, 3, this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回结果成功后继续投票
        if (requestCode == 1005) {
            if (resultCode == 200) {
                submitVote();
            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getItemSpan(int position) {
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiVideoApplication.getInstance().unregisterNetReceiver(netChangeReceiver);
    }

    /**
     * Reloads on a "NET_CHANGE" broadcast while LiVideoApplication.netType is not 0. Exceptions
     * are printed, so they never propagate out of onReceive.
     */
    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("NET_CHANGE".equals(action) && LiVideoApplication.netType != 0) {
                    reloadList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same refresh request as the first load, so the list is reloaded and its result again goes
     * through onLoadSuccess.
     */
    public void reloadList() {
        if (presenter != null) {
            presenter.loadData(true);
        }
    }

    /**
     * After the base class applies the batch, visibility depends on the whole adapter. With no
     * items the list is hidden and refreshLayout is left as it is; otherwise refreshLayout is
     * hidden and the list is shown.
     */
    @Override
    public void onLoadSuccess(List<Object> data, boolean success, boolean more, boolean refresh) {
        super.onLoadSuccess(data, success, more, refresh);
        ptrFrameLayout.z();
        if (adapter.getItemCount() == 0) {
            ptrFrameLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            ptrFrameLayout.setVisibility(View.VISIBLE);
        }
        // The header is bound only from the first entry of this batch, and only when its extra
        // data is a VoteActivityInfo; an empty batch leaves the header unchanged.
        if (data.size() == 0) {
            return;
        }
        Object object = data.get(0);
        if (object instanceof ItemDataBean) {
            ItemDataBean itemDataBean = ((ItemDataBean) data.get(0));
            if (itemDataBean != null && itemDataBean.getExtraData() != null && itemDataBean.getExtraData() instanceof VoteActivityInfo) {
                bindVoteInfo((VoteActivityInfo) itemDataBean.getExtraData());
            }
        }
    }

    /**
     * Empty fields leave the earlier text in place. The two dates go through
     * DateUtil.convertDateFormat with the patterns yyyy.MM.dd and yyyy-MM-dd and appear as "(start
     * - end)".
     */
    private void bindVoteInfo(VoteActivityInfo voteActivityInfo) {
        if (voteActivityInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(voteActivityInfo.getName())) {
            maxTitle.setText(voteActivityInfo.getName());
        }
        if (!TextUtils.isEmpty(voteActivityInfo.getStartTime()) && !TextUtils.isEmpty(voteActivityInfo.getCloseTime())) {
            startEndTime.setText("(" + DateUtil.convertDateFormat(voteActivityInfo.getStartTime(), "yyyy.MM.dd", "yyyy-MM-dd") + " - " + DateUtil.convertDateFormat(voteActivityInfo.getCloseTime(), "yyyy.MM.dd", "yyyy-MM-dd") + ")");
        }
        if (!TextUtils.isEmpty(voteActivityInfo.getSummary())) {
            summary.setText(voteActivityInfo.getSummary());
        }
        // A non-empty surplus time shows the countdown tips and hides the ended label; an empty
        // one does the reverse.
        if (!TextUtils.isEmpty(voteActivityInfo.getSurplusTime())) {
            startTipsLayout.setVisibility(View.VISIBLE);
            endVote.setVisibility(View.GONE);
            stopTime.setText(voteActivityInfo.getSurplusTime());
        } else {
            startTipsLayout.setVisibility(View.GONE);
            endVote.setVisibility(View.VISIBLE);
        }
        // Overwritten on every bind, even with null, which turns the share button off again.
        shareInfo = voteActivityInfo.getShareInfo();
    }

}
