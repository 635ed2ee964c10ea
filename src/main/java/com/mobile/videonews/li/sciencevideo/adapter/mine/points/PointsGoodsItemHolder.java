/*
 * Renders one goods card from a PointGoodListInfo: a cover image with rounded top corners, a title
 * and a point price. Card width is fixed in the constructor as half the screen after a 24dp
 * allowance, and bindData derives the cover height from it. Taps on any of the four registered
 * views report the same event code 905 with the row's adapter position and the tapped view.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointGoodListInfo;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class PointsGoodsItemHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private SimpleDraweeView coverView;

    private TextView titleText;

    private TextView pointText;

    private TextView exchangeText;
    
    /**
     * Card width in pixels, shared by every bind of this holder.
     */
    private int itemWidth;

    public PointsGoodsItemHolder(Context context, View itemView) {
        super(context, itemView);
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.sd_card_pic);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        pointText = (TextView) itemView.findViewById(R.id.tv_point_number);
        exchangeText = (TextView) itemView.findViewById(R.id.tv_exchange_goods);
        coverView.setOnClickListener(this);
        titleText.setOnClickListener(this);
        pointText.setOnClickListener(this);
        exchangeText.setOnClickListener(this);

        // Two cards per row: on a 1080px screen at density 3, (1080 − 72) / 2 = 504px.
        itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(24)) / 2;
    }

    public static PointsGoodsItemHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_points_goods, null, false);
        PointsGoodsItemHolder holder = new PointsGoodsItemHolder(context, view);
        return holder;
    }

    public View getItemView() {
        return this.itemView;
    }

    @Override
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // There is no view id check, so the cover, title, points and exchange text all raise the
        // same event.
        if (this.callback != null) {
            this.callback.onItemEvent(905, getBindingAdapterPosition(), -1, view);
        }
    }

    public void bindData(ItemDataBean itemDataBean) {
        if (itemDataBean.getData() instanceof PointGoodListInfo) {
            PointGoodListInfo info = (PointGoodListInfo) itemDataBean.getData();
            // Height keeps a 175:117 ratio to the card width: 117 × 504 / 175 ≈ 336.96, cast down
            // to 336.
            float itemHeight = 117 * itemWidth;
            itemHeight = itemHeight / 175;
            ViewUtils.setSize(coverView, -1 , (int) (itemHeight));
            // Passes 5dp for both radius arguments.
            FrescoImageLoader.loadTopRoundedImage(coverView, info.getLogoUrl(), ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
            if (!TextUtils.isEmpty(info.getTitle())) {
                titleText.setText(info.getTitle());
            }
            // The price reads "积分：" (points:) plus the value; an empty integral keeps the old
            // text.
            if (!TextUtils.isEmpty(info.getIntegral())) {
                pointText.setText("积分：" + info.getIntegral());
            }
        }
    }
}
