/*
 * Shows one user entry in the horizontal list: avatar, nickname, signature and, for the first
 * three positions, a numbered rank badge. create inflates the layout and builds the holder, bind
 * fills it from an ItemDataBean holding a UserInfo, and taps on the user area are sent to the
 * callback as event 0.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mainactive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;

public class ActivieDarenHolder extends BaseRecyclerHolder implements View.OnClickListener {
    private UserInfo user;
    private final SimpleDraweeView avatarView;
    private final TextView nameView;
    private final TextView signatureView;
    private final TextView tagView;
    private final RelativeLayout userLayout;

    /**
     * Most views are found directly on the item view. Only the user layout goes through findView,
     * and it is the only view that takes taps.
     */
    public ActivieDarenHolder(Context context, View convertView) {
        super(context, convertView);
        nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
        avatarView = (SimpleDraweeView) convertView.findViewById(R.id.sd_user);
        tagView = (TextView) convertView.findViewById(R.id.tv_tag_class);
        signatureView = (TextView) convertView.findViewById(R.id.tv_user_signaure);
        userLayout = (RelativeLayout) findView(R.id.layout_user);
        userLayout.setOnClickListener(this);
    }

    public static ActivieDarenHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_active_recommend, parent, false);
        ActivieDarenHolder holder = new ActivieDarenHolder(parent.getContext(),
                view);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // Sends event 0 with this holder's adapter position. ActiveHorCommonHolder forwards
            // only this code.
            callback.onItemEvent(0, getAdapterPosition(), -1, v);
        }
    }

    public void bind(ItemDataBean itemData) {
        if (itemData.getData() instanceof UserInfo) {
            user = (UserInfo) itemData.getData();
            // The user object is refreshed with invalidate before its getters are read.
            user.invalidate();
            nameView.setText(user.getNickname());
            signatureView.setText(user.getSignature());
            FrescoImageLoader.loadFitImage(avatarView, user.getLogo(), R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));
            // the first three entries show their rank
            if (itemData.getPosition() < 3) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(String.valueOf(itemData.getPosition() + 1));
            } else {
                tagView.setVisibility(View.GONE);
            }
        }
    }
}
