/*
 * Displays one top-level comment, showing the avatar, nickname, text, publish time, praise count
 * and like state, or an empty placeholder when the comment is missing. The bound bean wraps a
 * second ItemDataBean whose data is the CommentInfo; that inner bean also carries the placeholder
 * height, the bottom-line flag and the liked flag. Taps on reply or text, like, more, and avatar
 * or nickname become callback events 52, 54, 55 and 56. A long press on the text sends 53; every
 * event carries the adapter position.
 */
package com.mobile.videonews.li.sciencevideo.adapter.comment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 评论列表item
 */
public class ListCommentHolder extends BaseRecyclerHolder implements View.OnClickListener {
	private SimpleDraweeView iconView;
	private View headCover,userLayout;
	private TextView userView, contentView, timeView, favorNumView;
	private View favorView;
	private View nullLayout;
	private View stateLayout;
	private TextView replyView;
	private View bottomLine;
	private View moreClick;
	private View favorClick;

	public ListCommentHolder(View view) {
		super(view.getContext(), view);
		iconView = (SimpleDraweeView) view.findViewById(R.id.img_item_icon);
		headCover = view.findViewById(R.id.v_head_cover);
		userLayout = view.findViewById(R.id.layout_user);
		userView = (TextView) view.findViewById(R.id.tv_item_comment_user);
		contentView = (TextView) view.findViewById(R.id.tv_item_comment_content);
		timeView = (TextView) view.findViewById(R.id.tv_comment_time);
		favorNumView = (TextView) view.findViewById(R.id.tv_item_favor_num);
		favorView = view.findViewById(R.id.v_item_favor);
		nullLayout = view.findViewById(R.id.layout_null);
		stateLayout = view.findViewById(R.id.layout_item_comment_state);
		replyView = (TextView) findView(R.id.tv_comment_reply);
		bottomLine = findView(R.id.line_comment_bottom);
		moreClick = view.findViewById(R.id.click_more);
		favorClick = view.findViewById(R.id.click_favor);
		moreClick.setOnClickListener(this);
		favorClick.setOnClickListener(this);
		contentView.setOnClickListener(this);
		replyView.setOnClickListener(this);
		iconView.setOnClickListener(this);
		userView.setOnClickListener(this);
		// Returns true so the long press is consumed and no click follows on the content view.
		contentView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				callback.onItemEvent(53,ListCommentHolder.this.getAdapterPosition(),-1,v);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every event needs a callback; reply and content clicks share event 52, and each branch
		// except the avatar/name one first calls ClickUtil.preventDoubleClick on the view.
		if (callback != null) {
			if(v.getId() == R.id.tv_comment_reply){
				ClickUtil.preventDoubleClick(v);
				callback.onItemEvent(52,
						getAdapterPosition(), -1, v);
			}else if(v.getId() == R.id.tv_item_comment_content){
				ClickUtil.preventDoubleClick(v);
				callback.onItemEvent(52,
						getAdapterPosition(), -1, v);
			}  else if(v.getId() == R.id.click_favor){
				ClickUtil.preventDoubleClick(v);
				callback.onItemEvent(54,
						getAdapterPosition(), -1, v);
			} else if(v.getId() == R.id.click_more){
				ClickUtil.preventDoubleClick(v);
				callback.onItemEvent(55,getAdapterPosition(),-1,v);
			}
			else if(v.getId() == R.id.img_item_icon||v.getId() == R.id.tv_item_comment_user){
				callback.onItemEvent(56,getAdapterPosition(),-1,v);
			}
		}
	}

	public static ListCommentHolder create(ViewGroup viewGroup) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.item_comment, viewGroup, false);
		return new ListCommentHolder(itemView);
	}

	public void bindData(ItemDataBean data) {
		// Only a nested ItemDataBean is handled: the outer bean's data is the wrapper, and the
		// wrapper's own data is cast to CommentInfo.
		if(!(data.getData() instanceof ItemDataBean))
			return;
		ItemDataBean itemData = (ItemDataBean)data.getData();
		CommentInfo comment = (CommentInfo)itemData.getData();
		// A null comment turns the row into a placeholder that is resized only when the seat
		// height is over 100; a height of 80 keeps the layout's own size, while 240 calls setSize
		// with width -1 and height 240.
		if (comment == null) {
			nullLayout.setVisibility(View.VISIBLE);
			if(itemData.getSeatHeight()>100){
				ViewUtils.setSize(nullLayout, -1, itemData.getSeatHeight());
			}
			// The bottom line is hidden for placeholders; in the comment branch it is set from
			// each item, so a recycled row switches correctly.
			setVisibilityAll(View.GONE, headCover,iconView, userLayout,contentView, stateLayout,bottomLine);
		}else{
			UserInfo cui = comment.getUserInfo();
			nullLayout.setVisibility(View.GONE);
			FrescoImageLoader.loadFitImageAtSize(iconView,cui.getLogo(),R.drawable.head_def_user);
			userView.setText(cui.getNickname());
			contentView.setText(comment.getContent());
			timeView.setText(comment.getPubTime());
			// An empty or "0" praise count shows a single space instead of a number.
			if(TextUtils.isEmpty(comment.getPraiseTimes())||"0".equals(comment.getPraiseTimes())){
				favorNumView.setText(" ");
			}else{
				favorNumView.setText(comment.getPraiseTimes());
			}
			//是否显示底部分割线
			if (itemData.isTitleBottomLine()) {
				bottomLine.setVisibility(View.VISIBLE);
			} else {
				bottomLine.setVisibility(View.GONE);
			}
			// Shows the views again in case this holder last displayed a placeholder.
			setVisibilityAll(View.VISIBLE, headCover, iconView, userLayout,contentView, stateLayout);
			// A liked comment shows the checked icon and disables the like area so event 54 cannot
			// fire again; others enable it again, since holders are recycled.
			if (itemData.isFavorAndHate()) {
				favorView.setBackgroundResource(R.drawable.icon_favor_check);
				//已经点过赞 -> 点击事件不可用
				favorClick.setEnabled(false);
				favorClick.setClickable(false);
			}else{
				favorView.setBackgroundResource(R.drawable.icon_favor_uncheck);
				favorClick.setEnabled(true);
				favorClick.setClickable(true);
			}
		}
	}
	/**
	 * Calls setVisibility only on views whose current visibility differs, skipping calls that
	 * would change nothing.
	 */
	private void setVisibilityAll(int visibility, View... views) {
		for (View view : views) {
			if (view.getVisibility() != visibility)
				view.setVisibility(visibility);
		}
	}
}
