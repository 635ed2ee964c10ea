/*
 * Builds the collections list from two row types. TYPE_TITLE rows show a collection's name with an
 * enter button. TYPE_RANK_LIST rows show that collection's contents in a CollectHorCommonHolder
 * strip. Both holder types get the adapter's itemClickListener as their callback, so an enter tap
 * arrives as event 75 and a card tap inside a strip as event 1, each with its row position.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectListInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class CollectListAdapter extends PlayRecyclerAdapter {

    public static final int TYPE_TITLE = 4001;
    public static final int TYPE_RANK_LIST = 4002;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // Any view type other than the two constants leaves holder null, and null is what gets
        // returned.
        BaseRecyclerHolder holder = null;
        View view = null;
        switch (i) {
            case TYPE_TITLE:
                holder = new CollectTitleHolder(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collect_title, viewGroup, false));
                holder.setCallback(itemClickListener);
                break;
            case TYPE_RANK_LIST:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frag_calssify_head_item_ranklist_v3, viewGroup, false);
                // refreshLayout is inherited from PlayRecyclerAdapter and handed to the strip,
                // which links it to its HorRefreshTouchLayout.
                holder = new CollectHorCommonHolder(viewGroup.getContext(), view, refreshLayout);
                holder.setCallback(itemClickListener);
                break;
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemDataBean item = (ItemDataBean) getItem(position);
        // Clears any row-level click listener left on a recycled view. The holders handle clicks
        // on their child views instead.
        holder.itemView.setOnClickListener(null);
        if (holder instanceof CollectTitleHolder) {
            ((CollectTitleHolder) holder).bind(item);
        } else if (holder instanceof CollectHorCommonHolder) {
            ((CollectHorCommonHolder) holder).bind(item);
        }
    }


    class CollectTitleHolder extends BaseRecyclerHolder implements View.OnClickListener {

        private final TextView titleView;
        private final RelativeLayout rootLayout;
        private final ImageView tagView;
        private final TextView intoView;
        private boolean selected = false;
        /**
         * Set by bind and read by onClick, so a tap before the first bind would find it null.
         */
        private ItemDataBean item;

        public CollectTitleHolder(Context context, View itemView) {
            super(context, itemView);
            titleView = (TextView) findView(R.id.tv_title);
            rootLayout = (RelativeLayout) findView(R.id.rl_collect_root);
            tagView = (ImageView) findView(R.id.iv_tag_select);
            tagView.setOnClickListener(this);

            intoView = (TextView) findView(R.id.tv_into);
            intoView.setOnClickListener(this);

            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.li_common_white));

        }

        public void bind(ItemDataBean itemDataBean) {
            this.item = itemDataBean;

            if (itemDataBean.getData() instanceof CollectListInfo) {
                CollectListInfo collectListInfo = (CollectListInfo) itemDataBean.getData();
                // An empty name leaves the view's current text, which on a recycled row is the
                // earlier collection's name.
                if (!TextUtils.isEmpty(collectListInfo.getName())) {
                    titleView.setText(collectListInfo.getName());
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_into) {
                // Event 75 goes out only when the bound data is a CollectListInfo.
                if (callback != null && item.getData() != null && item.getData() instanceof CollectListInfo) {
                    callback.onItemEvent(75, getAdapterPosition(), -1, v);
                }
            }
        }
    }

}
