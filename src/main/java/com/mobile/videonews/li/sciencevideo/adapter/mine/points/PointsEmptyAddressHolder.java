/*
 * Shows a static empty-state row with a create button and reports taps on that button to the
 * adapter. The constructor wires the button to this holder, and onClick forwards event code 901
 * with the row's adapter position through the inherited callback. bindData has nothing to fill.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class PointsEmptyAddressHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private TextView gotoCreateView;

    public PointsEmptyAddressHolder(Context context, View itemView) {
        super(context, itemView);
        gotoCreateView = (TextView) itemView.findViewById(R.id.tv_goto_create);
        gotoCreateView.setOnClickListener(this);
    }

    /**
     * Inflates the empty-address layout and wraps it; the constructor looks the button up by id,
     * so it needs the inflated view.
     */
    public static PointsEmptyAddressHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.empty_mine_address, null, false);
        PointsEmptyAddressHolder holder = new PointsEmptyAddressHolder(context, view);
        return holder;
    }

    public View getItemView() {
        return this.itemView;
    }


    public void bindData(ItemDataBean itemDataBean) {

    }

    @Override
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Only the create button has this listener; when no callback is set, the tap is dropped.
        if (view.getId() == R.id.tv_goto_create) {
            if (this.callback != null) {
                this.callback.onItemEvent(901, getBindingAdapterPosition(), 0, view);
            }
        }
    }
}
