/*
 * RecyclerView adapter base that holds a list of objects. Subclasses create and bind holders, and
 * onBindViewHolder first attaches a whole-row click handler that reports to itemClickListener.
 * setData, addAllData, addItem, removeItem and clear change the list without notifying, so call
 * notifyDataChanged or notifyItemChangedAt afterwards. The refresh layout is only stored for
 * subclasses.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.base.adapter.AdapterDataSource;
import com.mobile.videonews.li.sdk.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter implements AdapterDataSource {
    protected final String className = this.getClass().getSimpleName();
    /**
     * Live list returned by getData; setData copies into it rather than replacing it.
     */
    protected List<Object> data = new ArrayList<>();
    protected BaseRecyclerHolder.ItemActionListener itemClickListener;
    protected PtrFrameLayout refreshLayout;

    public BaseRecyclerAdapter() {
        super();
        // Ids are the positions themselves. An id therefore stays with the slot, not with the
        // item, after inserts or removals, so ids are not declared stable.
        setHasStableIds(false);
    }

    @Override
    public void setData(List<Object> data) {
        this.data.clear();
        if (data != null && data.size() != 0) {
            this.data.addAll(data);
        }
    }

    @Override
    public void addAllData(List<Object> data) {
        if (data != null && data.size() != 0) {
            this.data.addAll(data);
        }
    }

    @Override
    public void clear() {
        this.data.clear();
    }

    @Override
    public List<Object> getData() {
        return data;
    }

    public Object getItem(int position) {
        if (getData() == null) return null;
        // Negative or past-the-end positions give null.
        return position < 0 || position >= getData().size() ? null : data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click handler is set before the subclass binds, so a subclass may replace it on
        // itemView in bindItemViewHolder.
        bindClickListener(holder);
        bindItemViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void removeItem(int positon) {
        // Positions at or past the end are ignored.
        if (positon >= data.size()) {
            return;
        }
        data.remove(positon);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The default RecyclerView.Adapter implementation forwards to the two-argument
        // onBindViewHolder, so a payload update does a full bind, including the click handler.
        super.onBindViewHolder(holder, position, payloads);
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public void addItem(Object item) {
        if (item == null) return;
        data.add(item);
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyItemChangedAt(int position) {
        notifyItemChanged(position);
    }

    public BaseRecyclerHolder.ItemActionListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(BaseRecyclerHolder.ItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRefreshLayout(PtrFrameLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void bindClickListener(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickUtil.preventDoubleClick is called with 1000L before the listener is told.
                ClickUtil.preventDoubleClick(view, 1000L);
                // The listener is read at click time, so one set after binding still gets clicks.
                // Event 1 carries child position -1 and the holder's current adapter position,
                // which RecyclerView gives as NO_POSITION (-1) while a data change is pending.
                if (itemClickListener != null) {
                    itemClickListener.onItemEvent(1, holder.getAdapterPosition(), -1, view);
                }
            }
        });
    }

}
