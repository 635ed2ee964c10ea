/*
 * Shows a horizontally scrolling row of user entries inside the main vertical list. The
 * constructor builds an ActiveInsideAdapter, a layout manager, a spacing decoration and a scroll
 * listener that passes state changes to the inherited handleScrollStateChanged. It also links the
 * horizontal refresh layout to the outer pull-to-refresh frame. bind replaces the inner adapter's
 * items with the row's user list. Clicks from inner items are re-sent to this holder's callback
 * under the outer row's position.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mainactive;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.widget.HorRefreshTouchLayout;
import com.mobile.videonews.li.sciencevideo.widget.RecyclerHoriaontalView;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

import java.util.List;

public class ActiveHorCommonHolder extends BaseHorRecyclerHolder {
    /**
     * The horizontal list for this row. The inherited adapter and layoutManager fields are
     * assigned to it in the constructor.
     */
    public RecyclerHoriaontalView recyclerView;
    private HorRefreshTouchLayout refreshLayout;

    public ActiveHorCommonHolder(Context context, View view, PtrFrameLayout ptrFrameLayout) {
        super(context, view);
        recyclerView = (RecyclerHoriaontalView) findView(R.id.recycler_view_toppage_item);
        adapter = new ActiveInsideAdapter();
        adapter.setItemClickListener(new BaseRecyclerHolder.ItemActionListener() {
            @Override
            public void onItemEvent(int actionCode, int position, int extras, View view) {
                // forward clicks on inner items as clicks on this row
                if (actionCode == 0 && callback != null) {
                    callback.onItemEvent(2, getAdapterPosition(), position, view);
                }
            }

            @Override
            public void onScrollIdle() {

            }
        });
        recyclerView.setAdapter(adapter);
        layoutManager = new RecyclerLayoutManager(context, 1,
                0, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handleScrollStateChanged(recyclerView, newState);
            }
        });
        refreshLayout = (HorRefreshTouchLayout) view.findViewById(R.id.layout_hor_refresh);
        // Hands over the outer pull-to-refresh frame passed in by the main adapter.
        refreshLayout.setPtrLayout(ptrFrameLayout);
    }

    public void bind(Object data) {
        if (data instanceof ItemDataBean) {
            // The cast is unchecked, so the item's data must be a List of UserInfo, or a
            // ClassCastException follows when an element is read.
            List<UserInfo> userInfoList = (List<UserInfo>) ((ItemDataBean) data).getData();
            // Clearing first makes bind replace the row's items rather than append to them. An
            // empty list leaves the inner adapter empty.
            adapter.clear();
            UserInfo userInfo = null;
            for (int i = 0; i < userInfoList.size(); i++) {
                userInfo = userInfoList.get(i);
                adapter.addItem(userInfo);
            }
            // A single notify after all the additions refreshes the inner list once.
            adapter.notifyDataChanged();
        }
    }

    /**
     * Sets horizontal gaps: 10dp before every item, and an extra 25dp after the last one.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int leftEdgeSpace;
        private int itemSpace;

        public SpacesItemDecoration() {
            leftEdgeSpace = ScreenUtils.dp2px(10);
            itemSpace = ScreenUtils.dp2px(10);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            // With a single item, position 0 matches first, so that item gets no 25dp trailing
            // gap. A view without an adapter position, for which RecyclerView returns -1, falls
            // through to the middle-item case.
            if (itemPosition == 0) {
                outRect.left = leftEdgeSpace;
                outRect.right = 0;
            } else if (itemPosition == adapter.getItemCount() - 1) {
                outRect.left = itemSpace;
                outRect.right = ScreenUtils.dp2px(25);
            } else {
                outRect.left = itemSpace;
                outRect.right = 0;
            }
        }
    }

}
