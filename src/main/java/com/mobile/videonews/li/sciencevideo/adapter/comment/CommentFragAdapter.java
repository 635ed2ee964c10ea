/*
 * Binds comment list rows for ItemDataBean items: top-level comment holders get bindData, and
 * reply holders first get the adapter's shared checked-state array and their position, then bind.
 * Every other holder or item type falls back to PlayRecyclerAdapter's binding.
 */
package com.mobile.videonews.li.sciencevideo.adapter.comment;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;

public class CommentFragAdapter extends PlayRecyclerAdapter{
	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItem(position) instanceof ItemDataBean) {
			// Clears any click listener a recycled row's item view still holds before the row is
			// bound again.
			holder.itemView.setOnClickListener(null);
			ItemDataBean dataBean = (ItemDataBean) getItem(position);
			//一级评论
			if (holder instanceof ListCommentHolder) {
				((ListCommentHolder) holder).bindData(dataBean);
			}
			//二级列表
			else if (holder instanceof ListReplyHolder){
				((ListReplyHolder) holder).setCheckedStates(checkedStates,position);
				((ListReplyHolder) holder).bind(dataBean);
			}
			else{
				super.bindItemViewHolder(holder,position);
			}
		} else {
			super.bindItemViewHolder(holder,position);
		}
	}
	/**
	 * checkedStates保存列表项的状态，传给ListReplyHolder
	 */
	private final SparseBooleanArray checkedStates = new SparseBooleanArray();

}
