/*
 * Shows the detail screen for one idea item: a header with the author's avatar, name,
 * certification mark and follow button, and a hosted IdeaViewPageFrag that loads and shows the
 * content. handleIntent stores the item id, input flag and page type, and setViewStatus passes
 * them to the fragment as arguments and commits it at once. The fragment reports loaded data
 * through onDataLoaded, which fills contInfo and the header. The click handler, delete, dislike
 * and report actions then read contInfo. Touch and back events go to the fragment before the
 * activity handles them.
 */
package com.mobile.videonews.li.sciencevideo.act.idea;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.d_2;
import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.act.mine.ReportInformAty;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.frag.idea.IdeaViewPageFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.List;

/**
 * Acts as the fragment's data listener and as the one click listener for every header control.
 */
public class IdeaDetailActivity extends PlayActivity implements IdeaViewPageFrag.DataListener, View.OnClickListener {

    /**
     * Sent to the fragment as the "contId" argument; it stays empty until handleIntent runs, and
     * becomes null if the intent has no such extra.
     */
    private String contId = "";
    /**
     * Defaults to true, the same fallback handleIntent uses when the extra is missing.
     */
    private boolean isInput = true;

    private String pageType = "";

    /**
     * Null until the fragment first delivers data, so click handling checks it before using it.
     */
    private ListContInfo contInfo;

    private RelativeLayout titleLayout;

    private ImageView backButton;
    private ImageView shareButton;
    private ImageView likeIcon;

    private SimpleDraweeView userAvatar;
    private TextView userName;
    private ImageView certifyIcon;

    private TextView commentSendText;
    private LinearLayout sendLayout;

    private TextView followText;
    private ImageView followIcon;
    private LinearLayout followLayout;

    private LinearLayout emptyLayout;

    private View shareBackground;

    private View coverView;

    private View dividerView;

    /**
     * Filled either by onAttachFragment, when a fragment already exists, or by setViewStatus,
     * which creates one only if none was attached.
     */
    private IdeaViewPageFrag viewPageFrag;

    /**
     * Built in setViewStatus, so follow clicks do nothing until that has run.
     */
    private SimpleList followHelper;

    @Override
    public void initData() {
        this.setContentView(R.layout.activity_car_rim);
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.rl_title_max);
        backButton = findViewById(R.id.v_back_click);
        userAvatar = findViewById(R.id.sd_user);
        userName = findViewById(R.id.tv_user_name);
        certifyIcon = findViewById(R.id.is_certify);
        followLayout = findViewById(R.id.ll_follow_click);
        followIcon = findViewById(R.id.iv_follow_icon);
        followText = findViewById(R.id.tv_follow_state);
        shareButton = findViewById(R.id.btn_share);
        shareBackground = findViewById(R.id.share_idea_bg);
        sendLayout = findViewById(R.id.layout_send);
        commentSendText = findViewById(R.id.tv_comment_send);
        coverView = findViewById(R.id.view_cover);
        emptyLayout = findViewById(R.id.layout_null);
        dividerView = findViewById(R.id.view_divide);
        likeIcon = findViewById(R.id.img_like);
    }

    /**
     * The filled favor icon means liked; the dark outline means not liked.
     */
    public void updateLikeIcon(boolean state) {
        if (state) {
            likeIcon.setImageResource(R.drawable.icon_favor_check);
        } else {
            likeIcon.setImageResource(R.drawable.icon_like_dark_normal);
        }
    }

    /**
     * Toggles the header and send bar as a group, and shows the empty-state layout only when the
     * content is hidden.
     */
    public void setContentVisible(boolean visible) {
        if (visible) {
            userAvatar.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
            certifyIcon.setVisibility(View.VISIBLE);
            followLayout.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            sendLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            userAvatar.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            certifyIcon.setVisibility(View.GONE);
            followLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            sendLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the first IdeaViewPageFrag the manager attaches, for example one restored with the
     * activity, so setViewStatus reuses it rather than adding a second copy.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (viewPageFrag == null && fragment instanceof IdeaViewPageFrag) {
            viewPageFrag = (IdeaViewPageFrag) fragment;
        }
    }

    /**
     * Routes each click by view id; avatar and name both open the author's home page, and every
     * branch except back needs loaded contInfo.
     */
    @Override
    public void onClick(View v) {
        if (R.id.v_back_click == v.getId()) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else if (R.id.sd_user == v.getId() || R.id.tv_user_name == v.getId()) {
            if (null != contInfo) {
                AppRouter.openPersonalHome(IdeaDetailActivity.this, false, 2, contInfo.getUserInfo());
            }
        } else if (R.id.ll_follow_click == v.getId()) {
            if (null != followHelper && null != contInfo) {
                UserInfo info = contInfo.getUserInfo();
                // Passes -1 as the position, since this follow button is not a list row; the
                // result comes back through onFollowChanged.
                followHelper.confirmFollow(v, -1, info.getUserId(), info.getFollowStatus());
            }
        } else if (R.id.btn_share == v.getId()) {
            if (null != contInfo) {
                viewPageFrag.showShareDialog(v, contInfo);
            }
        } else if (R.id.img_like == v.getId()) {
            if (null != contInfo && null != viewPageFrag) {
                // Sends the like to the fragment's item-click handling with position -1, the same
                // way the follow button does.
                viewPageFrag.onPageItemClick(-1, contInfo, false);
            }
        }
    }

    /**
     * Builds the follow helper, sets up the status bar and swipe-back, attaches the fragment and
     * then wires the click listeners.
     */
    @Override
    public void setViewStatus() {
        super.setViewStatus();
        // The anonymous subclass updates both contInfo and the follow button when a follow request
        // finishes, so a later click sends the new status.
        followHelper = new SimpleList(this, null) {
            @Override
            protected void onFollowChanged(int position, int followStatus) {
                super.onFollowChanged(position, followStatus);
                // A status of 1 means followed and gives a gray "Followed" button with no icon;
                // any other value gives the blue "Follow" button with its icon.
                if (1 == followStatus) {
                    if (null != contInfo) {
                        contInfo.getUserInfo().setFollowStatus(1);
                    }
                    followIcon.setVisibility(View.GONE);
                    followText.setText("已关注");
                    followText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
                    followLayout.setBackground(getResources().getDrawable(R.drawable.stroke_gray_bg_4dp));
                } else {
                    if (null != contInfo) {
                        contInfo.getUserInfo().setFollowStatus(0);
                    }
                    followIcon.setVisibility(View.VISIBLE);
                    followText.setText("关注");
                    followText.setTextColor(getResources().getColor(R.color.person_home_follow));
                    followLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_bg_4dp));
                }
            }

            @Override
            public ViewGroup getContainerView() {
                // The popups the helper shows are placed in the root layout.
                return (RelativeLayout) findViewById(R.id.layout_root);
            }
        };
        ViewUtils.setTextSize(titleLayout, 18.0F);
        ScreenUtils.setStatusBar(this, true, true);
        d_2 layer = swipeBackHelper;
        if (null != layer) {
            layer.c(true);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (viewPageFrag == null) {
            viewPageFrag = new IdeaViewPageFrag();
            transaction.add(R.id.layout_frame, viewPageFrag);
        }
        // The values are read from the fields at this moment, so handleIntent must run first for
        // the intent extras to reach the fragment.
        Bundle bundle = new Bundle();
        bundle.putString("contId", contId);
        bundle.putBoolean("isInput", isInput);
        bundle.putString("pageType", pageType);
        viewPageFrag.setArguments(bundle);
        viewPageFrag.setDataListener(this);
        transaction.show(viewPageFrag);
        // commitNow runs the transaction right away rather than queueing it, so the fragment is
        // attached as soon as this method continues.
        transaction.commitNow();

        backButton.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        userName.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
    }

    @Override
    public void handleIntent(Intent intent) {
        // getStringExtra returns null for a missing key, so contId and pageType can become null
        // here rather than staying empty.
        contId = intent.getStringExtra("contId");
        isInput = intent.getBooleanExtra("isInput", true);
        pageType = intent.getStringExtra("pageType");
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayResume() {

    }

    @Override
    public void updateProgress(long time, long duration, int adTime) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onSpeedChanged(PlayerTypes.SpeedType speed) {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void setFullscreen(boolean isFullscreen) {

    }

    /**
     * Called by the fragment with its loaded items. The first item's data is the content shown in
     * the header. An empty or null list returns early and keeps the previous contInfo.
     */
    @Override
    public void onDataLoaded(List<Object> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        contInfo = (ListContInfo) ((ItemDataBean) dataList.get(0)).getData();
        if (null == contInfo) {
            // A null payload is replaced with an empty ListContInfo so that later calls on
            // contInfo have an object to work on.
            contInfo = new ListContInfo();
        }
        contInfo.invalidate();
        FrescoImageLoader.loadFitImage(userAvatar, contInfo.getUserInfo().getLogo(), R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));
        if (1 == contInfo.getUserInfo().getIsAuth()) {
            certifyIcon.setVisibility(View.VISIBLE);
        } else {
            certifyIcon.setVisibility(View.GONE);
        }
        userName.setText(contInfo.getUserInfo().getNickname());
        // No follow button is shown on the user's own content.
        if (isCurrentUserContent()) {
            followLayout.setVisibility(View.GONE);
        } else {
            followLayout.setVisibility(View.VISIBLE);
        }
        // Uses the same follow-status rule as onFollowChanged, 1 for followed and any other value
        // for not followed, so a first load and a later change look the same.
        if (1 == contInfo.getUserInfo().getFollowStatus()) {
            followIcon.setVisibility(View.GONE);
            followText.setText("已关注");
            followText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
            followLayout.setBackground(getResources().getDrawable(R.drawable.stroke_gray_bg_4dp));
        } else {
            followIcon.setVisibility(View.VISIBLE);
            followText.setText("关注");
            followText.setTextColor(getResources().getColor(R.color.person_home_follow));
            followLayout.setBackground(getResources().getDrawable(R.drawable.stroke_blue_bg_4dp));
        }
        // A flag of "0" shows the comment send text. Any other value uses INVISIBLE rather than
        // GONE, so the text keeps its space in the layout.
        if ("0".equals(contInfo.getIsCloseComment())) {
            commentSendText.setVisibility(View.VISIBLE);
            ViewUtils.setMargins(dividerView, 0, 0, 0, ScreenUtils.dp2px(60));
        } else {
            commentSendText.setVisibility(View.INVISIBLE);
            ViewUtils.setMargins(dividerView, 0, 0, 0, ScreenUtils.dp2px(60));
        }
        // Only the string "1" counts as liked; null or any other value shows the unliked icon.
        if ("1".equals(contInfo.getIsPraise())) {
            updateLikeIcon(true);
        } else {
            updateLikeIcon(false);
        }
    }

    /**
     * False until content is loaded. After that, it compares the author's user id with the
     * signed-in user through the application object.
     */
    public boolean isCurrentUserContent() {
        if (null == contInfo) {
            return false;
        }
        return LiVideoApplication.getInstance().isCurrentUserId(contInfo.getUserInfo().getUserId());
    }

    public void openReport() {
        AppRouter.startReport(this, ReportInformAty.TYPE_CONTENT, contInfo.getContId());
    }

    /**
     * The fragment sees every touch event first but cannot consume it; the return value always
     * comes from the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != viewPageFrag) {
            viewPageFrag.dispatchTouchEvent(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The fragment gets the back action first; if handleBackPressed returns true, the activity
     * stays open.
     */
    @Override
    public void goBack() {
        if (viewPageFrag.handleBackPressed()) {
            return;
        }
        super.goBack();
    }

    /**
     * Closes the screen, sends a feedback event with the page type and content id, then calls the
     * dislike API with no callback, so its result is ignored.
     */
    public void dislikeContent() {
        CommonUtils.showToastById(R.string.dislike);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        com.mobile.videonews.li.sciencevideo.feedback.ListEvent.sendErrorEvent(pageType, contInfo.getContId());
        // 不喜欢接口
        ApiRequests.dislikeContent(contInfo.getContId(), "1", null);
    }

    /**
     * The fragment uses these lookups to reach the activity's comment input views.
     */
    public View getInputCommentFrame() {
        return findViewById(R.id.frame_input_comment);
    }

    public View getCommentSendView() {
        return findViewById(R.id.tv_comment_send);
    }

    public void showDeleteDialog() {
        // Option 0 is cancel and option 1 confirms the delete.
        OptionPopupWindow popupWindow = new OptionPopupWindow(this, CommonUtils.getFormattedString(R.string.delete_cont_tips), new String[]{CommonUtils.getFormattedString(R.string.cancel), CommonUtils.getFormattedString(R.string.sure_delete)});
        popupWindow.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View view, int position) {
                // On confirm, the screen closes and contInfo is posted on RxBus under
                // "DELETE_IDEALITME", so subscribers to that tag can remove the item.
                if (position == 1) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    // 删除本行
                    RxBus.get().post("DELETE_IDEALITME", contInfo);
                }
                return false;
            }
        });
        // Shows the dimmed share background while the popup is open and hides it again when the
        // popup is dismissed.
        popupWindow.setCallback(new PopupCallback() {
            @Override
            public void onPopupShow() {
                if (null != shareBackground) {
                    shareBackground.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPopupDismiss() {
                shareBackground.setVisibility(View.GONE);
            }
        });
        popupWindow.showAt(findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
    }

    public View getSharePopBg() {
        return findViewById(R.id.share_pop_bg);
    }

    /**
     * Every finish, including swipe-back and system closes, uses the slide-out-right animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
