/*
 * Shows one collection as a horizontally scrolling strip inside an outer list. bind turns each
 * ListContInfo of a CollectListInfo into a bean of card type 405 and reloads the inherited
 * PlayRecyclerAdapter. Inner item events with action 0 are re-sent to this holder's callback as
 * event 1, carrying the strip's own position and the tapped card's position. A touch listener
 * turns off the host CommonListAty's swipe while a drag starts inside the strip, and turns it back
 * on when the gesture ends. The HorRefreshTouchLayout is linked to the outer PtrFrameLayout passed
 * to the constructor.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListAty;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectListInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.widget.HorRefreshTouchLayout;
import com.mobile.videonews.li.sciencevideo.widget.RecyclerHoriaontalView;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

import java.util.List;

/**
 * 描述：榜单专用holder
 */
public class CollectHorCommonHolder extends BaseHorRecyclerHolder {
    //    卡片
    private LinearLayout container;
    /**
     * Public so that owners of the holder can reach the inner list directly.
     */
    public RecyclerHoriaontalView recyclerView;
    private HorRefreshTouchLayout refreshLayout;

    public CollectHorCommonHolder(Context context, View itemView, PtrFrameLayout ptrFrameLayout) {
        super(context, itemView);
        recyclerView = (RecyclerHoriaontalView) findView(R.id.recycler_view_toppage_item);
        container = (LinearLayout) findView(R.id.lv_li_item_h_medium_card);
        container.setBackgroundColor(context.getResources().getColor(R.color.li_common_white));
        // adapter and layoutManager are fields inherited from BaseHorRecyclerHolder. Each holder
        // builds its own adapter, so every strip keeps a separate item list.
        adapter = new PlayRecyclerAdapter();
        adapter.setItemClickListener(new BaseRecyclerHolder.ItemActionListener() {
            @Override
            public void onItemEvent(int actionId, int position, int subPosition, View view) {
                // Only action 0 is relayed; any other action is ignored. For example, tapping the
                // third card in the strip bound at row 4 sends onItemEvent(1, 4, 2, view).
                switch (actionId) {
                    case 0:
                        if (callback != null) {
                            callback.onItemEvent(1, getAdapterPosition(), position, view);
                        }
                        break;
                }
            }

            @Override
            public void onScrollIdle() {

            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // A down event more than 20dp from the strip's left edge, on a non-empty
                        // list, disables swipe. A down inside the first 20dp leaves swipe as it
                        // was.
                        if (e.getX() > ScreenUtils.dp2px(20) &&
                                rv.getAdapter().getItemCount() > 0) {
                            if (CollectHorCommonHolder.this.context instanceof CommonListAty) {
                                ((CommonListAty) CollectHorCommonHolder.this.context).setSwipeEnabled(false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // Up and cancel always turn swipe back on, whether or not the down turned it
                    // off, so an ended gesture never leaves swipe disabled.
                    case MotionEvent.ACTION_UP:
                        if (CollectHorCommonHolder.this.context instanceof CommonListAty) {
                            ((CommonListAty) CollectHorCommonHolder.this.context).setSwipeEnabled(true);
                        }
                        break;
                }
                // Returning false means the listener never takes the gesture. It only watches, and
                // the inner list scrolls as usual.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        recyclerView.setAdapter(adapter);
        layoutManager = new RecyclerLayoutManager(this.context, RecyclerView.VERTICAL, 0, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state changes go to the base holder's handleScrollStateChanged.
                handleScrollStateChanged(recyclerView, newState);
            }
        });

        refreshLayout = itemView.findViewById(R.id.layout_hor_refresh);
        // CollectListAdapter passes its refreshLayout here, so the strip's touch layout is linked
        // to the outer pull-to-refresh layout.
        refreshLayout.setPtrLayout(ptrFrameLayout);
    }


    /**
     * The data must be a CollectListInfo with a non-null cont list; any other data type throws
     * ClassCastException at the cast below.
     */
    public void bind(Object obj) {
        if (obj instanceof ItemDataBean) {
            ItemDataBean content = (ItemDataBean) obj;
            List<ListContInfo> contInfoList = ((CollectListInfo) content.getData()).getContList();
            // Clearing first makes each bind replace the strip's items, instead of adding them to
            // a recycled holder's old list.
            adapter.clear();
            for (int i = 0; i < contInfoList.size(); i++) {
                ListContInfo info = contInfoList.get(i);
                ItemDataBean dataBean = new ItemDataBean();
                dataBean.setCardType(405);
                dataBean.setData(info);
                adapter.addItem(dataBean);
            }
            // The adapter is notified once, after all items are added, rather than once per item.
            adapter.notifyDataChanged();
        }

    }


    /**
     * Sets only left and right gaps: the first card gets a wider lead-in, and the last card a
     * trailing gap.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int firstSpace = ScreenUtils.dp2px(20);
        private int spacing = ScreenUtils.dp2px(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // For example, three cards get left/right gaps of 20/0, 10/0 and 10/25 dp. A single
            // card takes this first branch, so it gets no 25dp right gap.
            if (position == 0) {
                outRect.left = firstSpace;
                outRect.right = 0;
            } else if (position == adapter.getItemCount() - 1) {
                outRect.left = spacing;
                outRect.right = ScreenUtils.dp2px(25);
            } else {
                outRect.left = spacing;
                outRect.right = 0;
            }
        }
    }

}
