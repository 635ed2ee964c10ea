/*
 * Section title row that switches between two fixed headings by the item's tag flag. It reads
 * nothing from the item's data and handles no clicks.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class PointsListTitleHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private TextView titleText;

    private View dividerView;

    public PointsListTitleHolder(Context context, View itemView) {
        super(context, itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_common_title);
        dividerView = itemView.findViewById(R.id.view_divide);
    }

    public static PointsListTitleHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_point_title, null, false);
        PointsListTitleHolder holder = new PointsListTitleHolder(context, view);
        return holder;
    }

    public View getItemView() {
        return this.itemView;
    }

    public void bindData(ItemDataBean itemDataBean) {
        // Tag true gives "每日任务" (daily tasks) with the divider hidden; tag false gives "常规任务"
        // (regular tasks) with the divider shown. Each branch sets both the title and the
        // visibility, so recycled rows stay consistent.
        if (itemDataBean.isTag()) {
            titleText.setText("每日任务");
            dividerView.setVisibility(View.GONE);
        } else {
            titleText.setText("常规任务");
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
