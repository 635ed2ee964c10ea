/*
 * Binds a TabSelectInfo carrying a vote activity to a full-width card. It shows a fixed
 * background, the activity name, a start-to-end date range and an optional remaining-time row. A
 * tap on the card reports action 802 with the position from getBindingAdapterPosition.
 */
package com.mobile.videonews.li.sciencevideo.adapter.tabselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.VoteActivityInfo;
import com.mobile.videonews.li.sciencevideo.util.DateUtil;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class SelectListHolder extends BaseRecyclerHolder implements View.OnClickListener {
    private SimpleDraweeView picView;
    private TextView titleView;
    private CardView cardView;
    private TextView timeView;
    private TextView leftTimeView;
    private LinearLayout leftTimeLayout;

    public SelectListHolder(Context context, View itemView) {
        super(context, itemView);
        cardView = (CardView) itemView.findViewById(R.id.item_small_card);
        picView = (SimpleDraweeView) itemView.findViewById(R.id.sd_card_pic);
        titleView = (TextView) itemView.findViewById(R.id.tv_cont_title);
        timeView = (TextView) itemView.findViewById(R.id.tv_start_end_time);
        leftTimeView = (TextView) itemView.findViewById(R.id.tv_left_time);
        leftTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_left_time);
        cardView.setOnClickListener(this);
    }

    public void bindData(ItemDataBean data) {
        if (data.getData() != null) {
            if (data.getData() instanceof TabSelectInfo) {
                TabSelectInfo cardInfo = (TabSelectInfo) data.getData();
                if (cardInfo.getPic() != null) {
                    // The size is applied only when a picture object is present, although no
                    // picture URL is loaded here. The height keeps a 345:194 ratio to the width,
                    // which is the screen minus 30dp. For example, on a 1080px screen at density 3
                    // the width is 990 and the height is 582 * 990 / 1035 = 556.
                    int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
                    int height = ScreenUtils.dp2px(194)*width/ ScreenUtils.dp2px(345);
                    ViewUtils.setSize(cardView, width, height);
                    picView.setBackgroundResource(R.drawable.select_list_bg);
                }

                if (cardInfo.getVoteActivity() != null) {
                    VoteActivityInfo voteActivityInfo = cardInfo.getVoteActivity();
                    if (!TextUtils.isEmpty(voteActivityInfo.getName())) {
                        titleView.setText(voteActivityInfo.getName());
                    }
                    // The range is written only when both times are non-empty. Each time is
                    // converted with the same pair of patterns, and the two are joined with " - ".
                    if (!TextUtils.isEmpty(voteActivityInfo.getStartTime()) && !TextUtils.isEmpty(voteActivityInfo.getCloseTime())) {
                        String startTime = DateUtil.convertDateFormat(voteActivityInfo.getStartTime(), "MMdd", "yyyy-MM-dd");
                        String endTime = DateUtil.convertDateFormat(voteActivityInfo.getCloseTime(), "MMdd", "yyyy-MM-dd");
                        timeView.setText(startTime + " - " + endTime);
                    }
                    // The remaining-time row is visible only when there is text for it, and it is
                    // hidden otherwise.
                    if (!TextUtils.isEmpty(voteActivityInfo.getSurplusTime())) {
                        leftTimeView.setText(voteActivityInfo.getSurplusTime());
                        leftTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        leftTimeLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onItemEvent(802, getBindingAdapterPosition(), -1, v);
        }
    }
}
