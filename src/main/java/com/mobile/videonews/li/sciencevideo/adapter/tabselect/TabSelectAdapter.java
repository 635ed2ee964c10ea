/*
 * Maps seven view type constants to a layout and holder each, and hands other types to
 * HorSwipeAdapter. createItemViewHolder inflates the layout for the type and gives every
 * BaseRecyclerHolder the adapter's itemClickListener. bindItemViewHolder reads the ItemDataBean at
 * the position and calls the bindData of the matching holder class. Holders of any other class are
 * bound by the base class.
 */
package com.mobile.videonews.li.sciencevideo.adapter.tabselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.collection.HorSwipeAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class TabSelectAdapter extends HorSwipeAdapter {

    /**
     * View type ids handed to createItemViewHolder. TYPE_SMALL_CARD and TYPE_SMALL_CARD2 both use
     * SelectCornerHolder with different layouts.
     */
    public static final int TYPE_SMALL_CARD = 10001;
    public static final int TYPE_WITH_USER = 10002;
    public static final int TYPE_TEACHERS_HEADER = 10003;
    public static final int TYPE_TEACHER = 10004;

    public static final int TYPE_TOPIC_HOR = 10005;
    public static final int TYPE_TOP_CARD = 10006;
    public static final int TYPE_SMALL_CARD2 = 10007;


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view;
        switch (viewType) {
            case TYPE_SMALL_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_small_card, parent, false);
                vh = new SelectCornerHolder(parent.getContext(), view);
                break;
            case TYPE_SMALL_CARD2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_small_card2, parent, false);
                vh = new SelectCornerHolder(parent.getContext(), view);
                break;
            case TYPE_WITH_USER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_with_user, parent, false);
                vh = new SelectUserListHolder(parent.getContext(), view);
                break;
            case TYPE_TEACHERS_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_teachers_header,parent, false);
                vh = new SelectTeachersHeaderHolder(parent.getContext(),view);
                break;
            case TYPE_TEACHER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_teacher, parent, false);
                vh = new SelectTeachersContentHolder(parent.getContext(), view);
                break;
            case TYPE_TOPIC_HOR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_topic_hor, parent, false);
                // refreshLayout, a field of the base adapter, is passed to the topic row for its
                // horizontal refresh layout.
                vh = new SelectTopicHorCommonHolder(parent.getContext(), view, refreshLayout);
                break;
            case TYPE_TOP_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_top_card, parent, false);
                vh = new SelectListHolder(parent.getContext(), view);
                break;

            default:
                break;
        }
        // Unknown types fall back to the base adapter, and the callback is set afterwards, so
        // those holders get it too.
        if (vh == null) {
            vh = super.createItemViewHolder(parent, viewType);
        }
        if (vh instanceof BaseRecyclerHolder) {
            ((BaseRecyclerHolder) vh).setCallback(itemClickListener);
        }
        return vh;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemDataBean dataBean = (ItemDataBean) getItem(position);
        // Clears any click listener left on the reused root view by an earlier bind.
        viewHolder.itemView.setOnClickListener(null);
        if (viewHolder instanceof SelectCornerHolder){
            ((SelectCornerHolder)viewHolder).bindData(dataBean);
        }else if (viewHolder instanceof SelectUserListHolder) {
            ((SelectUserListHolder) viewHolder).bindData(dataBean);
        } else if(viewHolder instanceof SelectTeachersHeaderHolder){
            ((SelectTeachersHeaderHolder)viewHolder).bindData(dataBean);
        } else if(viewHolder instanceof SelectTeachersContentHolder){
            ((SelectTeachersContentHolder)viewHolder).bindData(dataBean);
        } else if(viewHolder instanceof SelectTopicHorCommonHolder){
            ((SelectTopicHorCommonHolder)viewHolder).bindData(dataBean);
        } else if(viewHolder instanceof SelectListHolder){
            ((SelectListHolder)viewHolder).bindData(dataBean);
        } else {
            // Holder classes not listed here, including ones built by the base adapter, are bound
            // by HorSwipeAdapter.
            super.bindItemViewHolder(viewHolder, position);
        }
    }

}
