package com.mobile.videonews.li.sciencevideo.adapter.mainactive;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

/**
 * Adapter for the inner horizontal list. It creates the same user holder for every view type and
 * wraps each UserInfo in an ItemDataBean that carries its position.
 */
public class ActiveInsideAdapter extends PlayRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerHolder holder = ActivieDarenHolder.create(parent);
        // Gives each holder the click listener installed on this adapter, which is how taps reach
        // ActiveHorCommonHolder.
        holder.setCallback(itemClickListener);
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivieDarenHolder) {
            UserInfo userInfo = (UserInfo) getItem(position);
            ActivieDarenHolder darenHolder = (ActivieDarenHolder) holder;
            ItemDataBean dataBean = new ItemDataBean();
            dataBean.setData(userInfo);
            // The position is set here so the holder can decide whether to show a rank badge.
            dataBean.setPosition(position);
            darenHolder.bind(dataBean);
        }
    }
}
