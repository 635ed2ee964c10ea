/*
 * Renders one withdrawal record row. bind copies a CashInfo's title, time and signed amount into
 * text views. It shows the look-video button only for type "2", and switches the top line and the
 * text margins from the bean's isTitleBottomLine flag. A tap on that button leaves through the
 * inherited callback as event 1 with the row's adapter position, so whoever set the callback
 * decides what it does.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CashInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 描述：提现记录
 */
public class CashMsgHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private TextView detailView;
    private TextView timeView;
    private TextView numberView;
    private View topLineView;
    private ImageView lookVideoView;

    public CashMsgHolder(Context context, View itemView) {
        super(context, itemView);

        detailView = itemView.findViewById(R.id.tv_cash_detail);
        timeView = itemView.findViewById(R.id.tv_cash_time);
        numberView = itemView.findViewById(R.id.tv_cash_number);
        topLineView = itemView.findViewById(R.id.v_top_line);
        lookVideoView = itemView.findViewById(R.id.iv_look_video);
        // Only the look-video image gets this holder as click listener, so onClick needs to match
        // just that one id.
        lookVideoView.setOnClickListener(this);
    }

    public static CashMsgHolder create(Context context) {
        // With a null parent, the inflater does not apply the layout root's own layout params. The
        // RecyclerView gives the view params when it attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_cash, null, false);
        CashMsgHolder dataHolder = new CashMsgHolder(context, view);
        return dataHolder;
    }

    public View getItemView() {
        return itemView;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_look_video) {
            if (callback != null) {
                // subPosition is -1 because the row has no inner list. If no callback has been
                // set, the tap is dropped.
                callback.onItemEvent(1, getBindingAdapterPosition(), -1, v);
            }
        }
    }

    public void bind(ItemDataBean itemDataBean) {
        // Data of any other type skips all of the steps below, so the views keep whatever the last
        // bind put there.
        if (itemDataBean.getData() instanceof CashInfo) {
            CashInfo info = (CashInfo) itemDataBean.getData();
            if (!TextUtils.isEmpty(info.getTitle())) {
                detailView.setText(info.getTitle());
            } else {
                // Setting "" rather than skipping keeps a recycled row from showing the previous
                // record's title; the time below follows the same rule.
                detailView.setText("");
            }
            if (!TextUtils.isEmpty(info.getTime())) {
                timeView.setText(info.getTime());
            } else {
                timeView.setText("");
            }

            // A positive amount gets a plus sign, e.g. "5.00" shows "+5.00". Zero, negative or
            // empty amounts show as sent, e.g. "-3.00".
            if (!TextUtils.isEmpty(info.getMoney()) && Float.parseFloat(info.getMoney()) > 0) {
                numberView.setText("+" + info.getMoney());
            } else {
                numberView.setText(info.getMoney());
            }

            // Only the exact string "2" shows the button. For example "1", an empty string or null
            // all give GONE.
            boolean isLookVideo = "2".equals(info.getType());
            if (!TextUtils.isEmpty(info.getType()) && isLookVideo) {
                lookVideoView.setVisibility(View.VISIBLE);
            } else {
                lookVideoView.setVisibility(View.GONE);
            }

            // With the top line shown, every non-zero margin here is 15dp. Without it, the detail
            // view gets 40dp on its third side and the number view gets 35dp and 40dp.
            if (itemDataBean.isTitleBottomLine()) {
                topLineView.setVisibility(View.VISIBLE);
                ViewUtils.setMargins(detailView, ScreenUtils.dp2px(15), 0, ScreenUtils.dp2px(15), 0);
                ViewUtils.setMargins(numberView, ScreenUtils.dp2px(15), ScreenUtils.dp2px(15), ScreenUtils.dp2px(15), 0);
            } else {
                topLineView.setVisibility(View.GONE);
                ViewUtils.setMargins(detailView, ScreenUtils.dp2px(15), 0, ScreenUtils.dp2px(40), 0);
                ViewUtils.setMargins(numberView, ScreenUtils.dp2px(35), ScreenUtils.dp2px(15), ScreenUtils.dp2px(40), 0);
            }
        }
    }

}
