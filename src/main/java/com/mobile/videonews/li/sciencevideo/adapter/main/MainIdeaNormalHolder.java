/*
 * Renders an idea card's title, link, optional publish time and up to nine pictures. The pictures
 * go in a nested RecyclerView whose column count is picked from the image count. bindContentLayout
 * caches the views, sets up the inner list and computes pixel sizes, all of which bindData relies
 * on. The inner GridPicAdapter has no data of its own beyond its list. It reads this holder's
 * contInfo, images, picWidth and picHeight at bind time, so bindData sets all of them before
 * calling notifyDataChanged. Picture clicks reach the outer callback with this card's position and
 * the picture's index.
 */
package com.mobile.videonews.li.sciencevideo.adapter.main;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MainIdeaNormalHolder extends MainIdeaHolder {
    private TextView titleView;
    private View webLayout;
    private TextView webText;
    private TextView timeText;
    private RecyclerView picRecycler;
    private GridPicAdapter picAdapter;
    private RecyclerLayoutManager layoutManager;
    private List<ImageInfo> images;

    private int halfGap;
    private int itemGap;
    private int twoPicSize;
    private int gridPicSize;
    private int picWidth, picHeight;
    private final int maxPicCount = 9;

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first. A title tap while expanded only clears the
        // flag. Otherwise it sends event 16, but only for viewType 0.
        super.onClick(v);
        if (v.getId() == R.id.tv_title) {
            Logger.debug("******","textClickableSpan aaa: " + expanded);
            if (expanded) {
                expanded = false;
            } else {
                if (viewType == 0 && callback != null) {
                    callback.onItemEvent(16, getBindingAdapterPosition(), -1, v);
                }
            }
        }
    }

    public static MainIdeaNormalHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_idea, null, false);
        MainIdeaNormalHolder holder = new MainIdeaNormalHolder(context, view);
        return holder;
    }

    public MainIdeaNormalHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.merge_idea_normal;
    }

    @Override
    protected void bindContentLayout(RelativeLayout parent) {
        titleView = parent.findViewById(R.id.tv_title);
        webLayout = parent.findViewById(R.id.layout_web);
        webText = parent.findViewById(R.id.tv_web);
        timeText = parent.findViewById(R.id.tv_time);
        picRecycler = parent.findViewById(R.id.recycler_pic);

        // The whole-pixel half gap is doubled, so two neighbouring cells (halfGap each side) sit
        // itemGap apart, the same as the gap below each row. At density 3, 2.5dp is 7.5px, giving
        // halfGap 7 and itemGap 14.
        halfGap = (int) ScreenUtils.dp2pxF(2.5f);
        itemGap = halfGap * 2;
        // Screen width minus 30dp, scaled by 115/345 (a third) for 2–4 pictures or 102/345 for the
        // larger grid. It multiplies before dividing to keep integer precision. On a 1080px screen
        // at density 3: 990*115/345 = 330 and 990*102/345 = 292.
        twoPicSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30)) * 115 / 345;
        gridPicSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30)) * 102 / 345;

        picAdapter = new GridPicAdapter();
        // Keeps the inner action type but swaps the positions. The outer callback gets this card's
        // adapter position as pos and the picture's inner position as the third argument.
        picAdapter.setItemClickListener(new BaseRecyclerHolder.ItemActionListener() {
            @Override
            public void onScrollIdle() {

            }

            @Override
            public void onItemEvent(int actionType, int pos, int outerPos, View actionView) {
                if (callback != null) {
                    callback.onItemEvent(actionType, getBindingAdapterPosition(), pos, actionView);
                }
            }
        });

        // Nested scrolling is off so the grid scrolls with the feed, not on its own. The item
        // animator is cleared so rebinding a recycled card changes cells without animations.
        picRecycler.setHasFixedSize(true);
        picRecycler.setNestedScrollingEnabled(false);
        // Starts with one column; bindData resets the span count on every bind.
        layoutManager = new RecyclerLayoutManager(context, 1, RecyclerLayoutManager.VERTICAL, false);
        picRecycler.setLayoutManager(layoutManager);
        picRecycler.setAdapter(picAdapter);
        picRecycler.setItemAnimator(null);
        // Each picture gets halfGap on the left and right and itemGap below it.
        picRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = halfGap;
                outRect.right = halfGap;
                outRect.bottom = itemGap;
            }
        });

        webLayout.setOnClickListener(this);

    }

    @Override
    public void bindData(ItemDataBean data) {
        super.bindData(data);

        // If the base bind produced no contInfo, the views keep whatever the previous bind left in
        // them.
        if (contInfo == null) {
            return;
        }

        bindText(titleView, data);
        bindLink(webLayout, webText);

        if (viewType == 1) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(contInfo.getPubTime());
        } else {
            timeText.setVisibility(View.GONE);
        }

        // This field is shared with GridPicAdapter.bindItemViewHolder, which indexes it by inner
        // position.
        images = contInfo.getImages();
        if (images != null && !images.isEmpty()) {
            picRecycler.setVisibility(View.VISIBLE);
            int spanCount = 1;
            // picture decision
            if (images.size() > 4) { // 超过4张
                spanCount = 3;
                picWidth = gridPicSize;
                picHeight = gridPicSize;
                if (images.size() > maxPicCount) {
                    picAdapter.setData((List) images.subList(0, maxPicCount));
                } else {
                    picAdapter.setData((List) images);
                }
            } else if (images.size() > 1) { // 2-4
                spanCount = 2;
                picWidth = twoPicSize;
                picHeight = twoPicSize;
                picAdapter.setData((List) images);
            } else { // 1
                // A single picture takes its width and height from the data bean, not from the
                // screen-based sizes.
                spanCount = 1;
                picWidth = data.getWidth();
                picHeight= data.getHeight();
                picAdapter.setData((List) images);
            }
            // The adapter data is refreshed before the span count changes. Both come from the same
            // image count.
            picAdapter.notifyDataChanged();
            layoutManager.setSpanCount(spanCount);
        } else {
            // An empty list replaces null so the shared field is never null after a bind. The
            // inner list is cleared and hidden.
            images = new ArrayList<>();
            picAdapter.clear();
            picAdapter.notifyDataChanged();
            picRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Every cell is an IdeaGridPicHolder bound with the outer holder's current picture size. All
     * cells in one card therefore share one size.
     */
    private class GridPicAdapter extends BaseRecyclerAdapter {
        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return IdeaGridPicHolder.create(parent.getContext());
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders of any other type are left unbound.
            if (holder instanceof IdeaGridPicHolder) {
                IdeaGridPicHolder picHolder = ((IdeaGridPicHolder) holder);
                picHolder.setContInfo(contInfo);
                picHolder.bindImage(images.get(position), picWidth, picHeight);
            }
        }
    }
}
