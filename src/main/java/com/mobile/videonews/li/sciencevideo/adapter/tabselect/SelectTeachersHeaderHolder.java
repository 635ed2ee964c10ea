/*
 * Binds a section header from a TabSelectInfo: the corner label becomes a tag and the name becomes
 * the title. Items whose data is not a TabSelectInfo leave both views as they were.
 */
package com.mobile.videonews.li.sciencevideo.adapter.tabselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class SelectTeachersHeaderHolder extends BaseRecyclerHolder{

    private TextView tagView;
    private TextView titleView;

    public SelectTeachersHeaderHolder(Context context, View view) {
        super(context, view);
        tagView = view.findViewById(R.id.tv_teachers_tag);
        titleView = view.findViewById(R.id.tv_teachers_title);
    }

    public void bindData(ItemDataBean item) {
        if(item.getData() instanceof TabSelectInfo){
            TabSelectInfo tabSelectInfo = (TabSelectInfo)item.getData();
            // Only the third margin argument changes between the two branches: 0 when the tag is
            // shown, 12dp when it is gone. The other arguments stay at 15dp, 0 and 2dp.
            if(!TextUtils.isEmpty(tabSelectInfo.getCornerLabel())){
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(tabSelectInfo.getCornerLabel());
                ViewUtils.setMargins(titleView, ScreenUtils.dp2px(15), 0, 0, ScreenUtils.dp2px(2));
            }else{
                tagView.setVisibility(View.GONE);
                ViewUtils.setMargins(titleView, ScreenUtils.dp2px(15), 0, ScreenUtils.dp2px(12), ScreenUtils.dp2px(2));
            }
            // An empty name skips setText, so a recycled header keeps the title from its earlier
            // bind.
            if(!TextUtils.isEmpty(tabSelectInfo.getName())){
                titleView.setText(tabSelectInfo.getName());
            }
        }
    }
}
