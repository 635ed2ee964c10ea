/*
 * Shows a title, an optional summary and an optional activity tag for a played item, filled from a
 * ListContInfo in bindData. Every constructor ends in initView. A tap on the activity tag is
 * passed to the ItemActionListener as action 17, with the position read from the PositionProvider
 * at tap time.
 */
package com.mobile.videonews.li.sciencevideo.adapter.detail.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.detail.holder.DetailPageHolder;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

/**
 * function: 播放顶部视图
 */
public class PlayerTopView extends RelativeLayout {
    private TextView titleText;
    private TextView contentText;
    private TextView activityText;
    private BaseRecyclerHolder.ItemActionListener itemListener;
    private DetailPageHolder.PositionProvider positionProvider;

    public PlayerTopView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerTopView(Context context,
                         AttributeSet attrs) {
        super(context,
                attrs);
        initView(context);
    }

    public void setItemListener(BaseRecyclerHolder.ItemActionListener listener){
        this.itemListener = listener;
    }

    /**
     * Inflates the layout into this view and caches the three text views; each constructor ends
     * with this call.
     */
    private void initView(Context context) {
        RelativeLayout.inflate(context,
                R.layout.vod_layout_play_view_top,
                this);
        titleText = this.findViewById(R.id.tv_cont_title);
        activityText = this.findViewById(R.id.tv_cont_activity);
        contentText = this.findViewById(R.id.tv_cont_content);
        // The position is read from positionProvider when the tag is tapped, so
        // setPositionProvider must be called before the tag becomes tappable. Nothing is sent
        // while itemListener is null.
        activityText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener != null){
                    itemListener.onItemEvent(17,
                            positionProvider.getPosition(),-1,
                            v);
                }
            }
        });
    }

    public PlayerTopView(Context context,
                         AttributeSet attrs,
                         int defStyleAttr) {
        super(context,
                attrs,
                defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayerTopView(Context context,
                         AttributeSet attrs,
                         int defStyleAttr,
                         int defStyleRes) {
        super(context,
                attrs,
                defStyleAttr,
                defStyleRes);
        initView(context);
    }

    /**
     * Data other than a ListContInfo leaves every view as it was. The summary is shown in full,
     * with no expand control.
     */
    public void bindData(ItemDataBean dataBean) {
        if (dataBean.getData() instanceof ListContInfo) {
            ListContInfo contInfo = (ListContInfo) dataBean.getData();
            // 标题
            titleText.setText(contInfo.getTitle());
            // 内容
            if (TextUtils.isEmpty(contInfo.getSummary())) {
                contentText.setVisibility(GONE);
            } else {
                contentText.setVisibility(VISIBLE);
                contentText.setText(contInfo.getSummary());
            }
            // The tag shows only when activity info exists with a non-empty id; its text is the
            // activity name after a # prefix.
            if (contInfo.getActivityInfo() == null || TextUtils.isEmpty(contInfo.getActivityInfo().getActivityId())) {
                activityText.setVisibility(GONE);
            }else{
                activityText.setVisibility(VISIBLE);
                activityText.setText("#"+contInfo.getActivityInfo().getName());
            }
        }
    }

    public void setPositionProvider(DetailPageHolder.PositionProvider  positionProvider){
        this.positionProvider = positionProvider;
    }
}
