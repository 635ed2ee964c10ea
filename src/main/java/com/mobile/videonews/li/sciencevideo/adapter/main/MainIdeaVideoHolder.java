/*
 * Renders a video idea card: an expandable title, a summary and a cover image inside a player card
 * sized from the data bean. A player-card tap sends event 10. A title tap either clears the
 * expanded flag or, for viewType 0 only, sends event 1. bindContentLayout must have cached the
 * views before bindData uses them.
 */
package com.mobile.videonews.li.sciencevideo.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class MainIdeaVideoHolder extends MainIdeaHolder {
    private TextView titleView;
    private TextView summaryView;
    private View cardPlayer;
    private SimpleDraweeView coverPic;

    @Override
    public void onClick(View v) {
        // The base class handles its clicks first; only the player card and title are handled
        // here.
        super.onClick(v);
        if (v.getId() == R.id.card_player) {
            if (callback != null) {
                callback.onItemEvent(10, getBindingAdapterPosition(), -1, v);
            }
        } else if (v.getId() == R.id.tv_title) {
            if (expanded) {
                expanded = false;
            } else {
                if (viewType == 0 && callback != null) {
                    callback.onItemEvent(1, getBindingAdapterPosition(), -1, v);
                }
            }
        }
    }

    public static MainIdeaVideoHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_idea, null, false);
        MainIdeaVideoHolder holder = new MainIdeaVideoHolder(context, view);
        return holder;
    }

    public MainIdeaVideoHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.merge_idea_video;
    }

    @Override
    protected void bindContentLayout(RelativeLayout parent) {
        titleView = parent.findViewById(R.id.tv_title);
        summaryView = parent.findViewById(R.id.tv_summary);
        cardPlayer = parent.findViewById(R.id.card_player);
        coverPic = parent.findViewById(R.id.sd_card_pic);

        titleView.setOnClickListener(this);
        cardPlayer.setOnClickListener(this);
    }

    @Override
    public void bindData(ItemDataBean data) {
        super.bindData(data);

        // Without contInfo nothing is rebound, so a recycled card keeps its previous content.
        if (contInfo == null) {
            return;
        }

        bindTextWithExpand(titleView, data, true);

        summaryView.setText(contInfo.getSummary());

        // The player card takes the bean's width and height before the cover loads. The cover then
        // fills that box with centre crop.
        ViewUtils.setSize(cardPlayer, data.getWidth(), data.getHeight());
        FrescoImageLoader.loadCenterCropImage(coverPic, contInfo.getPic().getUrl(), 0);
    }
}
