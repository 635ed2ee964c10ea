/*
 * Renders the header above the withdrawal list. bind shows the balance and total income from an
 * AccountInfo, using "0" for empty or non-positive values, and hides the withdraw button when
 * there is no balance to withdraw. A tap on that button reaches the callback as event 801, unless
 * FastClickUtil rejects it as a fast repeat. The empty-list title is toggled for every bean,
 * whatever its data.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.AccountInfo;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

/**
 * 描述：提现的头部
 */
public class CashMsgTitleHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private LinearLayout titleContainer;
    private TextView balanceView;
    private TextView totalIncomingView;
    private TextView emptyTitleView;
    private TextView withdrawalView;

    public CashMsgTitleHolder(Context context, View itemView) {
        super(context, itemView);

        balanceView = itemView.findViewById(R.id.tv_earn_num);
        totalIncomingView = itemView.findViewById(R.id.tv_earn_totalnum);
        emptyTitleView = itemView.findViewById(R.id.tv_empty_title);
        titleContainer = itemView.findViewById(R.id.ll_item_cash_title);
        withdrawalView = itemView.findViewById(R.id.tv_cash_withdrawal);
        withdrawalView.setOnClickListener(this);
    }

    public static CashMsgTitleHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_cash_title, null, false);
        CashMsgTitleHolder dataHolder = new CashMsgTitleHolder(context, view);
        return dataHolder;
    }

    public View getItemView() {
        return itemView;
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cash_withdrawal) {
            // When FastClickUtil reports this tap as too close to an earlier one, the method
            // returns without sending an event.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            if (callback != null) {
                callback.onItemEvent(801, getBindingAdapterPosition(), -1, v);
            }
        }
    }

    public void bind(ItemDataBean itemDataBean) {
        if (itemDataBean.getData() instanceof AccountInfo) {
            AccountInfo info = (AccountInfo) itemDataBean.getData();
            // For example "12.50" is shown as is, while "0" or "-3" show "0". A value that is not
            // a number makes parseFloat throw NumberFormatException. The same rules hold for total
            // income below.
            if (!TextUtils.isEmpty(info.getBalance())
                    && Float.parseFloat(info.getBalance()) > 0) {
                balanceView.setText(info.getBalance());
            } else {
                balanceView.setText("0");
            }
            if (!TextUtils.isEmpty(info.getTotalIncoming())
                    && Float.parseFloat(info.getTotalIncoming()) > 0) {
                totalIncomingView.setText(info.getTotalIncoming());
            } else {
                totalIncomingView.setText("0");
            }
            // This reads back the text just set, so any non-positive balance, already turned into
            // "0", hides the button. For example "12.50" leaves it visible and "-3" hides it.
            if ("0".equals(balanceView.getText().toString())
                    || TextUtils.isEmpty(info.getBalance())
                    || "0.0".equals(info.getBalance())
                    || "0.00".equals(info.getBalance())) {
                withdrawalView.setVisibility(View.GONE);
            } else {
                withdrawalView.setVisibility(View.VISIBLE);
            }
        }

        // This runs even when the data is not an AccountInfo. isTag false shows the empty-list
        // title and true hides it.
        if (!itemDataBean.isTag()) {
            emptyTitleView.setVisibility(View.VISIBLE);
        } else {
            emptyTitleView.setVisibility(View.GONE);
        }
    }

}
