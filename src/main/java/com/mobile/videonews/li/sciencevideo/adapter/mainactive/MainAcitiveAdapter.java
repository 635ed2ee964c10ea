/*
 * Builds the main activity list, which has four row types chosen by view type.
 * createItemViewHolder maps each VIEW_TYPE constant to a creator method that inflates the row and,
 * except for dividers, attaches the adapter's item click listener. bindItemViewHolder reads the
 * ItemDataBean at each position and passes it to the matching holder's bind. The adapter's
 * refreshLayout is passed to horizontal rows so their inner scrolling can work with the
 * pull-to-refresh frame.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mainactive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 描述：<Main_Active页面的 Adapter，本页面包含 多种类型的条目>
 */

public class MainAcitiveAdapter extends PlayRecyclerAdapter {
    /**
     * The items must report these values as their view types. Any other value makes
     * createItemViewHolder return null.
     */
    public static final int VIEW_TYPE_HOR_COMMON = 40001;
    public static final int VIEW_TYPE_CARD = 40002;
    public static final int VIEW_TYPE_DIVIDER = 40009;
    public static final int VIEW_TYPE_TITLE = 40010;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int

            viewType) {
        switch (viewType) {
            case VIEW_TYPE_HOR_COMMON:
                return creatorCommonHolder(parent);
            case VIEW_TYPE_CARD:
                return creatorCardHolder(parent);
            case VIEW_TYPE_DIVIDER:
                return creatorDividerHolder(parent);
            case VIEW_TYPE_TITLE:
                return creatorTitlelHolder(parent);
            default:
                return null;
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemDataBean itemData = (ItemDataBean) getItem(position);
        // Clears any click listener left on the row view, so a recycled row responds only to the
        // listeners its holder sets up.
        holder.itemView.setOnClickListener(null);
        if (holder instanceof ActiveHorCommonHolder) {    //横向滚动条目（推荐）
            ((ActiveHorCommonHolder) holder).bind(itemData);
        } else if (holder instanceof DividerHolder) {
            ((DividerHolder) holder).bind(itemData);     //分割带
        } else if (holder instanceof ActiveTitleHolder) {
            ((ActiveTitleHolder) holder).bind(itemData);    //标题
        } else if (holder instanceof ActiveCardHolder) {
            ((ActiveCardHolder) holder).bind(itemData);    //卡片式广告
        }
    }


    //创建器：横向滚动条目（推荐）
    private BaseRecyclerHolder creatorCommonHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frag_calssify_head_item_ranklist_v3, parent, false);
        BaseRecyclerHolder holder = new ActiveHorCommonHolder(parent.getContext(),
                view, refreshLayout);
        holder.setCallback(itemClickListener);
        return holder;
    }

    //创建器：分割带
    private BaseRecyclerHolder creatorDividerHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_divide_2dp, parent, false);
        // No callback is set here, so divider rows never report events.
        BaseRecyclerHolder holder = new DividerHolder(parent.getContext(),
                view);
        return holder;
    }

    /**
     * Holder for a plain divider row. Its bind has nothing to fill, because the layout alone draws
     * the divider.
     */
    class DividerHolder extends BaseRecyclerHolder {

        public DividerHolder(Context context, View convertView) {
            super(context, convertView);
        }

        public void bind(ItemDataBean itemData) {
        }
    }

    //创建器：标题
    private BaseRecyclerHolder creatorTitlelHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_active_title, parent, false);
        BaseRecyclerHolder holder = new ActiveTitleHolder(parent.getContext(),
                view);
        holder.setCallback(itemClickListener);
        return holder;
    }

    class ActiveTitleHolder extends BaseRecyclerHolder {
        private final ImageView titleImage;

        public ActiveTitleHolder(Context context, View view) {
            super(context, view);
            titleImage = (ImageView) findView(R.id.iv_item_activity_title);
        }

        public void bind(ItemDataBean itemData) {
            // A page type of "0" selects the wider 150x50dp title image. Any other value,
            // including null, selects the 87x50dp image.
            if ("0".equals(itemData.getPageType())) {  //如果标题类型为 推荐达人
                ViewUtils.setSize(titleImage, ScreenUtils.dp2px(150), ScreenUtils.dp2px(50));
                titleImage.setBackgroundResource(R.drawable.main_active_recommand);
            } else {
                ViewUtils.setSize(titleImage, ScreenUtils.dp2px(87), ScreenUtils.dp2px(50));
                titleImage.setBackgroundResource(R.drawable.main_active_title);
            }
        }
    }


    //创建器：卡片式广告
    private BaseRecyclerHolder creatorCardHolder(ViewGroup parent) {
        BaseRecyclerHolder holder = ActiveCardHolder.create(parent);
        holder.setCallback(itemClickListener);
        return holder;
    }

}
