/*
 * Renders one reply row under a comment, or a load-more footer when the wrapped item carries no
 * reply. bind unwraps two levels: the outer ItemDataBean holds an inner ItemDataBean, whose data
 * is the CommentInfo or null. A null reply switches the row to the footer, driven by the inner
 * item's reply load type. Taps on the avatar, name, reply text, reply button, favor, more and
 * footer views go to the callback inherited from BaseRecyclerHolder, as a numeric event code plus
 * the adapter position at click time. setCheckedStates should run before bind so the expandable
 * content gets the shared state array and this row's position.
 */
package com.mobile.videonews.li.sciencevideo.adapter.comment;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.face.EmojiconTextView;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.widget.ExpandableTextView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;

/**
 * One holder serves both reply rows and footer rows, so bind and setLoadMoreState each reset the
 * visibility of both layouts instead of relying on the previous binding.
 */
public class ListReplyHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private SimpleDraweeView icon;
    private TextView userName;
    private TextView commentTime;
    private TextView atUser;
    private TextView favorNum;
    private View favorView;
    private ExpandableTextView content;
    private EmojiconTextView expandableText;
    private View commentReply;

    private View layoutReply;
    private View clickFavor, clickMore;
    private View lineBottom;
    private View loadMoreLayout;
    private TextView loadMoreText;

    /**
     * Shared by the owning adapter and passed untouched to the expandable content together with
     * position; it stays null until setCheckedStates is called.
     */
    SparseBooleanArray checkedStates = null;
    int position;

    public ListReplyHolder(View v) {
        super(v.getContext(), v);
        bindViews(v);
    }

    /**
     * Hides the reply layout and shows the footer. Types 1 (load more) and 3 (error) leave the
     * footer tappable, which fires event 51. Types 2 (loading) and 4 (no more) make it inert. Any
     * other value keeps whatever text and clickability a recycled holder last had.
     */
    private void setLoadMoreState(ItemDataBean itemDataBean) {

        layoutReply.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.VISIBLE);

        if (1 == itemDataBean.getReplyLoadType()) {
            loadMoreText.setText(CommonUtils.getFormattedString(R.string.reply_load_more));
            loadMoreLayout.setClickable(true);

        } else if (2 == itemDataBean.getReplyLoadType()) {
            loadMoreText.setText(CommonUtils.getFormattedString(R.string.reply_load_more_ing));
            loadMoreLayout.setClickable(false);

        } else if (3 == itemDataBean.getReplyLoadType()) {
            loadMoreText.setText(CommonUtils.getFormattedString(R.string.reply_load_more_error));
            loadMoreLayout.setClickable(true);

        } else if (4 == itemDataBean.getReplyLoadType()) {
            loadMoreText.setText(CommonUtils.getFormattedString(R.string.reply_load_no_more));
            loadMoreLayout.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a callback every click is dropped.
        if (null == callback)
            return;
        // Event codes sent to the callback: 52 reply (text or reply button), 54 favor, 51 load
        // more (third argument 0 instead of -1), 56 user (avatar or name) and 55 more.
        switch (v.getId()) {
            case R.id.expandable_text:
            case R.id.tv_comment_reply:// 回复
                ClickUtil.preventDoubleClick(v);
                callback.onItemEvent(52, getAdapterPosition(), -1, v);
                break;
            case R.id.click_favor:// 点赞
                ClickUtil.preventDoubleClick(v);
                callback.onItemEvent(54, getAdapterPosition(), -1, v);
                break;
            case R.id.layout_load_more: //加载更多重试
                ClickUtil.preventDoubleClick(v);
                callback.onItemEvent(51, getAdapterPosition(), 0, v);
                break;
            case R.id.img_item_icon:// 用户
            case R.id.tv_user:// 用户
                ClickUtil.preventDoubleClick(v);
                callback.onItemEvent(56, getAdapterPosition(), -1, v);
                break;
            case R.id.click_more:
                ClickUtil.preventDoubleClick(v);
                callback.onItemEvent(55, getAdapterPosition(), -1, v);
                break;
        }
    }

    public static ListReplyHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply, parent, false);
        return new ListReplyHolder(v);
    }

    private void bindViews(View root) {
        layoutReply = root.findViewById(R.id.layout_reply);
        icon = (SimpleDraweeView) root.findViewById(R.id.img_item_icon);
        userName = (TextView) root.findViewById(R.id.tv_user);
        commentTime = (TextView) root.findViewById(R.id.tv_comment_time);
        favorNum = (TextView) root.findViewById(R.id.tv_item_favor_num);
        favorView = root.findViewById(R.id.v_item_favor);
        atUser = (TextView) root.findViewById(R.id.tv_at_user);
        content = (ExpandableTextView) root.findViewById(R.id.tv_reply_content);
        expandableText = (EmojiconTextView) findView(R.id.expandable_text);
        commentReply = findView(R.id.tv_comment_reply);
        lineBottom = findView(R.id.line_bottom);
        clickMore = root.findViewById(R.id.click_more);
        clickFavor = root.findViewById(R.id.click_favor);
        clickMore.setOnClickListener(this);
        clickFavor.setOnClickListener(this);
        icon.setOnClickListener(this);
        userName.setOnClickListener(this);
        commentReply.setOnClickListener(this);
        expandableText.setOnClickListener(this);

        loadMoreLayout = root.findViewById(R.id.layout_load_more);
        loadMoreText = (TextView) root.findViewById(R.id.tv_load_more);
        loadMoreLayout.setOnClickListener(this);

        // A long press on the reply text sends event 53. Returning true consumes the gesture, so
        // the click handler does not also fire event 52.
        expandableText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                callback.onItemEvent(53, getAdapterPosition(), -1, v);
                return true;
            }
        });
    }

    /**
     * Stores the adapter's shared array and the row position; both are read later by bind when
     * binding the expandable content.
     */
    public void setCheckedStates(SparseBooleanArray checkedStates, int position) {
        this.checkedStates = checkedStates;
        this.position = position;
    }

    public void bind(ItemDataBean data) {
        // The outer item must wrap an ItemDataBean; otherwise bind returns early and the row keeps
        // its previous contents.
        if (!(data.getData() instanceof ItemDataBean)) {
            return;
        }
        ItemDataBean itemData = (ItemDataBean) data.getData();

        CommentInfo rep = (CommentInfo) itemData.getData();

        // Applied before the null-reply check, so footer rows also get the divider setting.
        if (itemData.isTitleBottomLine()) {
            lineBottom.setVisibility(View.VISIBLE);
        } else {
            lineBottom.setVisibility(View.GONE);
        }

        // A reply-less inner item marks a footer row.
        if (null == rep) {
            setLoadMoreState(itemData);
            return;
        }

        // Both layouts are toggled explicitly because a recycled holder may last have shown a
        // footer.
        loadMoreLayout.setVisibility(View.GONE);
        layoutReply.setVisibility(View.VISIBLE);

        UserInfo user = rep.getUserInfo();
        FrescoImageLoader.loadFitImageAtSize(icon, user.getLogo(), R.drawable.head_def_user);

        userName.setText(user.getNickname());

        commentTime.setText(rep.getPubTime());
        // A missing or "0" praise count shows a single space instead of a number, so "0" displays
        // as blank while "12" displays as "12".
        if (TextUtils.isEmpty(rep.getPraiseTimes()) || "0".equals(rep.getPraiseTimes())) {
            favorNum.setText(" ");
        } else {
            favorNum.setText(rep.getPraiseTimes());
        }

        // The content view receives the shared array and position so its state follows the data
        // position, not the recycled view.
        content.bind(rep.getContent(), checkedStates, position);
        // The @ line appears only when an at-comment id is set, the at-user exists and has a
        // non-empty nickname; for example nickname "Tom" shows "@Tom".
        if (!TextUtils.isEmpty(rep.getAtCommentId()) && null != rep.getAtUser() && !TextUtils.isEmpty(rep.getAtUser().getNickname())) {
            atUser.setVisibility(View.VISIBLE);
            atUser.setText("@" + rep.getAtUser().getNickname());
        } else {
            atUser.setVisibility(View.GONE);
        }

        // Once the reply is favored, the checked icon is shown and the favor target is disabled,
        // so event 54 cannot be sent again from this row.
        if (itemData.isFavorAndHate()) {
            favorView.setBackgroundResource(R.drawable.icon_favor_check);
            clickFavor.setEnabled(false);
            clickFavor.setClickable(false);
        } else {
            favorView.setBackgroundResource(R.drawable.icon_favor_uncheck);
            clickFavor.setEnabled(true);
            clickFavor.setClickable(true);
        }
    }

}
