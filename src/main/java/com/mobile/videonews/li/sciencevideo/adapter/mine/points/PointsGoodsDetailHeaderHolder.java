/*
 * Builds a header for one PointGoodListInfo: cover image, name, point price and a redeem button
 * whose state depends on the user's balance and the item's status. bindData reads the item from
 * the data field and the user's points from the keyword field. It sizes the cover from the width
 * computed in the constructor, then decides whether the button stays clickable. A click on an
 * enabled button reports event code 905 to the adapter's callback.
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

public class PointsGoodsDetailHeaderHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private SimpleDraweeView coverView;

    private TextView nameText;

    private TextView pointText;

    private TextView exchangeButton;

    /**
     * Cover width in pixels: the screen width minus 30dp, computed once per holder.
     */
    private int imageWidth;

    public PointsGoodsDetailHeaderHolder(Context context, View itemView) {
        super(context, itemView);
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.sd_goods_cover);
        nameText = (TextView) itemView.findViewById(R.id.tv_goods_name);
        pointText = (TextView) itemView.findViewById(R.id.tv_goods_point);
        exchangeButton = (TextView) itemView.findViewById(R.id.tv_goto_exchange);
        exchangeButton.setOnClickListener(this);
        imageWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
    }

    public static PointsGoodsDetailHeaderHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_header, null, false);
        PointsGoodsDetailHeaderHolder holder = new PointsGoodsDetailHeaderHolder(context, view);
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
        if (view.getId() == R.id.tv_goto_exchange) {
            if (this.callback != null) {
                this.callback.onItemEvent(905, getBindingAdapterPosition(), -1, view);
            }
        }
    }

    public void bindData(ItemDataBean itemDataBean) {
        if (itemDataBean.getData() instanceof PointGoodListInfo) {
            PointGoodListInfo info = (PointGoodListInfo) itemDataBean.getData();
            if (!TextUtils.isEmpty(info.getTitle())) {
                nameText.setText(info.getTitle());
            }
            if (!TextUtils.isEmpty(info.getIntegral())) {
                pointText.setText("积分：" + info.getIntegral());
            }
            // Height keeps a 344:230 width-to-height ratio. For a 1080px screen at density 3,
            // width is 1080 − 90 = 990 and height is 230 × 990 / 344 ≈ 661.9, truncated to 661.
            float itemHeight = 230 * imageWidth;
            itemHeight = itemHeight / 344;
            ViewUtils.setSize(coverView, -1, (int) (itemHeight));
            FrescoImageLoader.loadImage(coverView, info.getLogoUrl());

            // Both the keyword and the integral are parsed as ints, so both must hold decimal
            // integers. The balance check runs first, so an unaffordable item shows "积分不够" (not
            // enough points) whatever its status. For example, keyword "50" against integral "100"
            // gives 50 < 100.
            if (Integer.parseInt(itemDataBean.getKeyword()) < Integer.parseInt(info.getIntegral())) {
                exchangeButton.setBackgroundResource(R.drawable.shape_gray_create);
                exchangeButton.setText("积分不够");
                // Removing the listener disables the button. The last branch sets the listener
                // back, because a recycled holder may last have been bound to a disabled item.
                exchangeButton.setOnClickListener(null);
            } else if ("3".equals(info.getStatus())) {
                exchangeButton.setBackgroundResource(R.drawable.shape_gray_create);
                exchangeButton.setText("已兑换");
                exchangeButton.setOnClickListener(null);
            } else if ("2".equals(info.getStatus())) {
                exchangeButton.setBackgroundResource(R.drawable.shape_gray_create);
                exchangeButton.setText("抢完了");
                exchangeButton.setOnClickListener(null);
            } else {
                exchangeButton.setBackgroundResource(R.drawable.shape_green_create);
                exchangeButton.setText("马上兑换");
                exchangeButton.setOnClickListener(this);
            }
        }
    }
}
