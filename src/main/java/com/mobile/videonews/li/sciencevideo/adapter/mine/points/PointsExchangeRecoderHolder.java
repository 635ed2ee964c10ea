/*
 * Fills one exchange-record row from an ExchangeRecordInfo: title, convert time, points and a
 * status label. The adapter creates the holder through create and calls bindData for each row. No
 * view registers a click listener here, so the empty onClick is never triggered by this class's
 * own wiring. numberIcon is looked up but never changed.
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
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ExchangeRecordInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class PointsExchangeRecoderHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private TextView causeText;

    private TextView pointsText;

    private ImageView numberIcon;

    private TextView timeText;

    private TextView typeText;

    public PointsExchangeRecoderHolder(Context context, View itemView) {
        super(context, itemView);
        causeText = (TextView) itemView.findViewById(R.id.tv_point_cause);
        pointsText = (TextView) itemView.findViewById(R.id.tv_points);
        numberIcon = (ImageView) itemView.findViewById(R.id.iv_points_number);
        timeText = (TextView) itemView.findViewById(R.id.tv_points_time);
        typeText = (TextView) itemView.findViewById(R.id.tv_exchange_type);
    }

    public static PointsExchangeRecoderHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_recoder_list, null, false);
        PointsExchangeRecoderHolder holder = new PointsExchangeRecoderHolder(context, view);
        return holder;
    }

    public View getItemView() {
        return this.itemView;
    }


    /**
     * Data of any other type leaves the row as it was. Each text is set only when its value is
     * non-empty; otherwise the view keeps whatever it already shows.
     */
    public void bindData(ItemDataBean itemDataBean) {
        if (itemDataBean.getData() instanceof ExchangeRecordInfo) {
            ExchangeRecordInfo info = (ExchangeRecordInfo)itemDataBean.getData();
            if (!TextUtils.isEmpty(info.getTitle())) {
                causeText.setText(info.getTitle());
            }
            if (!TextUtils.isEmpty(info.getConvertTime())) {
                timeText.setText(info.getConvertTime());
            }
            if (!TextUtils.isEmpty(info.getIntegral())) {
                pointsText.setText(info.getIntegral());
            }
            // Status codes map to labels: "0" pending, "1" exchange succeeded, "2" exchange
            // failed, "3" awaiting shipment. Any other value, including null, leaves typeText
            // unchanged. equals is called on the literal, so a null status cannot throw.
            if ("0".equals(info.getStatus())) {
                typeText.setText("待处理");
            } else if ("1".equals(info.getStatus())) {
                typeText.setText("兑换成功");
            } else if ("2".equals(info.getStatus())) {
                typeText.setText("兑换失败");
            } else if ("3".equals(info.getStatus())) {
                typeText.setText("待发货");
            }
        }
    }

    @Override
    public void onClick(View view) {

    }
}
