/*
 * Header showing current and total points, with links to the points detail list, the
 * PointsShopMallAty screen and a rules web page. bindData caches the current balance in a field so
 * that onClick can later pass it to PointsShopMallAty as the "currentIntegral" extra. The other
 * links route through AppRouter. Opening that screen before any bind with a non-empty balance
 * sends an empty string.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine.points;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.act.point.PointsShopMallAty;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class PointsListHeaderHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private TextView currentPointText;
    private ImageView ruleIcon;
    private TextView ruleText;
    private TextView totalPointsText;
    private TextView detailText;
    private TextView exchangeText;

    /**
     * Holds the last non-empty current balance seen by bindData. It starts as "" and a later empty
     * value never clears it.
     */
    private String currentIntegral = "";//当前积分

    public PointsListHeaderHolder(Context context, View itemView) {
        super(context, itemView);
        currentPointText = (TextView) itemView.findViewById(R.id.tv_current_point);
        ruleIcon = (ImageView)itemView.findViewById(R.id.iv_icon_rule);
        ruleText = (TextView) itemView.findViewById(R.id.tv_points_rule);
        totalPointsText = (TextView) itemView.findViewById(R.id.tv_total_points);
        detailText = (TextView) itemView.findViewById(R.id.tv_points_detail);
        exchangeText = (TextView) itemView.findViewById(R.id.tv_exchange_goods);
        // The rule text and its icon share one branch in onClick, so tapping either opens the
        // rules page.
        ruleText.setOnClickListener(this);
        ruleIcon.setOnClickListener(this);
        detailText.setOnClickListener(this);
        exchangeText.setOnClickListener(this);
    }

    public static PointsListHeaderHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_point_header, null, false);
        PointsListHeaderHolder holder = new PointsListHeaderHolder(context, view);
        return holder;
    }

    public View getItemView() {
        return this.itemView;
    }

    public void bindData(ItemDataBean itemDataBean) {
        if (itemDataBean.getData() instanceof PointInfo) {
            PointInfo info  = (PointInfo)itemDataBean.getData();
            // Only non-empty values overwrite the cached balance and the displayed text.
            if (!TextUtils.isEmpty(info.getCurrentIntegral())) {
                currentIntegral = info.getCurrentIntegral();
                currentPointText.setText(info.getCurrentIntegral());
            }
            if (!TextUtils.isEmpty(info.getTotalIntegral())) {
                totalPointsText.setText(info.getTotalIntegral());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.tv_points_detail) {
            AppRouter.openCommonListOnly(context, CommonListType.MINE_POINTS_DETAIL);
        } else if (view.getId() == R.id.tv_exchange_goods) {
            // Starts the screen with an explicit Intent that carries the cached balance as a
            // String extra under "currentIntegral".
            Intent intent = new Intent(context, PointsShopMallAty.class);
            intent.putExtra("currentIntegral", currentIntegral);
            context.startActivity(intent);
            // The transition can only be overridden on an Activity; any other context type starts
            // the screen with the default animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        } else if (view.getId() == R.id.tv_points_rule || view.getId() == R.id.iv_icon_rule) {
            // Opens a web view titled "积分规则" (points rules) with the key "Integral_rule".
            AppRouter.openWebView(context, "积分规则", "Integral_rule");
        }
    }
}
