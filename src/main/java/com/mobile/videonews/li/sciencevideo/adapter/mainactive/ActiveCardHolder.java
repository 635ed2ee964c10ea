/*
 * Shows one activity as a fixed-ratio card with a picture, title, date range, summary and a corner
 * status tag. The static create method inflates the layout and builds the holder, and the
 * constructor finds the views and sizes the card once. The adapter then calls bind for each item,
 * which fills the views from a ModuleActivityInfo. Taps on the card are sent to the holder's
 * callback with the row's adapter position.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mainactive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ModuleActivityInfo;
import com.mobile.videonews.li.sciencevideo.util.DateUtil;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 描述：<卡片式广告模块>
 */
public class ActiveCardHolder extends BaseRecyclerHolder implements View.OnClickListener {

    /**
     * The four view fields below are resolved once in the constructor and reused on every bind.
     */
    private final SimpleDraweeView cardPic;
    private final CardView cardView;
    private final ConstraintLayout cardRoot;
    private final TextView cornerTag;
    private TextView titleView;
    private TextView timeView;
    private TextView summaryView;


    public ActiveCardHolder(Context context, View view) {
        super(context, view);
        cardPic = (SimpleDraweeView) findView(R.id.sd_card_pic);
        cardView = (CardView) findView(R.id.item_small_card);
        cardRoot = (ConstraintLayout) findView(R.id.item_small_card_root);
        cornerTag = (TextView) findView(R.id.tv_ad_corner);
        titleView = (TextView) findView(R.id.tv_title_max);
        timeView = (TextView) findView(R.id.tv_time);
        summaryView = (TextView) findView(R.id.tv_summary);
        // Only the card view takes taps, so the click goes to onClick whichever child was touched.
        cardView.setOnClickListener(this);

        // The card is the screen width minus 30dp of margin, and its height keeps a 345:186 ratio.
        // For example, on a 1080px screen at density 3, 1080 - 90 gives a width of 990, and 990 *
        // 186 / 345 gives a height of 533 after integer division.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
        // The multiply comes before the divide so the integer division loses only the final
        // fraction.
        int height = width * 186 / 345;
        ViewUtils.setSize(cardRoot, width, height);
    }

    /**
     * Inflates the card layout with attachToRoot false, because RecyclerView attaches the item
     * view itself.
     */
    public static ActiveCardHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_small_card_active, parent, false);
        ActiveCardHolder holder = new ActiveCardHolder(parent.getContext(),
                view);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, taps do nothing. Event code 17 goes out with the adapter position
        // and -1 as extras.
        if (callback != null) {
            callback.onItemEvent(17, getAdapterPosition(), -1, v);
        }
    }

    /**
     * Data of any other type leaves every view as it was.
     */
    public void bind(ItemDataBean itemData) {
        if (itemData.getData() instanceof ModuleActivityInfo) {
            ModuleActivityInfo info = (ModuleActivityInfo) itemData.getData();
            info.invalidate();
            FrescoImageLoader.loadImage(cardPic, info.getPic().getUrl());
            titleView.setText(info.getName());
            // Each date is passed through DateUtil.convertDateFormat with the two patterns, and
            // the results are joined with " - " into one range.
            timeView.setText(DateUtil.convertDateFormat(info.getStartTime(), "yyyy.MM.dd", "yyyy-MM-dd") + " - " + DateUtil.convertDateFormat(info.getFinishTime(), "yyyy.MM.dd", "yyyy-MM-dd"));
            summaryView.setText(info.getSummary());
            // Every branch below sets the background, the text colour and the text, so a recycled
            // holder never keeps the previous row's tag.
            cornerTag.setVisibility(View.VISIBLE);
            // getStatus is checked before getRunStatus, so statuses 0 and 2 decide the tag
            // whatever the run status is.
            if (info.getStatus() == 0) {//待审核
                cornerTag.setBackgroundResource(R.drawable.bg_corner_4dp_orange);
                cornerTag.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.li_common_white, null));
                cornerTag.setText(R.string.status_verify);
            } else if (2 == info.getStatus()) {//审核不通过
                cornerTag.setBackgroundResource(R.drawable.bg_corner_4dp_red);
                cornerTag.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.li_common_white, null));
                cornerTag.setText(R.string.status_verify_no);
            } else if (2 == info.getRunStatus()) {//已经结束
                cornerTag.setBackgroundResource(R.drawable.bg_corner_4dp_black);
                cornerTag.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.li_common_white, null));
                cornerTag.setText(R.string.status_end);
            } else if (1 == info.getRunStatus()) {//已经开始
                cornerTag.setBackgroundResource(R.drawable.bg_corner_4dp_green);
                cornerTag.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.li_common_white, null));
                cornerTag.setText(R.string.status_ing);
            } else {
                cornerTag.setBackgroundResource(R.drawable.bg_corner_4dp_black);
                cornerTag.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.text_bdff00, null));
                cornerTag.setText(R.string.status_online);
            }
        }

    }

}
