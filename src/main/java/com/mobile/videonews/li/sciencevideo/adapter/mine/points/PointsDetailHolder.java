/*
 * Shows one points earning record: its reason, time and signed points amount. create inflates the
 * row, and the constructor looks up the views without registering any click listener. bind fills
 * the labels from a PointDetailInfo and skips any field that is empty. onClick is empty.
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
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointDetailInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

/**
 * <p>
 * Description:积分收益清单列表ViewHolder
 * </p>
 */
public class PointsDetailHolder extends BaseRecyclerHolder implements
		View.OnClickListener {

	private TextView causeView;
	private TextView timeView;
	private TextView pointsView;
	private ImageView iconView;


	public PointsDetailHolder(Context context, View itemView) {
		super(context, itemView);
		causeView = (TextView) itemView.findViewById(R.id.tv_point_cause);
		pointsView = (TextView) itemView.findViewById(R.id.tv_points);
		iconView = (ImageView) itemView.findViewById(R.id.iv_points_number);
		timeView = (TextView) itemView.findViewById(R.id.tv_points_time);
	}

	public static PointsDetailHolder create(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_point_list_detail, null, false);
		PointsDetailHolder holder = new PointsDetailHolder(context, view);
		return holder;
	}

	public View getItemView() {
		return itemView;
	}

	@Override
	public void onClick(View v) {
	}

	public void bind(ItemDataBean itemDataBean) {
		if(itemDataBean.getData() instanceof PointDetailInfo) {
			PointDetailInfo pointDetailInfo = (PointDetailInfo)itemDataBean.getData();
			// An empty or null field leaves the matching label as it was last bound.
			if(!TextUtils.isEmpty(pointDetailInfo.getCause())) {
				causeView.setText(pointDetailInfo.getCause());
			}
			
			if(!TextUtils.isEmpty(pointDetailInfo.getGetTime())) {
				timeView.setText(pointDetailInfo.getGetTime());
			}
			
			if(!TextUtils.isEmpty(pointDetailInfo.getIntegral())) {
				// getIntegral must hold integer text, or Integer.parseInt throws
				// NumberFormatException. Example: "5" is shown as "+5", while "-3" and "0" are
				// shown unchanged.
				if(Integer.parseInt(pointDetailInfo.getIntegral()) > 0) {
					pointsView.setText("+" + pointDetailInfo.getIntegral());
				} else {
					pointsView.setText(pointDetailInfo.getIntegral());
				}
			}
		}
	}

}
