/*
 * Header row showing the user's current points balance, with two text links that open other list
 * screens. bindData expects the balance as a plain String in the item's data. The links navigate
 * directly through AppRouter rather than reporting to the adapter callback.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class PointsGoodsHeaderHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private TextView pointNumberText;
    private TextView addressText;
    private TextView recordText;

    public PointsGoodsHeaderHolder(Context context, View itemView) {
        super(context, itemView);
        pointNumberText = (TextView) itemView.findViewById(R.id.tv_point_number);
        addressText = (TextView) itemView.findViewById(R.id.tv_points_address);
        recordText = (TextView) itemView.findViewById(R.id.tv_points_recoder);
        // Only the two links get a listener; the balance text is display-only.
        addressText.setOnClickListener(this);
        recordText.setOnClickListener(this);
    }

    public static PointsGoodsHeaderHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_point_goods_header, null, false);
        PointsGoodsHeaderHolder holder = new PointsGoodsHeaderHolder(context, view);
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
        // The address link opens the MINE_ADDRESS_LIST screen and the record link opens
        // MINE_EXCHANGE_DETAIL. Both are started from this holder's context.
        if (view.getId() == R.id.tv_points_address) {
            AppRouter.openCommonListOnly(context, CommonListType.MINE_ADDRESS_LIST);
        } else if (view.getId() == R.id.tv_points_recoder) {
            AppRouter.openCommonListOnly(context, CommonListType.MINE_EXCHANGE_DETAIL);
        }
    }

    public void bindData(ItemDataBean itemDataBean) {
        // Non-String or empty data leaves the balance text unchanged. Otherwise the text is "当前积分"
        // (current points) followed directly by the value, e.g. "当前积分120" for "120".
        if (itemDataBean.getData() instanceof String) {
            if (!TextUtils.isEmpty((String)itemDataBean.getData())) {
                pointNumberText.setText("当前积分" + (String)itemDataBean.getData());
            }
        }
    }
}
