/*
 * Renders one text section from a PointGoodListInfo: a fixed heading and a body. The same holder
 * type serves two sections, chosen per row by the item's tag flag, and bindData picks which info
 * field to show. No view registers this holder as a click listener, so onClick only runs its
 * fast-click guard when called.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointGoodListInfo;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class PointsGoodsDetailItemHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private TextView titleText;

    private TextView descText;

    public PointsGoodsDetailItemHolder(Context context, View itemView) {
        super(context, itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_goods_title);
        descText = (TextView) itemView.findViewById(R.id.tv_goods_des);
    }

    public static PointsGoodsDetailItemHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_points_goods_detail, null, false);
        PointsGoodsDetailItemHolder holder = new PointsGoodsDetailItemHolder(context, view);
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
    }

    public void bindData(ItemDataBean itemDataBean) {
        if (itemDataBean.getData() instanceof PointGoodListInfo) {
            PointGoodListInfo info = (PointGoodListInfo)itemDataBean.getData();
            // Tag true shows "商品介绍" (product introduction) with the description. Tag false shows
            // "获取规则" (how to obtain) with the exDesc text. An empty body leaves the previous text
            // in place.
            if (itemDataBean.isTag()) {
                titleText.setText("商品介绍");
                if (!TextUtils.isEmpty(info.getDescription())) {
                    descText.setText(info.getDescription());
                }
            } else {
                titleText.setText("获取规则");
                if (!TextUtils.isEmpty(info.getExDesc())) {
                    descText.setText(info.getExDesc());
                }
            }
        }
    }
}
