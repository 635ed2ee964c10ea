/*
 * Shows one entry in a vote: picture, author avatar and nickname, title, bold vote count, vote
 * button and rank badge. bindData takes the entry from an ItemDataBean's data and the vote
 * activity from its extra data. It derives isVoteOpen from the activity, and that flag decides
 * both the button state and whether a rank badge may appear. Clicks report action 1 for the
 * picture or title and 2 for the avatar or name. They report 803 for the vote button, which is
 * clickable only in vote states "0" and "2".
 */
package com.mobile.videonews.li.sciencevideo.adapter.tabselect;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.VoteActivityInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class SelectListVoteHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private SimpleDraweeView picView;
    private ImageView rankIcon;
    private TextView rankNumberView;
    private TextView titleView;
    private SimpleDraweeView avatarView;
    private TextView userNameView;
    private TextView ticketView;
    private TextView voteButton;
    private ListContInfo contInfo;
    private int cardWidth;
    private VoteActivityInfo voteInfo;
    private boolean isVoteOpen;

    /**
     * The view is inflated with no parent, so the root's XML layout params are not applied. The
     * constructor sets the size itself.
     */
    public static SelectListVoteHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_vote, null, false);
        SelectListVoteHolder holder = new SelectListVoteHolder(context, view);
        return holder;
    }

    public SelectListVoteHolder(Context context, View itemView) {
        super(context, itemView);
        picView = (SimpleDraweeView) findView(R.id.sd_card_pic);
        picView.setOnClickListener(this);
        rankIcon = (ImageView) findView(R.id.iv_vote_rank);
        rankNumberView = (TextView) findView(R.id.tv_rank_number);
        titleView = (TextView) findView(R.id.tv_card_title);
        titleView.setOnClickListener(this);
        avatarView = (SimpleDraweeView) findView(R.id.sd_user_avandar);
        avatarView.setOnClickListener(this);
        userNameView = (TextView) findView(R.id.tv_user_name);
        userNameView.setOnClickListener(this);
        ticketView = (TextView) findView(R.id.tv_ticket);
        voteButton = (TextView) findView(R.id.tv_vote);

        // Card width is half of the screen minus 40dp, and the height ratio depends on the vote
        // button's visibility in the freshly inflated layout. The check runs before any bind, so
        // later visibility changes in bindData do not resize the card. For example, on a 1080px
        // screen at density 3 the width is 480, and the height is 868 with the button or 737
        // without it.
        cardWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40)) / 2;
        if (voteButton.getVisibility() == View.VISIBLE) {
            ViewUtils.setSize(itemView, cardWidth, cardWidth * 304 / 168);
        } else {
            ViewUtils.setSize(itemView, cardWidth, cardWidth * 258 / 168);
        }
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Any label that is not integer text yields 0, which routes it to the branch that hides both
     * rank badges.
     */
    private static int parseRank(String label) {
        try {
            return Integer.parseInt(label);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so the same listener serves the picture, title, avatar, name
        // and vote button.
        if (v.getId() == R.id.sd_card_pic || v.getId() == R.id.tv_card_title) {
            if (callback != null) {
                callback.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        } else if (v.getId() == R.id.sd_user_avandar || v.getId() == R.id.tv_user_name) {
            if (callback != null) {
                callback.onItemEvent(2, getAdapterPosition(), -1, v);
            }
        } else if (v.getId() == R.id.tv_vote) {
            if (callback != null) {
                callback.onItemEvent(803, getAdapterPosition(), -1, v);
            }
        }
    }

    public void bindData(ItemDataBean data) {
        if (data.getData() instanceof ListContInfo) {
            contInfo = (ListContInfo) data.getData();
            // The extra data, the picture and the user info are dereferenced without checks, so
            // callers must supply all three.
            voteInfo = (VoteActivityInfo) data.getExtraData();
            FrescoImageLoader.loadRoundedImage(picView, contInfo.getPic().getUrl(), ScreenUtils.dp2px(6), ScreenUtils.dp2px(6), ScreenUtils.dp2px(6), ScreenUtils.dp2px(6));
            FrescoImageLoader.loadFitImage(avatarView, contInfo.getUserInfo().getLogo(), R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));
            userNameView.setText(contInfo.getUserInfo().getNickname());
            titleView.setText(contInfo.getTitle());
            // Voting counts as open only when the flag is exactly "0". A null or any other value
            // is treated as closed.
            isVoteOpen = "0".equals(voteInfo.getIsClosed());//是否开启投票
            // The whole "<count>票" text is bold. It is red only when this user has voted ("1") and
            // voting is open, and it uses the title color otherwise. With an empty count the view
            // keeps its previous text and color.
            if (!TextUtils.isEmpty(contInfo.getVoteTimes())) {
                SpannableString ss = new SpannableString(contInfo.getVoteTimes() + "票");
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ticketView.setText(ss);
                if ("1".equals(contInfo.getIsVote()) && isVoteOpen) {
                    ticketView.setTextColor(context.getResources().getColor(R.color.city_red));
                } else {
                    ticketView.setTextColor(context.getResources().getColor(R.color.title_color));
                }
            }

            // With voting open, state "0" shows an active button that can be tapped. State "1"
            // shows "已投票" and removes the listener so the button cannot be tapped. State "2" keeps
            // the vote text and listener but uses the inactive background. Any other state, and
            // closed voting, hides the button.
            if (isVoteOpen) {
                voteButton.setVisibility(View.VISIBLE);
                if ("0".equals(contInfo.getIsVote())) {
                    voteButton.setText("为TA投票");
                    voteButton.setBackgroundResource(R.drawable.vote_state_yes);
                    voteButton.setOnClickListener(this);
                } else if ("1".equals(contInfo.getIsVote())) {
                    voteButton.setText("已投票");
                    voteButton.setBackgroundResource(R.drawable.vote_state_no);
                    voteButton.setOnClickListener(null);
                } else if ("2".equals(contInfo.getIsVote())) {
                    voteButton.setText("为TA投票");
                    voteButton.setBackgroundResource(R.drawable.vote_state_no);
                    voteButton.setOnClickListener(this);
                } else {
                    voteButton.setVisibility(View.GONE);
                }
            } else {
                voteButton.setVisibility(View.GONE);
            }

            // Rank badges appear only after voting closes. "1" to "3" are matched as text and use
            // medal icons. Other labels are parsed as integers, and only values above 3 show
            // "NO.n". Labels that are not integer text hide both badges. For example, "01" parses
            // to 1 and hides both badges.
            if (!TextUtils.isEmpty(contInfo.getCornerLabel()) && !isVoteOpen) {
                if ("1".equals(contInfo.getCornerLabel())) {
                    rankIcon.setVisibility(View.VISIBLE);
                    rankNumberView.setVisibility(View.GONE);
                    rankIcon.setImageResource(R.drawable.vote_the_first);

                } else if ("2".equals(contInfo.getCornerLabel())) {
                    rankIcon.setVisibility(View.VISIBLE);
                    rankNumberView.setVisibility(View.GONE);
                    rankIcon.setImageResource(R.drawable.vote_the_second);
                } else if ("3".equals(contInfo.getCornerLabel())) {
                    rankIcon.setVisibility(View.VISIBLE);
                    rankNumberView.setVisibility(View.GONE);
                    rankIcon.setImageResource(R.drawable.vote_the_third);
                } else if (parseRank(contInfo.getCornerLabel()) > 3) {
                    rankIcon.setVisibility(View.GONE);
                    rankNumberView.setVisibility(View.VISIBLE);
                    rankNumberView.setText("NO." + contInfo.getCornerLabel());
                } else {
                    rankIcon.setVisibility(View.GONE);
                    rankNumberView.setVisibility(View.GONE);
                }
            } else {
                // Both badges are hidden when there is no label or voting is still open, so a
                // recycled card never keeps an old rank.
                rankNumberView.setVisibility(View.GONE);
                rankIcon.setVisibility(View.GONE);
            }
        }
    }


}
