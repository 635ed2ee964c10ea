/*
 * Renders one user row with avatar, nickname, signature, verified badge, and follow and message
 * buttons, all from a UserInfo. bind adapts the row to the bean's page type. "10" renders the
 * nickname as HTML, and "idea_praise" hides the buttons and the signature. On other pages the
 * buttons are hidden only for the logged-in user. Taps leave through the callback with the bound
 * position: avatar, name and user area send 2, follow sends 13, and send-message sends 8.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;

/**
 * 用户（搜索结果中用户）
 */

public class CommonHolder extends BaseRecyclerHolder implements View.OnClickListener {
    /**
     * Starts as "" and is replaced from the bean each time UserInfo data is bound.
     */
    private String pageType = "";
    //头像
    private SimpleDraweeView avatarView;
    //名称
    private TextView nameView;
    //签名
    private TextView signatureView;
    //间隔线
    private final View dividerView;
    //用户信息的父容器
    private final RelativeLayout userLayout;
    private final View dividerView2;
    //加关注按钮
    private final LinearLayout followLayout;
    //发消息按钮
    private final LinearLayout sendMsgLayout;

    private final ImageView followIcon;
    //是否关注状态
    private TextView followStateView;
    private UserInfo userInfo;
    private final ImageView certifyView;

    public CommonHolder(Context context, View itemView) {
        super(context, itemView);
        avatarView = (SimpleDraweeView) findView(R.id.sd_user);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findView(R.id.tv_user_name);
        nameView.setOnClickListener(this);
        signatureView = (TextView) findView(R.id.tv_qianming);
        dividerView = findView(R.id.view_divide);
        dividerView2 = findView(R.id.view_divide2);
        userLayout = (RelativeLayout) findView(R.id.layout_user);
        userLayout.setOnClickListener(this);

        followLayout = (LinearLayout) findView(R.id.ll_follow_click);
        followLayout.setOnClickListener(this);
        sendMsgLayout = (LinearLayout) findView(R.id.ll_send_msg);
        sendMsgLayout.setOnClickListener(this);

        followIcon = (ImageView) findView(R.id.iv_follow_icon);
        followStateView = (TextView) findView(R.id.tv_follow_state);
        certifyView = (ImageView) findView(R.id.is_certify);
    }

    public static CommonHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_user, null, false);
        CommonHolder dataHolder = new CommonHolder(context, view);
        return dataHolder;
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Avatar and name send the same event 2 as the whole user area below, so a tap on any of
        // the three is reported alike.
        if (id == R.id.sd_user || id == R.id.tv_user_name) {
            if (callback != null) {
                callback.onItemEvent(2, getBindingAdapterPosition(), -1, v);
            }
        } else if (id == R.id.ll_follow_click) {
            if (callback != null) {
                // The holder only reports the tap and never changes followStatus itself. The
                // button's look changes only when the row is bound again.
                callback.onItemEvent(13, getBindingAdapterPosition(), -1, v);
            }
        } else if (id == R.id.layout_user) {
            if (callback != null) {
                callback.onItemEvent(2, getBindingAdapterPosition(), -1, v);
            }
        } else if (id == R.id.ll_send_msg) {
            if (callback != null) {
                callback.onItemEvent(8, getBindingAdapterPosition(), -1, v);
            }
        }

    }

    public void bind(ItemDataBean itemDataBean) {
        if (itemDataBean.getData() instanceof UserInfo) {
            userInfo = (UserInfo) itemDataBean.getData();
            userInfo.invalidate();
            pageType = itemDataBean.getPageType();
            // For page type "10" the nickname goes through Html.fromHtml, so markup in it is
            // rendered. For example, "<b>name</b>" shows a bold "name" instead of the tags.
            if ("10".equals(pageType)) {
                nameView.setText(Html.fromHtml(userInfo.getNickname()));
            } else {
                nameView.setText(userInfo.getNickname());
            }
            // For idea_praise the follow styling below is skipped as well, because the buttons
            // stay hidden.
            if ("idea_praise".equals(pageType)) {
                followLayout.setVisibility(View.GONE);
                sendMsgLayout.setVisibility(View.GONE);
                signatureView.setVisibility(View.GONE);
            } else {
                // Everything is made visible first because a recycled holder may come from an
                // idea_praise row with these views hidden.
                followLayout.setVisibility(View.VISIBLE);
                sendMsgLayout.setVisibility(View.VISIBLE);
                signatureView.setVisibility(View.VISIBLE);
                // The logged-in user's own row never shows the follow or message buttons.
                if (LiVideoApplication.getInstance().isCurrentUser(userInfo)) {
                    followLayout.setVisibility(View.GONE);
                    sendMsgLayout.setVisibility(View.GONE);
                } else {
                    followLayout.setVisibility(View.VISIBLE);
                    sendMsgLayout.setVisibility(View.VISIBLE);
                }
                // followStatus 1 shows the followed state: icon hidden, "已关注" in gray on a gray
                // stroke. Any other value shows "关注" in blue on a blue stroke with the icon
                // visible.
                if (1 == userInfo.getFollowStatus()) {
                    followIcon.setVisibility(View.GONE);
                    followStateView.setText("已关注");
                    followStateView.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                    followLayout.setBackground(context.getResources().getDrawable(R.drawable.stroke_gray_bg_4dp));
                } else {
                    followIcon.setVisibility(View.VISIBLE);
                    followStateView.setText("关注");
                    followStateView.setTextColor(context.getResources().getColor(R.color.person_home_follow));
                    followLayout.setBackground(context.getResources().getDrawable(R.drawable.stroke_blue_bg_4dp));
                }
            }
            // The signature text is set for every page type, even when the view is hidden.
            signatureView.setText(userInfo.getSignature());
            FrescoImageLoader.loadFitImage(avatarView, userInfo.getLogo(),
                    R.drawable.head_def_user,
                    CommonUtils.getColor2(
                            R.color.li_common_white));
            // Only isAuth 1 shows the badge; any other value hides it.
            if (1 == userInfo.getIsAuth()) {
                certifyView.setVisibility(View.VISIBLE);
            } else {
                certifyView.setVisibility(View.GONE);
            }
        }

        // The divider appears only on the bean with position 0, and only when that bean asks for a
        // bottom line; every later row hides it. This runs whatever the data type.
        if (itemDataBean.getPosition() == 0) {
            if (itemDataBean.isTitleBottomLine()) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

}
