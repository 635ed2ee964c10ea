/*
 * Binds a topic row: a category tag, a title, a background image sized to the screen width, and a
 * horizontal list of content cards. The constructor sets up a nested PlayRecyclerAdapter with a
 * layout manager and a spacing decoration. It adds a scroll listener that passes state changes to
 * handleScrollStateChanged and hands the parent pull-to-refresh frame to the horizontal refresh
 * layout. Each bindData call rebuilds the nested list from the topic's content items. A tap on the
 * background sends action 76 to the callback.
 */
package com.mobile.videonews.li.sciencevideo.adapter.tabselect;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.widget.HorRefreshTouchLayout;
import com.mobile.videonews.li.sciencevideo.widget.RecyclerHoriaontalView;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

import java.util.List;

public class SelectTopicHorCommonHolder extends BaseHorRecyclerHolder implements View.OnClickListener{

    /**
     * Public so outside code can reach the nested horizontal list directly.
     */
    public RecyclerHoriaontalView recyclerView;
    private TextView tagView;
    private TextView titleView;
    private SimpleDraweeView bgImage;
    private RelativeLayout bgLayout;

    private HorRefreshTouchLayout refreshLayout;

    private LinearLayout container;

    public SelectTopicHorCommonHolder(Context context, View itemView, PtrFrameLayout parent) {
        super(context, itemView);
        recyclerView = (RecyclerHoriaontalView) findView(R.id.recycler_view_toppage_item);
        tagView = (TextView) findView(R.id.tv_topic_tag);
        titleView = (TextView)findView(R.id.tv_topic_title);
        bgImage = (SimpleDraweeView)findView(R.id.sd_topic_bg);
        bgLayout = (RelativeLayout)findView(R.id.rl_topic_bg);
        bgLayout.setOnClickListener(this);
        // adapter and layoutManager are fields of BaseHorRecyclerHolder. SpacesItemDecoration also
        // reads adapter to find the last position.
        adapter = new PlayRecyclerAdapter();
        // Only action 0 from a child card is passed on. It is re-sent as action 1 with this row as
        // the parent and the card's position. All other child actions are dropped.
        adapter.setItemClickListener(new BaseRecyclerHolder.ItemActionListener() {
            @Override
            public void onItemEvent(int actionId, int parentPosition, int childPosition, View view) {
                if (actionId == 0) {
                    if (callback != null) {
                        callback.onItemEvent(1, getAdapterPosition(), parentPosition, view);
                    }
                }
            }

            @Override
            public void onScrollIdle() {
            }
        });
        recyclerView.setAdapter(adapter);
        layoutManager=new RecyclerLayoutManager(this.context, LinearLayoutManager.VERTICAL,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state changes of the nested list go to the base class handler, after the
                // default RecyclerView handling.
                handleScrollStateChanged(recyclerView, newState);
            }
        });
        refreshLayout = itemView.findViewById(R.id.layout_hor_refresh);
        // The parent PtrFrameLayout comes from the outer adapter and is passed to the horizontal
        // refresh layout here.
        refreshLayout.setPtrLayout(parent);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onItemEvent(76, getAdapterPosition(), -1, v);
        }
    }

    /**
     * Any ItemDataBean is cast straight to TabSelectInfo. Objects of other types are ignored.
     */
    public void bindData(Object object) {
        if (object instanceof ItemDataBean) {
            TabSelectInfo dataInfo = (TabSelectInfo) ((ItemDataBean) object).getData();

            if(!TextUtils.isEmpty(dataInfo.getCategoryName())){
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(dataInfo.getCategoryName());
            }else{
                // INVISIBLE rather than GONE keeps the tag's space, so the title does not shift
                // when there is no category.
                tagView.setVisibility(View.INVISIBLE);
            }
            titleView.setText(dataInfo.getName());

            // The width is the screen width minus 30dp, and the height keeps the picture's aspect
            // ratio. For example, on a 1080px screen at density 3, left = 1080 - 90 = 990; a
            // 750x400 picture gives top = 400*990/750 = 528. A width of 0 is treated as 1 to avoid
            // dividing by zero. A height of 0 gives 0, which falls back to 138dp. Without a
            // picture the sizes and image stay as in the previous bind.
            if(dataInfo.getPic() != null){
                int width = dataInfo.getPic().getWidth();
                int height = dataInfo.getPic().getHeight();
                int left = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
                int top = height*left/(width == 0?1:width);
                if(top == 0){
                    top = ScreenUtils.dp2px(138);
                }
                ViewUtils.setSize(bgImage, left, top);
                ViewUtils.setSize(bgLayout, left, top);

                FrescoImageLoader.loadImage(bgImage, dataInfo.getPic().getUrl());
            }

            List<ListContInfo> contInfoList = dataInfo.getContList();
            // A null or empty list still clears the nested adapter and notifies it, so a recycled
            // row shows no old cards.
            if (contInfoList == null || contInfoList.size() == 0) {
                adapter.clear();
                adapter.notifyDataChanged();
                return;
            }
            adapter.clear();
            // Each content item is wrapped in a new ItemDataBean with card type 406, in list
            // order.
            for (int i = 0; i < contInfoList.size(); i++) {
                ListContInfo dataInfo1 = contInfoList.get(i);
                ItemDataBean dataBean = new ItemDataBean();
                dataBean.setCardType(406);
                dataBean.setData(dataInfo1);
                adapter.addItem(dataBean);
            }
            adapter.notifyDataChanged();
        }
    }

    /**
     * Spacing between cards: the first card gets 20dp on the left, middle cards get 10dp, and the
     * last card gets 10dp on the left plus 25dp on the right. With a single card, the first-card
     * branch wins, so no right padding is added. A view with no adapter position (-1) falls into
     * the middle branch.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int firstSpacing = ScreenUtils.dp2px(20);
        private int spacing = ScreenUtils.dp2px(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if(pos == 0){
                outRect.left = firstSpacing;
                outRect.right = 0;
            }else if(pos == adapter.getItemCount() - 1){
                outRect.left = spacing;
                outRect.right = ScreenUtils.dp2px(25);
            }else{
                outRect.left = spacing;
                outRect.right = 0;
            }
        }
    }
}
