/*
 * Binds a follow-recommendation row that previews the avatars of up to three recommended users.
 * One transparent full-size view catches taps for the whole row. The constructor looks up the
 * three user slots and their avatar views. bindData fills one slot per list entry, in order, and
 * hides the unused slots. onClick forwards a tap on the full-click view to the adapter callback as
 * event 12.
 */
package com.mobile.videonews.li.sciencevideo.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;

import java.util.List;

public class FollowRecommendHolder extends BaseRecyclerHolder implements View.OnClickListener {
    private SimpleDraweeView avatarUser1;
    private SimpleDraweeView avatarUser2;
    private SimpleDraweeView avatarUser3;
    private View layoutUser1;
    private View layoutUser2;
    private View layoutUser3;
    private View fullClickView;

    public FollowRecommendHolder(Context context, View itemView) {
        super(context, itemView);

        // Each layout slot wraps the matching avatar. bindData toggles the slot's visibility, not
        // the avatar's, so a hidden slot with GONE takes no space in the row.
        layoutUser1 = findView(R.id.layout_user1);
        layoutUser2 = findView(R.id.layout_user2);
        layoutUser3 = findView(R.id.layout_user3);

        avatarUser1 = (SimpleDraweeView) findView(R.id.sd_user1);
        avatarUser2 = (SimpleDraweeView) findView(R.id.sd_user2);
        avatarUser3 = (SimpleDraweeView) findView(R.id.sd_user3);

        fullClickView = findView(R.id.v_full_click);
        // Only this view gets a listener, so the avatars send no events of their own and the whole
        // row reports a single tap.
        fullClickView.setOnClickListener(this);
    }

    public static FollowRecommendHolder create(Context context) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_follow_recommend, null, false);
        return new FollowRecommendHolder(context, itemView);
    }
    public View getRootView() {
        return itemView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.v_full_click) {
            if (callback != null) {
                // The extra value is -1, so the receiver gets only the adapter position and the
                // tapped view.
                callback.onItemEvent(12, getAdapterPosition(), -1, view);
            }
        }

    }



    public void bindData(ItemDataBean data) {

        // Data that is not a List leaves every view as it was last bound. On a recycled holder,
        // that means the previous row's avatars stay visible.
        if(data.getData() instanceof List){
            List<UserInfo> mList = (List<UserInfo>)data.getData();
            // Slot n is shown only when the list has more than n entries. A list of 2 shows slots
            // 1 and 2 and hides slot 3. An empty list hides all three. Entries past the third are
            // ignored. Each avatar falls back to the default head drawable, and loadAvatar is
            // given the common white color.
            if(mList.size() >0){
                layoutUser1.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadAvatar(avatarUser1, ((List<UserInfo>) data.getData()).get(0).getLogo(),R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));
            } else {
                layoutUser1.setVisibility(View.GONE);
            }
            if(mList.size() >1){
                layoutUser2.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadAvatar(avatarUser2, ((List<UserInfo>) data.getData()).get(1).getLogo(),R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));

            } else {
                layoutUser2.setVisibility(View.GONE);
            }

            if(mList.size() >2){
                layoutUser3.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadAvatar(avatarUser3, ((List<UserInfo>) data.getData()).get(2).getLogo(),R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));

            } else {
                layoutUser3.setVisibility(View.GONE);
            }
        }
    }
}
