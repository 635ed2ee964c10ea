/*
 * Horizontal strip of content cards inside the search list. It owns an inner SearchInsideAdapter
 * on a horizontal layout manager, refilled from a ListContInfo list on each bind. It turns the
 * inner adapter's event 0 into event 1 on its own callback, with the inner position as extra. A
 * touch listener turns off the search screen's swipe-back gesture while a finger is down away from
 * the left edge, so a horizontal scroll is not taken as a swipe back. Scroll state changes go to
 * the base holder, and the horizontal refresh layout is tied to the given pull-to-refresh
 * container.
 */
package com.mobile.videonews.li.sciencevideo.adapter.search;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.search.SearchAty;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.widget.HorRefreshTouchLayout;
import com.mobile.videonews.li.sciencevideo.widget.RecyclerHoriaontalView;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

import java.util.List;

/**
 * 搜索页面横向通用ViewHolder
 */
public class SearchHorCommonHolder extends BaseHorRecyclerHolder {

    public RecyclerHoriaontalView recyclerView;
    private HorRefreshTouchLayout refreshLayout;

    public SearchHorCommonHolder(Context context, View rootView, PtrFrameLayout container) {
        super(context, rootView);
        recyclerView = (RecyclerHoriaontalView) findView(R.id.recycler_view_toppage_item);
        adapter = new SearchInsideAdapter();
        adapter.setItemClickListener(new BaseRecyclerHolder.ItemActionListener() {
            @Override
            public void onScrollIdle() {
            }

            @Override
            public void onItemEvent(int what, int where, int extra, View v) {
                // Only inner event 0 is forwarded; the position sent is this strip's own row, and
                // the inner position goes as extra.
                if(what == 0 && SearchHorCommonHolder.this.callback != null){
                    SearchHorCommonHolder.this.callback.onItemEvent(1,getAdapterPosition(),where,v);
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()){
                    case MotionEvent.ACTION_DOWN://如果出现手指在左侧 边缘位置 则允许页面滑动往回跳
                        // Swipe back is turned off only when the touch starts more than 20dp from
                        // the left, the inner list has items and the context is the search screen.
                        if(e.getX() > ScreenUtils.dp2px(20)  && rv.getAdapter() instanceof SearchInsideAdapter
                                && ((SearchInsideAdapter)rv.getAdapter()).getItemCount() > 0 && SearchHorCommonHolder.this.context instanceof SearchAty){
                            ((SearchAty)SearchHorCommonHolder.this.context).setSwipeBackEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting or cancelling the touch turns swipe back on again.
                        if(SearchHorCommonHolder.this.context instanceof SearchAty){
                            ((SearchAty)SearchHorCommonHolder.this.context).setSwipeBackEnabled(true);
                        }
                        break;
                }
                // Returning false never intercepts, so the inner list still receives the gesture
                // and scrolls with it.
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
        // Sets the base holder's layoutManager field; the decoration below reads the same holder's
        // adapter field for the item count.
        layoutManager = new RecyclerLayoutManager(this.context,1, RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                SearchHorCommonHolder.this.handleScrollStateChanged(recyclerView,newState);
            }
        });

        refreshLayout = (HorRefreshTouchLayout) rootView.findViewById(R.id.layout_hor_refresh);
        refreshLayout.setPtrLayout(container);
    }

    public void bindData(Object item) {
        // Data of any other type is ignored, leaving the previous cards shown.
        if (item instanceof ItemDataBean) {
            ItemDataBean itemData = (ItemDataBean)item;

            List<ListContInfo> list = (List<ListContInfo>) itemData.getData();
            // The inner list is cleared and refilled item by item, then a single change
            // notification refreshes it.
            adapter.clear();
            for (int i = 0; i < list.size(); i++) {
                ListContInfo bean = list.get(i);
                adapter.addItem(bean);
            }
            adapter.notifyDataChanged();
        }
    }

    /**
     * Offsets around the cards: with three cards the left and right offsets are 20 and 0dp, then
     * 10 and 0dp, then 10 and 25dp. A single card gets only the first-card offsets because
     * position 0 is checked first.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int edgeSpace = ScreenUtils.dp2px(20);
        private int innerSpace = ScreenUtils.dp2px(10);
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if(pos == 0){
                outRect.left = edgeSpace;
                outRect.right = 0;
            }else if(pos == adapter.getItemCount()-1){
                outRect.left = innerSpace;
                outRect.right = ScreenUtils.dp2px(25);
            }else {
                outRect.left = innerSpace;
                outRect.right = 0;
            }
        }
    }
}
