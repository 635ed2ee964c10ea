/*
 * Binds one user card: avatar, nickname, signature, certification badge and a follow button whose
 * look follows the user's follow status. The constructor looks up the child views once and makes
 * this holder the click listener for the avatar, name, user row, follow area and message area.
 * bindData fills those views from the item's UserInfo. onClick maps each tapped view to an action
 * id and sends it to the adapter callback with this holder's position.
 */
package com.mobile.videonews.li.sciencevideo.adapter.tabselect;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;

public class SelectTeachersContentHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private ConstraintLayout cardLayout;

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView signatureView;

    private final View divideView;
    private final View divideView2;
    private final RelativeLayout userLayout;

    private final LinearLayout followLayout;
    private final LinearLayout sendMsgLayout;
    private final ImageView followIcon;
    private final ImageView certifyIcon;
    private TextView followStateView;

    /**
     * The user from the most recent bind whose data was a UserInfo. bindData reads it for every
     * view it fills.
     */
    private UserInfo userInfo;

    public SelectTeachersContentHolder(Context context, View itemView) {
        super(context, itemView);
        avatarView = (SimpleDraweeView) findView(R.id.sd_user);
        nameView = (TextView) findView(R.id.tv_user_name);
        signatureView = (TextView)findView(R.id.tv_qianming);
        divideView = findView(R.id.view_divide);
        divideView2 = findView(R.id.view_divide2);
        userLayout = (RelativeLayout)findView(R.id.layout_user);
        followLayout = (LinearLayout)findView(R.id.ll_follow_click);
        sendMsgLayout = (LinearLayout)findView(R.id.ll_send_msg);
        followIcon = (ImageView)findView(R.id.iv_follow_icon);
        followStateView = (TextView)findView(R.id.tv_follow_state);
        certifyIcon = (ImageView)findView(R.id.is_certify);
        cardLayout = (ConstraintLayout) findView(R.id.layout_main_card);

        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        sendMsgLayout.setOnClickListener(this);
    }

    /**
     * userInfo is replaced only when the item data is a UserInfo. Otherwise the field keeps the
     * user from the previous bind, or null on the first bind, and the rest of the method uses that
     * value.
     */
    public void bindData(ItemDataBean obj) {
        if (obj.getData() instanceof UserInfo) {
            userInfo = (UserInfo) obj.getData();
            userInfo.invalidate();
        }

        // The follow button is removed with GONE for the logged-in user's own card, and shown for
        // any other user.
        if(LiVideoApplication.getInstance().isCurrentUser(userInfo)){
            followLayout.setVisibility(View.GONE);
        }else{
            followLayout.setVisibility(View.VISIBLE);
        }

        // A follow status of exactly 1 gives the "followed" label with gray text, a gray outline
        // and no icon. Any other value, such as 0, gives the "follow" label with the icon, blue
        // text and a blue outline.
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

        signatureView.setText(userInfo.getSignature());

        nameView.setText(userInfo.getNickname());
        FrescoImageLoader.loadFitImage(avatarView,userInfo.getLogo(),R.drawable.head_def_user,CommonUtils.getColor2(R.color.li_common_white));

        // The certification badge appears only when getIsAuth() returns 1. Any other value hides
        // it with GONE.
        if(1 == userInfo.getIsAuth()){
            certifyIcon.setVisibility(View.VISIBLE);
        }else{
            certifyIcon.setVisibility(View.GONE);
        }
        // A tagged item gets the bottom-rounded white background and an INVISIBLE second divider,
        // which keeps its space. An untagged item gets a plain white background and a visible
        // divider.
        if(obj.isTag()){
            cardLayout.setBackgroundResource(R.drawable.shape_white_6dp_bottom);
            divideView2.setVisibility(View.INVISIBLE);
        }else{
            cardLayout.setBackgroundColor(context.getResources().getColor(R.color.li_common_white));
            divideView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The avatar, name and user row all send action 2. The follow area sends 13 and the message
     * area sends 8. The child position is always -1, and nothing is sent while no callback is set.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.sd_user || viewId == R.id.tv_user_name) {
            if (this.callback != null) {
                this.callback.onItemEvent(2, getBindingAdapterPosition(), -1, view);
            }
        } else if (viewId == R.id.ll_follow_click) {
            if (this.callback != null) {
                this.callback.onItemEvent(13, getBindingAdapterPosition(), -1, view);
            }
        } else if (viewId == R.id.layout_user) {
            if (this.callback != null) {
                this.callback.onItemEvent(2, getBindingAdapterPosition(), -1, view);
            }
        }else if (viewId == R.id.ll_send_msg) {
            if (this.callback != null) {
                this.callback.onItemEvent(8, getBindingAdapterPosition(), -1, view);
            }
        }
    }
}
