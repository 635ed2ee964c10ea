/*
 * Shows one small card with a title and picture, sized from the screen width. A tap on the card
 * reports action 0 with the card's adapter position to the callback. bindData reads the
 * ListContInfo inside an ItemDataBean.
 */
package com.mobile.videonews.li.sciencevideo.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 搜索 TOPPage 里面
 */
public class SearchInsideHolder extends BaseRecyclerHolder implements View.OnClickListener {
    private final SimpleDraweeView picView;
    private final CardView cardView;
    private final TextView titleView;
    private final ConstraintLayout rootLayout;

    public SearchInsideHolder(Context context, View itemView) {
        super(context, itemView);

        picView = (SimpleDraweeView) findView(R.id.sd_card_pic);
        cardView = (CardView) findView(R.id.item_small_card);
        titleView = (TextView) findView(R.id.tv_searchcont_title);
        rootLayout = (ConstraintLayout) findView(R.id.item_small_card_root);
        cardView.setOnClickListener(this);
        // Width is two fifths of the screen minus 35dp, and height keeps a 137:202 ratio, with
        // integer division throughout. For example, on a 1080px screen at density 3, 35dp is
        // 105px, so the width is 975 * 2 / 5 = 390 and the height is 390 * 202 / 137 = 575.
        int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(35)) * 2 / 5;
        ViewUtils.setSize(rootLayout, width, width * 202 / 137);
    }


    public static SearchInsideHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_card_copy, parent, false);
        return new SearchInsideHolder(parent.getContext(), view);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // The card's own position goes in the position argument, which the enclosing row
            // passes on as the clicked card index. clickPosition is -1 here.
            callback.onItemEvent(0, getAdapterPosition(), -1, v);
        }
    }

    public void bindData(ItemDataBean data) {
        if (data.getData() instanceof ListContInfo) {
            ListContInfo info = (ListContInfo) data.getData();
            titleView.setText(info.getTitle());
            // With no picture, no load is started and the image view keeps whatever it last
            // showed.
            if (info.getPic() != null) {
                FrescoImageLoader.loadImage(picView, info.getPic().getUrl());
            }
        }
    }

    public void release() {

    }

}
