/*
 * Shows one unread-message row in a RecyclerView list. create inflates the row, and the
 * constructor looks up the title, time and detail labels and a divider line. bind fills the labels
 * from an ItemDataBean whose data is an UnReadMsgInfo, and sets the divider's visibility from the
 * bean's isTitleBottomLine flag. Clicks on the container are routed to onClick, which does
 * nothing.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.face.EmojiconTextView;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UnReadMsgInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

/**
 * <p>
 * Description:推送或者消息ViewHolder
 * </p>
 */
public class PushOrMsgHolder extends BaseRecyclerHolder implements
		View.OnClickListener {

	private TextView detailView;
	private TextView timeView;
	private EmojiconTextView titleView;
	private View topLineView;

	private RelativeLayout containerLayout;

	public PushOrMsgHolder(Context context, View itemView) {
		super(context, itemView);
		titleView = (EmojiconTextView) itemView.findViewById(R.id.tv_frag_msg_title);
		timeView = (TextView) itemView.findViewById(R.id.tv_frag_msg_time);
		detailView = (TextView) itemView.findViewById(R.id.tv_frag_msg_detail);

		containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_frag_msg_contain);

		containerLayout.setOnClickListener(this);
		topLineView = findView(R.id.v_top_line);

	}

	public static PushOrMsgHolder create(Context context) {
		// Inflating with a null parent and attachToRoot false returns the bare row view, which the
		// RecyclerView attaches when it lays out the holder.
		View view = LayoutInflater.from(context).inflate(
				R.layout.frag_message_push_item, null, false);
		PushOrMsgHolder holder = new PushOrMsgHolder(context, view);
		return holder;
	}

	public View getItemView() {
		return itemView;
	}

	@Override
	public void onClick(View v) {

	}

	public void bind(ItemDataBean itemDataBean) {
		// Data of any other type is ignored, so a recycled row keeps whatever text it was last
		// bound with.
		if (itemDataBean.getData() instanceof UnReadMsgInfo) {
			UnReadMsgInfo msgInfo = (UnReadMsgInfo) itemDataBean.getData();
			// invalidate runs on the info before any getter is read, so the labels see its state
			// after that call.
			msgInfo.invalidate();
			titleView.setText(msgInfo.getTitle());
			timeView.setText(msgInfo.getCreateTime());
			detailView.setText(msgInfo.getContent());

			if (itemDataBean.isTitleBottomLine()) {
				topLineView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the line's space, so the row height is the same
				// whether or not the divider shows.
				topLineView.setVisibility(View.INVISIBLE);
			}

		}

	}

}
