/*
 * Binds a TabSelectInfo to a full-width card. The card's height follows the picture's aspect
 * ratio, and the card shows a name and an optional corner label. The label's background is red
 * when the item has a user with a non-empty id and blue otherwise, and the label is hidden when it
 * is empty. A tap on the card reports action 1 with the position from getBindingAdapterPosition.
 */
package com.mobile.videonews.li.sciencevideo.adapter.tabselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class SelectCornerHolder extends BaseRecyclerHolder implements View.OnClickListener {
    private SimpleDraweeView picView;
    private TextView titleView;
    private CardView cardView;
    private TextView cornerLabelView;

    public SelectCornerHolder(Context context, View itemView) {
        super(context, itemView);
        cardView = (CardView) itemView.findViewById(R.id.item_small_card);
        picView = (SimpleDraweeView) itemView.findViewById(R.id.sd_card_pic);
        cornerLabelView = (TextView) itemView.findViewById(R.id.tv_corner_lab);
        titleView = (TextView) itemView.findViewById(R.id.tv_cont_title);
        cardView.setOnClickListener(this);
    }

    public void bindData(ItemDataBean data) {
        if (data.getData() != null) {
            if (data.getData() instanceof TabSelectInfo) {
                TabSelectInfo cardInfo = (TabSelectInfo) data.getData();
                if (cardInfo.getPic() != null) {

                    // The card is the screen width minus 30dp. Its height scales the picture's
                    // height by width / picture width. A picture width of 0 is treated as 1 so the
                    // division cannot fail. For example, on a 1080px screen at density 3 the width
                    // is 990, and a 750x400 picture gives 400 * 990 / 750 = 528.
                    int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
                    int height = cardInfo.getPic().getHeight()*width/(cardInfo.getPic().getWidth()==0?1:cardInfo.getPic().getWidth());
                    // A picture height of 0, or a result that truncates to 0, falls back to 194dp.
                    if (height == 0) {
                        height = ScreenUtils.dp2px(194);
                    }
                    ViewUtils.setSize(cardView, width, height);
                    FrescoImageLoader.loadImage(picView, cardInfo.getPic().getUrl());
                }
                // An empty name leaves the previous text in place, which a recycled holder may
                // still show.
                if (!TextUtils.isEmpty(cardInfo.getName())) {
                    titleView.setText(cardInfo.getName());
                }
                if (!TextUtils.isEmpty(cardInfo.getCornerLabel())) {
                    cornerLabelView.setVisibility(View.VISIBLE);
                    cornerLabelView.setText(cardInfo.getCornerLabel());
                    if (cardInfo.getUserInfo() != null && !TextUtils.isEmpty(cardInfo.getUserInfo().getUserId())) {
                        cornerLabelView.setBackgroundResource(R.drawable.shape_red_4dp);
                    } else {
                        cornerLabelView.setBackgroundResource(R.drawable.shape_blue_4dp);
                    }
                } else {
                    cornerLabelView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onItemEvent(1, getBindingAdapterPosition(), -1, v);
        }
    }
}
