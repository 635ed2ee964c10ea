/*
 * Renders one row from a PointDailyListInfo: a title with a finished/limit count, a summary and a
 * points reward. bindData hides the reward views entirely when no integral is given. The row has
 * no click handling.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointDailyListInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class PointsListDetailHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private TextView titleText;

    private TextView pointsText;

    private ImageView pointsIcon;

    private TextView detailText;

    public PointsListDetailHolder(Context context, View itemView) {
        super(context, itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_detail_title);
        pointsText = (TextView) itemView.findViewById(R.id.tv_points_number);
        pointsIcon = (ImageView) itemView.findViewById(R.id.iv_points_number);
        detailText = (TextView) itemView.findViewById(R.id.tv_points_detail);
    }

    public static PointsListDetailHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_point_detail, null, false);
        PointsListDetailHolder holder = new PointsListDetailHolder(context, view);
        return holder;
    }

    public View getItemView() {
        return this.itemView;
    }

    public void bindData(ItemDataBean itemDataBean) {
        if (itemDataBean.getData() instanceof PointDailyListInfo) {
            PointDailyListInfo info = (PointDailyListInfo) itemDataBean.getData();
            if (!TextUtils.isEmpty(info.getTitle())) {
                // Missing counts become empty strings rather than "null". Title "Share" with
                // finish "2" and limit "5" reads "Share（2/5）", and with neither count it reads
                // "Share（/）". The count only appears when a title exists.
                String finish = "";
                String total = "";
                if (!TextUtils.isEmpty(info.getFinishNum())) {
                    finish = info.getFinishNum();
                }
                if (!TextUtils.isEmpty(info.getLimitTimes())) {
                    total = info.getLimitTimes();
                }
                titleText.setText(info.getTitle() + "（" + finish + "/" + total + "）");
            }
            // An empty summary keeps the previous summary text.
            if (!TextUtils.isEmpty(info.getSummary())) {
                detailText.setText(info.getSummary());
            }
            // The reward icon and text are shown or hidden together; "10" appears as "+10". Both
            // branches set visibility, so a recycled row shows no reward when the new item has
            // none.
            if (!TextUtils.isEmpty(info.getIntegral())) {
                pointsIcon.setVisibility(View.VISIBLE);
                pointsText.setVisibility(View.VISIBLE);
                pointsText.setText("+" + info.getIntegral());
            } else {
                pointsIcon.setVisibility(View.GONE);
                pointsText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }
}
