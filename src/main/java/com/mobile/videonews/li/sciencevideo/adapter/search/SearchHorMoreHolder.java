/*
 * Shows one list row that holds a horizontally scrolling strip of content cards, with a pull past
 * the right end that asks for more. The constructor builds a SearchInsideAdapter and routes card
 * clicks from it to this row's own callback. It also attaches spacing, scroll and touch listeners,
 * and sets up the side-refresh layout. bindData fills the adapter from either a plain list or a
 * MineRimInfo and records which one it was in mineMode. The right-pull handler later reads
 * mineMode to choose the action code it reports, so bindData must run before a pull can report the
 * right action.
 */
package com.mobile.videonews.li.sciencevideo.adapter.search;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.MineRimInfo;
import com.mobile.videonews.li.sciencevideo.widget.HorRefreshTouchLayout;
import com.mobile.videonews.li.sciencevideo.widget.RecyclerHoriaontalView;
import com.mobile.videonews.li.sciencevideo.widget.horrefresh.RefreshListener;
import com.mobile.videonews.li.sciencevideo.widget.horrefresh.header.TextRefreshHeader;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

import java.util.List;

/**
 * 搜索 TOPPage 里面
 */
public class SearchHorMoreHolder extends BaseHorRecyclerHolder {
    public RecyclerHoriaontalView recyclerView;
    private HorRefreshTouchLayout refreshLayout;

    public SearchHorMoreHolder(Context context, View itemView, PtrFrameLayout topRefresh) {
        super(context, itemView);
        this.context = context;
        recyclerView = (RecyclerHoriaontalView) findView(R.id.recycler_view_toppage_item);
        adapter = new SearchInsideAdapter();
        adapter.setItemClickListener(new BaseRecyclerHolder.ItemActionListener() {
            @Override
            public void onItemEvent(int action, int position, int clickPosition, View view) {
                // Only action 0, which SearchInsideHolder sends on a card click, is passed on. It
                // goes out as action 1, with this row's adapter position and the tapped card's
                // position inside the strip. Any other action from the inner adapter is dropped.
                if (action == 0) {
                    if (callback != null) {
                        callback.onItemEvent(1, getAdapterPosition(), position, view);
                    }
                }
            }

            @Override
            public void onScrollIdle() {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager = new RecyclerLayoutManager(this.context, 1, 0, false));
        recyclerView.addItemDecoration(new SpacesItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state changes go to the handler inherited from BaseHorRecyclerHolder.
                handleScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    if (e.getX() > ScreenUtils.dp2px(20)){
                    if (rv.getAdapter() instanceof SearchInsideAdapter) {
                        ((SearchInsideAdapter) rv.getAdapter()).getItemCount();
                    }
                    }
                }
                // Returning false means the list never intercepts touches, so taps still reach the
                // cards and drags still scroll the strip.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        refreshLayout = (HorRefreshTouchLayout) itemView.findViewById(R.id.layout_hor_refresh);
        refreshLayout.setPtrLayout(topRefresh);
        refreshLayout.setSideCallback(new TextRefreshHeader(itemView.getContext()), 1);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onLeftRefresh() {

            }

            // Pulling past the right end asks the listener for more items. The action is 7 when
            // the row was bound from MineRimInfo and 72 when bound from a plain list. The position
            // is -1 and the view is null because no single card is meant. resetPosition runs at
            // once, so the header resets without waiting for the load.
            @Override
            public void onRightRefresh() {
                if (mineMode) {
                    if (callback != null) {
                        callback.onItemEvent(7, getAdapterPosition(), -1, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onItemEvent(72, getAdapterPosition(), -1, null);
                    }
                }

                refreshLayout.resetPosition();
            }
        });
    }

    /**
     * bindData sets this flag on each bind and onRightRefresh reads it. A recycled holder
     * therefore reports the action that matches its most recent data.
     */
    private boolean mineMode = false;

    public void bindData(Object object) {
        if (object instanceof ItemDataBean) {
            ItemDataBean bean = ((ItemDataBean) object);
            List<ListContInfo> datas = null;
            if (bean.getData() instanceof List) {
                mineMode = false;
                datas = (List<ListContInfo>) bean.getData();
            } else if (bean.getData() instanceof MineRimInfo) {
                mineMode = true;
                datas = ((MineRimInfo) bean.getData()).getContList();
            }
            // The adapter is cleared first so a recycled row shows only the new items. It is
            // refreshed once, after all items are added.
            adapter.clear();
            ListContInfo info = null;
            for (int i = 0; i < datas.size(); i++) {
                info = datas.get(i);
                adapter.addItem(info);
            }
            adapter.notifyDataChanged();
        }
    }

    /**
     * Sets the gaps around cards in the strip. The first card gets a 20dp left edge, and each
     * later card gets a 10dp gap on its left. The last card also gets a 25dp right edge. For
     * example, with three cards the left offsets are 20, 10 and 10dp, and only the third has 25dp
     * on its right. When there is a single card, the first-position branch wins, so it gets no
     * right edge.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int edgeSpace;
        private int itemSpace;

        public SpacesItemDecoration() {
            edgeSpace = ScreenUtils.dp2px(20);
            itemSpace = ScreenUtils.dp2px(10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int itenPosition = parent.getChildAdapterPosition(view);
            if (itenPosition == 0) {
                outRect.left = edgeSpace;
                outRect.right = 0;
            } else if (itenPosition == adapter.getItemCount() - 1) {
                outRect.left = itemSpace;
                outRect.right = ScreenUtils.dp2px(25);
            } else {
                outRect.left = itemSpace;
                outRect.right = 0;
            }
        }
    }

}
