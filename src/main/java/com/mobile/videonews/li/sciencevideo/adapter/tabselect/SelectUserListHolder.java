/*
 * Binds an activity card: a cover scaled to the card width, a title, a join label with a
 * participant count, and up to maxUsers participant avatar slots. The constructor finds the slot
 * views by resource name into two parallel lists, index 0 for slot 1, and gives each slot its own
 * click listener. The card and the join label send action 17. A slot sends action 2 with its
 * zero-based index as the child position. bindData resets the join label and the "more" marker on
 * every bind, then shows avatars for the first users in the list.
 */
package com.mobile.videonews.li.sciencevideo.adapter.tabselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ModuleActivityInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectUserListHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private CardView cardView;
    private SimpleDraweeView coverImage;
    private TextView titleView;

    private RelativeLayout userContainer;
    private RelativeLayout userListLayout;

    private TextView joinTagView;
    private List<RelativeLayout> userItemLayouts;
    private List<SimpleDraweeView> userAvatars;
    private TextView moreUsersView;
    /**
     * Sets how many slots are looked up and indexed. The layout needs ids rl_user_1 to rl_user_N
     * and sd_user_1 to sd_user_N for this N; hideAllUserItems reads both lists up to this count.
     */
    private int maxUsers = 8;

    public SelectUserListHolder(Context context, View view) {
        super(context, view);
        userAvatars = new ArrayList<>();
        userItemLayouts = new ArrayList<>();
        this.context = context;
        cardView = (CardView)view.findViewById(R.id.item_small_card);
        coverImage = (SimpleDraweeView)view.findViewById(R.id.sd_card_pic);
        titleView = (TextView)view.findViewById(R.id.tv_cont_title);
        userListLayout = (RelativeLayout)view.findViewById(R.id.rl_user_list);
        joinTagView = (TextView)view.findViewById(R.id.tv_join_tag);
        userContainer = (RelativeLayout)view.findViewById(R.id.rl_user_container);
        moreUsersView = (TextView)view.findViewById(R.id.tv_user_more);

        initUserItems();

        joinTagView.setOnClickListener(this);
        cardView.setOnClickListener(this);
    }

    /**
     * Each slot is set to GONE so that avatars from an earlier bind of a recycled holder do not
     * stay visible.
     */
    private void hideAllUserItems(){
        for(int i=0;i< maxUsers;i++){
            userItemLayouts.get(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(callback != null){
            callback.onItemEvent(17, getBindingAdapterPosition(), -1, v);
        }
    }

    /**
     * position is 1-based, so position-1 reports slot index 0 to 7. This matches the index into
     * the bound user list.
     */
    private void bindItemClick(RelativeLayout relativeLayout, final int position){
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!= null){
                    callback.onItemEvent(2, getBindingAdapterPosition(), position-1, v);
                }
            }
        });
    }

    private void initUserItems(){
        for (int i=1;i<=maxUsers;i++){
            int position = i;
            // Ids are found by name at runtime: slot 3 uses rl_user_3 and sd_user_3.
            int rId = context.getResources().getIdentifier("rl_user_"+i, "id", context.getPackageName());
            int sId = context.getResources().getIdentifier("sd_user_"+i, "id", context.getPackageName());

            RelativeLayout relativeLayout = (RelativeLayout) findView(rId);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findView(sId);

            userItemLayouts.add(relativeLayout);
            userAvatars.add(simpleDraweeView);
            bindItemClick(relativeLayout, position);
        }
    }

    public void bindData(ItemDataBean item) {
        if (item.getData() != null && item.getData() instanceof TabSelectInfo){
            TabSelectInfo tabSelectInfo = (TabSelectInfo) item.getData();
            titleView.setText(tabSelectInfo.getName());

            // 设置尺寸
            if(tabSelectInfo.getPic() != null){
                // The card is as wide as the screen minus 30dp, and its height follows the picture
                // ratio. For example, width 990 with a 690x300 picture gives 990*300/690 = 430. A
                // picture width of 0 or less keeps the card's current size, but the image still
                // loads.
                int width = ScreenUtils.getScreenWidth()- ScreenUtils.dp2px(30);
                if(tabSelectInfo.getPic().getWidth() > 0){
                    int height = width * tabSelectInfo.getPic().getHeight()/tabSelectInfo.getPic().getWidth();
                    ViewUtils.setSize(cardView, width, height);
                }
                FrescoImageLoader.loadImage(coverImage, tabSelectInfo.getPic().getUrl());
            }
            joinTagView.setText("我要参加");
            moreUsersView.setVisibility(View.GONE);
            ModuleActivityInfo activityInfo = tabSelectInfo.getActivityInfo();
            if(activityInfo != null){
                int join = activityInfo.getJoinNums();
                // The count replaces the label only from 4 participants up. With 3, the default
                // text stays.
                if(join >=4){
                    joinTagView.setText("已有"+join+"人参加");
                }
                // The marker appears only when the count is more than the slots, e.g. 9 against 8.
                if(join > maxUsers){
                    moreUsersView.setVisibility(View.VISIBLE);
                }else{
                    moreUsersView.setVisibility(View.GONE);
                }
            }
            // With no users the whole avatar area is hidden and the method returns, leaving each
            // slot's visibility from the last bind.
            if(tabSelectInfo.getUserList() == null || tabSelectInfo.getUserList().size() == 0 ){
                userContainer.setVisibility(View.GONE);
                return;
            }

            List<UserInfo> userInfos = tabSelectInfo.getUserList();
            userContainer.setVisibility(View.VISIBLE);

            // The number of slots filled is min(list size, maxUsers). For example, 12 users fill 8
            // slots.
            if(userInfos.size()<=maxUsers){
                showUsers(userInfos, userInfos.size());
            }else{
                showUsers(userInfos,maxUsers);
            }
        }
    }

    /**
     * A user without a logo leaves that slot hidden, so gaps can appear. Slot i still stands for
     * list index i.
     */
    private void showUsers(List<UserInfo> userInfos, int count){
        hideAllUserItems();
        for(int i=0; i< count;i++){
            if(!TextUtils.isEmpty(userInfos.get(i).getLogo())){
                userItemLayouts.get(i).setVisibility(View.VISIBLE);
                FrescoImageLoader.loadFitImage(userAvatars.get(i), userInfos.get(i).getLogo(), R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));
            }
        }
    }


}
