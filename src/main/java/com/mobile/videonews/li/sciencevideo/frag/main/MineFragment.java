/*
 * Drives the signed-in user's profile tab: on becoming visible it reloads the user header, then
 * the user's counters, badges and a pager of video lists, and it also runs the upload menu with
 * its media-permission flow. Control runs onFragmentVisible → refreshIfLogin → loadUserInfo, whose
 * callback binds the MineHeader and calls loadMyData; that request's result fills the counters,
 * inflates the pager layout, rebuilds the child fragments through setupPagerViews and
 * initFragments, and then asks loadNotice for the tip text. The fragments list, pagesInitialized
 * and userPresenter are shared by the loaders, the tab and page listeners and the drag listener.
 * pauseCurrent tears the child fragments down again, so each visit rebuilds them.
 */
package com.mobile.videonews.li.sciencevideo.frag.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.act.common.CommonVideoListActivity;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.act.mine.MineJoinActivity;
import com.mobile.videonews.li.sciencevideo.act.mine.MinePraiseActivity;
import com.mobile.videonews.li.sciencevideo.adapter.mine.MineViewPagerAdapter;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.mine.MineHeader;
import com.mobile.videonews.li.sciencevideo.onekeylogin.RedDotManager;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.frag.common.CommonMineVideoFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.MyDataInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.MyDataProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.NoticeProtocol;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sciencevideo.widget.LiRefreshView;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.BottomMenuPopup;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.PagerSlidingTabStrip;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.TabSelectListener;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;

import java.util.ArrayList;

/**
 * Views are looked up in initView and click listeners wired there; initListeners reads
 * homePageText, so it needs initView to have run first or it throws NullPointerException.
 */
public class MineFragment extends BaseViewPagerFragment implements View.OnClickListener {
    /**
     * Built in initListeners; every load callback drives it, so loadUserInfo and loadMyData must
     * not run before initListeners.
     */
    private SimpleList loadingView;
    private PagerSlidingTabStrip tabStrip;
    private DragTopHelperLayout dragLayout;
    private ViewPager pager;
    private OptionPopupWindow cameraTipPopup;
    private MineViewPagerAdapter pagerAdapter;
    private TextView uploadView;
    private RelativeLayout pageLayout;
    private RelativeLayout topLayout;
    private RelativeLayout followLayout;
    private RelativeLayout focusLayout;
    private RelativeLayout praiseLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout integralLayout;
    private RelativeLayout messageSettingLayout;
    private RelativeLayout msgLayout;
    private RelativeLayout interactionLayout;
    private RelativeLayout activeLayout;
    private RelativeLayout profitLayout;
    private RelativeLayout certifyLayout;
    private RelativeLayout spareLayout;

    /**
     * Set in onActivityCreated and cleared on the next onFragmentVisible, so the first visibility
     * event after the activity is created skips the reload.
     */
    private boolean activityCreated = false;
    /**
     * Child pages in tab order; filled only by initFragments, emptied by releaseFragments and also
     * read by the page and drag listeners, which must cope with it being empty.
     */
    private ArrayList<PlayFrag> fragments = new ArrayList<PlayFrag>();
    /**
     * One CommonMineVideoFrag is created per title, and the index of each title becomes that
     * fragment's empty-type index.
     */
    private String[] tabTitles = {"已发布", "待审核", "草稿箱"};
    private BottomMenuPopup uploadMenu;
    private TextView integralText;
    private LinearLayout integralRow;
    private LinearLayout inviteCodeRow;
    private TextView inviteCodeText;
    /**
     * Holds the id from the last user-info result; the follow and fans list routes pass it, so
     * before any load they get an empty string.
     */
    private String userId = "";
    /**
     * Replaced on every loadUserInfo call; its header height sizes the drag offsets in
     * setupPagerViews and it also gets permission results and red-dot flags.
     */
    private MineHeader userPresenter;
    private SimpleDraweeView avatarView;
    private TextView userNameText;
    private ViewGroup titleBar;
    private TextView homePageText;
    private LinearLayout contentLayout;
    private ImageView messageIcon;
    private LinearLayout followClickRow;
    private LinearLayout sendMsgRow;
    private TextView tipsTitleText;
    private TextView tipsText;
    private LinearLayout certifyContainer;
    private LinearLayout certifyRow;
    private TextView followNumText;
    private TextView fansNumText;
    private TextView praiseNumText;
    private TextView collectNumText;
    private TextView msgBadge;
    private TextView followBadge;
    private TextView fansBadge;
    private TextView praiseBadge;
    private TextView collectBadge;
    private TextView interactionBadge;
    private TextView activeBadge;
    private TextView profitBadge;
    private TextView certifyBadge;

    private ImageView settingsIcon;

    /**
     * Cleared when a user-info result arrives and set again by initFragments after the data
     * request returns, so tab clicks in between are ignored by onTabSelected.
     */
    private boolean pagesInitialized=false;

    @Override
    public int getLayoutId() {
        return R.layout.frag_mine;
    }

    public void refresh() {

    }

    @Override
    public void stopCurrent() {

    }

    @Override
    public void initListeners() {
        // Anonymous subclass whose container is the lv_mipush layout; the retry button on its
        // refresh view starts the whole user-info load again.
        loadingView = new SimpleList(this.getContext(), null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) MineFragment.this.findView(R.id.lv_mipush);
            }
        };
        homePageText.setOnClickListener(this);
        loadingView.getRefreshView().setRefreshListener(new LiRefreshView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadUserInfo();
            }
        });
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void loadData() {

    }

    /**
     * 检查上传视频所需的权限
     */
    public void checkVideoPermission() {
        // Without media permission the request goes out and the answer comes back through
        // onRequestPermissionsResult; with it the recorder opens at once.
        if (!PermissionUtils.hasMediaPermissions(getActivity())) {
            PermissionUtils.requestMediaPermissions(getActivity());
        } else {
            openVideoUpload();
        }
    }

    /**
     * Removes every child page with its own transaction, then empties the list and tells the
     * adapter so the pager drops its pages.
     */
    public void releaseFragments() {
        // The list is only non-empty after setupPagerViews has created pagerAdapter right after
        // initFragments, so the adapter is never null at the notify call below.
        if (fragments.size() != 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    FragmentTransaction trsMine = getChildFragmentManager().beginTransaction();
                    if (fragments.get(i).isAdded()) {
                        trsMine.remove(fragments.get(i));
                    }

                    // Committed synchronously, even after state is saved, so each fragment is gone
                    // before the list is cleared; a deferred commit could still reference cleared
                    // pages.
                    trsMine.commitNowAllowingStateLoss();
                }
            }

            fragments.clear();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentVisible() {
        // Skips the reload once right after activity creation; every later visibility event
        // reloads when the user is logged in.
        if (!activityCreated)
            refreshIfLogin();

        activityCreated = false;
    }

    @Override
    public void pauseCurrent() {
        // Leaving the tab cancels any pending header upload and removes the child pages, which the
        // next visible load rebuilds.
        if (userPresenter != null)
            userPresenter.cancelUpload();
        releaseFragments();
    }

    /**
     * Nothing is requested for a logged-out user, so the screen keeps whatever it showed before.
     */
    public void refreshIfLogin() {
        if (LiVideoApplication.getInstance().isLoggedIn()) {
            loadUserInfo();
        }
    }

    /**
     * Shown after media permission is refused; option 1 opens this app's system details page so
     * the user can grant the permission there.
     */
    private void showCameraTip() {
        String title = getResources().getString(R.string.camera_tip);
        String[] options = getResources().getStringArray(R.array.btn_location_search);
        cameraTipPopup = new OptionPopupWindow(getActivity(), title,
                options, -1);
        cameraTipPopup.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View vs, int position) {
                if (position == 1) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // The package: scheme with this app's package name picks which app's details
                    // screen opens.
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                    // The new-task, no-history and exclude-from-recents flags keep the settings
                    // screen out of this app's back stack and the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    startActivity(intent);
                }
                return false;
            }
        });
        cameraTipPopup.showAt(findView(R.id.lv_mipush), Gravity.CENTER, 0, 0);
    }

    /**
     * 打开视频上传
     */
    private void openVideoUpload() {
        AppRouter.startVideoRecord(getActivity(), "1");
    }

    private void showUploadMenu() {
        // The menu is built on the first call and then reused, so its item texts and callback are
        // fixed at that point.
        if (uploadMenu == null) {
            String[] menuItems = new String[]{
                    CommonUtils.getFormattedString(R.string.submit_video),
                    CommonUtils.getFormattedString(R.string.submit_pic)};
            uploadMenu = new BottomMenuPopup(getActivity(), menuItems);
            uploadMenu.setCallback(new BottomMenuPopup.OnItemClickListener() {

                @Override
                public boolean onItemClick(BottomMenuPopup pw, View view,
                                           int position) {
                    // Item 0 goes to video upload through the permission check, item 1 opens the
                    // picture/idea publisher; both hide MainActivity's upload menu first and stop
                    // if the login check fails.
                    if (position == 0) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).setUploadMenuVisible(false);
                        }
                        if (!AppRouter.checkLoginForAction(getActivity(), true, "5")) {
                            return false;
                        }
                        checkVideoPermission();
                    } else if (position == 1) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).setUploadMenuVisible(false);
                        }
                        if (!AppRouter.checkLoginForAction(getActivity(), true, "6")) {
                            return false;
                        }
                        AppRouter.openIdeaPublish(getActivity());
                    }
                    return false;
                }
            });

        }

        uploadMenu.showPopup(findView(R.id.lv_mipush), Gravity.BOTTOM, 0,
                0);

    }

    /**
     * Counts above 99 get the wider 18×11 dp background and the text "99+"; for example "150"
     * shows "99+" and "7" shows "7" on a 12×12 dp dot. count must parse as an int, or
     * Integer.parseInt throws NumberFormatException.
     */
    private void setBadgeCount(String count, TextView v) {
        if (Integer.parseInt(count) > 99) {
            v.setBackgroundResource(R.drawable.shape_msg_point_withnum);
            ViewUtils.setSize(v, ScreenUtils.dp2px(18), ScreenUtils.dp2px(11));
        } else {
            v.setBackgroundResource(R.drawable.shape_msg_point);
            ViewUtils.setSize(v, ScreenUtils.dp2px(12), ScreenUtils.dp2px(12));
        }
        v.setText(Integer.parseInt(count) > 99 ? "99+" : count);
    }

    /**
     * 更新小红点
     */
    public void updateBadges() {
        // Every badge reads its count from RedDotManager; a badge shows only when its value is
        // non-empty and not "0".
        String interactionBadgeData = RedDotManager.getInstance().getInteractionNum();
        String msgBadgeData = RedDotManager.getInstance().getMsgNum();
        String atMeBadgeData = RedDotManager.getInstance().getAtMeNum();
        String sysMsgBadgeData = RedDotManager.getInstance().getSysMsgNum();
        String fansBadgeData = RedDotManager.getInstance().getFansNum();
        String praiseBadgeData = RedDotManager.getInstance().getPraiseNum();
        String collectBadgeData = RedDotManager.getInstance().getCollectNum();
        String followBadgeData = RedDotManager.getInstance().getFollowNum();
        boolean suggestBadgeData = RedDotManager.getInstance().hasSuggestMark();


        // Both branches hide certifyBadge, so it stays hidden whatever the interaction count.
        if (certifyBadge != null) {
            if (!TextUtils.isEmpty(interactionBadgeData) && !"0".equals(interactionBadgeData)) {
                certifyBadge.setVisibility(View.GONE);
            } else {
                certifyBadge.setVisibility(View.GONE);
            }

        }

        // Only the message and interaction badges show a number; the fans, praise and collect
        // badges below switch visibility alone.
        if (msgBadge != null) {
            if (!TextUtils.isEmpty(msgBadgeData) && !"0".equals(msgBadgeData)) {
                msgBadge.setVisibility(View.VISIBLE);
                setBadgeCount(msgBadgeData, msgBadge);
            } else {
                msgBadge.setVisibility(View.GONE);
            }

        }

        if (interactionBadge != null) {
            if (!TextUtils.isEmpty(atMeBadgeData) && !"0".equals(atMeBadgeData)) {
                interactionBadge.setVisibility(View.VISIBLE);
                setBadgeCount(atMeBadgeData, interactionBadge);
            } else {
                interactionBadge.setVisibility(View.GONE);
            }
        }

        // The system-message count and the suggest mark do not use views here; they become the
        // header's message and settings red points.
        if (userPresenter != null) {
            if (!TextUtils.isEmpty(sysMsgBadgeData) && !"0".equals(sysMsgBadgeData)) {
                userPresenter.setMsgRedPointVisible(true);
            } else {
                userPresenter.setMsgRedPointVisible(false);
            }
        }
        if (userPresenter != null) {
            if (suggestBadgeData) {
                userPresenter.setSettingRedPointVisible(true);
            } else {
                userPresenter.setSettingRedPointVisible(false);
            }
        }
        if (fansBadge != null) {
            if (!TextUtils.isEmpty(fansBadgeData) && !"0".equals(fansBadgeData)) {
                fansBadge.setVisibility(View.VISIBLE);
            } else {
                fansBadge.setVisibility(View.GONE);
            }
        }
        if (praiseBadge != null) {
            if (!TextUtils.isEmpty(praiseBadgeData) && !"0".equals(praiseBadgeData)) {
                praiseBadge.setVisibility(View.VISIBLE);
            } else {
                praiseBadge.setVisibility(View.GONE);
            }
        }

        if (collectBadge != null) {
            if (!TextUtils.isEmpty(collectBadgeData) && !"0".equals(collectBadgeData)) {
                collectBadge.setVisibility(View.VISIBLE);

            } else {
                collectBadge.setVisibility(View.GONE);
            }
        }

        // Both branches hide followBadge, so it stays hidden whatever the follow count.
        if (followBadge != null) {
            if (!TextUtils.isEmpty(followBadgeData) && !"0".equals(followBadgeData)) {
                followBadge.setVisibility(View.GONE);

            } else {
                followBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes the header and points text from the application's cached UserInfo rather than
     * asking the server.
     */
    public void updateIntegral() {
        if (userPresenter != null) {
            userPresenter.setUserInfo(LiVideoApplication.getInstance().getUserInfo());
        }
        if (integralText != null) {
            UserInfo info = LiVideoApplication.getInstance().getUserInfo();
            // A zero balance takes the else branch, which writes the same "0" that
            // String.valueOf(0) would.
            if (info.getCurrentIntegral() != 0) {
                integralText.setText(String.valueOf(info.getCurrentIntegral()));
            } else {
                integralText.setText("0");
            }
        }
    }

    @Override
    public void initView() {
        userNameText = (TextView) findView(R.id.tv_user_name);
        followClickRow = (LinearLayout) findView(R.id.ll_follow_click);
        sendMsgRow = (LinearLayout) findView(R.id.ll_send_msg);
        // The follow and send-message rows are hidden and the points row shown, since this screen
        // always displays the user's own profile.
        followClickRow.setVisibility(View.GONE);
        sendMsgRow.setVisibility(View.GONE);

        integralLayout = (RelativeLayout) findView(R.id.rl_integral_content);
        integralLayout.setVisibility(View.VISIBLE);
        integralRow = (LinearLayout) findView(R.id.ll_integral);
        integralText = (TextView) findView(R.id.tv_integral);
        integralRow.setVisibility(View.VISIBLE);
        integralRow.setOnClickListener(this);

        inviteCodeRow = (LinearLayout) findView(R.id.ll_invite_code);
        inviteCodeText = (TextView) findView(R.id.tv_invite_code);
        // The invite-code row starts hidden; loadMyData shows it only for users whose isAuth is 1
        // and who have a user id.
        inviteCodeRow.setVisibility(View.GONE);
        inviteCodeRow.setOnClickListener(this);

        titleBar = (ViewGroup) findView(R.id.mine_title);
        homePageText = (TextView) findView(R.id.tv_home_page);
        contentLayout = (LinearLayout) findView(R.id.ll_mine_content);
        messageSettingLayout = (RelativeLayout) findView(R.id.rl_message_and_setting);
        messageSettingLayout.setVisibility(View.VISIBLE);

        certifyContainer = (LinearLayout) findView(R.id.ll_mine_container_certify);
        tipsTitleText = (TextView) findView(R.id.tv_mine_tips_title);
        tipsText = (TextView) findView(R.id.tv_mine_tips);
        certifyRow = (LinearLayout) findView(R.id.ll_certify);
        followNumText = (TextView) findView(R.id.tv_follow_num_certify);
        fansNumText = (TextView) findView(R.id.tv_focus_num_certify);
        praiseNumText = (TextView) findView(R.id.tv_praise_num_certify);
        collectNumText = (TextView) findView(R.id.tv_collect_num_certify);
        followLayout = (RelativeLayout) findView(R.id.ll_follow_certify);
        focusLayout = (RelativeLayout) findView(R.id.ll_focus_certify);
        praiseLayout = (RelativeLayout) findView(R.id.ll_praise_certify);
        collectLayout = (RelativeLayout) findView(R.id.ll_collect_certify);
        followLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

        followBadge = (TextView) findView(R.id.iv_point_follow_certify);
        fansBadge = (TextView) findView(R.id.iv_point_focus_certify);
        praiseBadge = (TextView) findView(R.id.iv_point_praise_certify);
        collectBadge = (TextView) findView(R.id.iv_point_collect_certify);

        msgLayout = (RelativeLayout) findView(R.id.rl_certify_msg);
        interactionLayout = (RelativeLayout) findView(R.id.rl_certify_interaction);
        activeLayout = (RelativeLayout) findView(R.id.rl_certify_active);
        profitLayout = (RelativeLayout) findView(R.id.rl_certify_profit);
        certifyLayout = (RelativeLayout) findView(R.id.rl_certify);
        msgLayout.setOnClickListener(this);
        interactionLayout.setOnClickListener(this);
        activeLayout.setOnClickListener(this);
        profitLayout.setOnClickListener(this);
        certifyLayout.setOnClickListener(this);

        msgBadge = (TextView) findView(R.id.iv_point_msg_certify);
        interactionBadge = (TextView) findView(R.id.iv_point_interaction_certify);
        activeBadge = (TextView) findView(R.id.iv_point_active_certify);
        profitBadge = (TextView) findView(R.id.iv_point_profit_certify);
        certifyBadge = (TextView) findView(R.id.iv_point_certify);

    }

    /**
     * Builds a new MineHeader with a callback whose onStart, onError and onResult drive
     * loadingView; the user data itself is read from the application cache in onResult, not from
     * the callback argument.
     */
    private void loadUserInfo() {
        userPresenter = new MineHeader(new ResultCallback() {
            @Override
            public void onStart() {
                loadingView.showLoading(true);
            }

            @Override
            public void onError(String code, String msg) {
                loadingView.hideLoading();
                contentLayout.setVisibility(View.GONE);
                loadingView.showRetry();
            }

            @Override
            public void onResult(Object data) {
                try {
                    UserInfo info = LiVideoApplication.getInstance().getUserInfo();
                    // Blocks tab reloads until loadMyData has rebuilt the fragments and
                    // initFragments sets the flag again.
                    pagesInitialized=false;
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingView.showContent();
                    // The header is bound and sized before loadMyData runs, because
                    // setupPagerViews later reads getHeaderHeight for the drag offsets.
                    userPresenter.bindView(MineFragment.this, titleBar, loadingView);
                    userPresenter.updateHeaderHeight();
                    userPresenter.setUserInfo(info);
                    userId = info.getUserId();
                    loadMyData(info);
                } catch (Exception e) {
                    // Any exception here is printed and swallowed, which leaves the loading view
                    // in whatever state it had reached.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches the system notice and fills the tip title and text only for a user whose isAuth is
     * 1; otherwise, or when the response has no data, both tip views are hidden.
     */
    private void loadNotice(final UserInfo info) {
        ApiRequests.getNewSystemMsg(new ResultCallback<NoticeProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onResult(NoticeProtocol data) {
                try {
                    if (data.getData() != null && 1 == info.getIsAuth()) {
                        if (tipsTitleText != null) {
                            // An empty title or content hides just that view; click listeners are
                            // cleared so the tips are not clickable.
                            if (!TextUtils.isEmpty(data.getData().getTitle())) {
                                tipsTitleText.setVisibility(View.VISIBLE);
                                tipsTitleText.setOnClickListener(null);
                                tipsTitleText.setText(data.getData().getTitle());
                            } else {
                                tipsTitleText.setVisibility(View.GONE);
                            }
                        }
                        if (tipsText != null) {
                            if (!TextUtils.isEmpty(data.getData().getContent())) {
                                tipsText.setVisibility(View.VISIBLE);
                                tipsText.setOnClickListener(null);
                                tipsText.setText(data.getData().getContent());
                            } else {
                                tipsText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (tipsTitleText != null) {
                            tipsTitleText.setVisibility(View.GONE);
                        }
                        if (tipsText != null) {
                            tipsText.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the user's counters; on success it rebuilds the pager area, updates badges and
     * points, loads the notice and switches the certified or uncertified layout.
     */
    private void loadMyData(final UserInfo info) {
        UserInfo userInfo = info;
        // A null user is replaced by a fresh UserInfo with invalidate() called on it, so the
        // isAuth, points and id checks in the result never dereference null.
        if (null == userInfo) {
            userInfo = new UserInfo();
            userInfo.invalidate();
        }
        final UserInfo finalUserInfo = userInfo;
        ApiRequests.getMyData(new ResultCallback<MyDataProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String code, String msg) {
                loadingView.showRetry();
                loadingView.hideLoading();
                contentLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResult(MyDataProtocol data) {
                try {
                    contentLayout.setVisibility(View.VISIBLE);
                    certifyRow.setVisibility(View.VISIBLE);
                    loadingView.showContent();
                    loadingView.hideLoading();
                    if (data.getData() != null) {
                        MyDataInfo info = data.getData();
                        followNumText.setText(String.valueOf(info.getFollowNums()));
                        fansNumText.setText(String.valueOf(info.getFansNums()));
                        praiseNumText.setText(String.valueOf(info.getPraiseNums()));
                        collectNumText.setText(String.valueOf(info.getCollectNums()));

                    }
                    updateBadges();
                    // The pager layout is inflated again on every result and replaces the previous
                    // one, so setupPagerViews always works on fresh views and builds new
                    // fragments.
                    View viewpageContent = LayoutInflater.from(getContext()).inflate(R.layout.frag_mine_viewpage, null, false);
                    certifyContainer.removeAllViews();
                    certifyContainer.addView(viewpageContent);
                    setupPagerViews(viewpageContent);
                    // The notice request runs in parallel with the layout switch below, and its
                    // own isAuth check decides again whether the tips show.
                    loadNotice(finalUserInfo);

                    if (finalUserInfo.getCurrentIntegral() != 0) {
                        integralText.setText(String.valueOf(finalUserInfo.getCurrentIntegral()));
                    } else {
                        integralText.setText("0");
                    }
                    // An isAuth of 1 shows the profit entry and hides the certification entry, and
                    // puts the user id into the invite-code row when it is non-empty; any other
                    // value does the reverse and also hides the tips.
                    if (1 == finalUserInfo.getIsAuth()) {
                        profitLayout.setVisibility(View.VISIBLE);
                        certifyLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(finalUserInfo.getUserId())) {
                            inviteCodeRow.setVisibility(View.VISIBLE);
                            inviteCodeText.setText(finalUserInfo.getUserId());
                        }

                    } else {
                        profitLayout.setVisibility(View.GONE);
                        certifyLayout.setVisibility(View.VISIBLE);
                        inviteCodeRow.setVisibility(View.GONE);
                        if (tipsTitleText != null) {
                            tipsTitleText.setVisibility(View.GONE);
                        }
                        if (tipsText != null) {
                            tipsText.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Marked before the super call so the first onFragmentVisible after creation sees it set.
        activityCreated = true;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Every click passes through the double-click guard before the switch by view id.
        ClickUtil.preventDoubleClick(v);
        switch (v.getId()) {
            case R.id.mine_upload:
                showUploadMenu();
                break;
            case R.id.ll_invite_code:
                // Copies the shown invite code to the clipboard under the label "invite_code",
                // then confirms with a dialog.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
                        getContext().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("invite_code", inviteCodeText.getText());
                clipboard.setPrimaryClip(clip);
                OptionDialog dialog = new OptionDialog(getActivity(), "复制成功",
                        CommonUtils.getFormattedString(R.string.mine_invite_code_copy),
                        new String[]{CommonUtils.getFormattedString(R.string.mine_invite_code_ok)}, 7);
                dialog.setTextColor(R.color.text_70ca00);
                dialog.show();
                break;
            case R.id.ll_integral:
                AppRouter.openCommonListOnly(getActivity(), CommonListType.MINE_POINTS);
                break;
            case R.id.rl_item_myvideo:
                Intent myvideo = new Intent(getActivity(), CommonVideoListActivity.class);
                getActivity().startActivity(myvideo);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.rl_certify_msg:
            // Both the certified message row and the private-message item refresh badges before
            // opening the chat list.
            case R.id.rl_item_myprivatemsg:
                updateBadges();
                AppRouter.openPrivateChatList(getActivity());
                break;
            case R.id.ll_follow_certify:
                // The follow and fans lists are opened for userId from the last successful
                // user-info load.
                AppRouter.openCommonList(getActivity(), CommonListType.MY_FOLLW, userId);
                break;
            case R.id.ll_focus_certify:
                AppRouter.openCommonList(getActivity(), CommonListType.MY_FANS, userId);
                break;
            case R.id.ll_praise_certify:
                startActivity(new Intent(getActivity(), MinePraiseActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.ll_collect_certify:
                AppRouter.openCommonListOnly(getActivity(), CommonListType.MINE_COLLECT);
                break;
            case R.id.rl_certify_interaction:
            case R.id.rl_item_myinteraction:

                AppRouter.openCommonListOnly(getActivity(), CommonListType.MSG_COMMENT);
                break;
            case R.id.rl_certify_active:
                startActivity(new Intent(getActivity(), MineJoinActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.rl_certify_profit:
                AppRouter.openCommonListOnly(getActivity(), CommonListType.MINE_CASH);
                break;

            case R.id.tv_home_page:
                // The home-page link does nothing for a logged-out user.
                if (LiVideoApplication.getInstance().isLoggedIn()) {
                    UserInfo info = LiVideoApplication.getInstance().getUserInfo();
                    AppRouter.openPersonalHome(getActivity(), false, 2, info);
                }
                break;
            case R.id.rl_certify:
                // The certify dot is cleared in RedDotManager and the badges redrawn before the
                // application screen opens.
                RedDotManager.getInstance().clearCertifyDot();
                updateBadges();
                AppRouter.openCertifyApply(getActivity());
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1005 with result 200 repeats the video permission check after a 300 ms delay on
        // a new Handler; request 1006 with result 200 opens the idea publisher at once.
        if (requestCode == 1005 && resultCode == 200) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkVideoPermission();
                }
            }, 300);
        } else if (requestCode == 1006 && resultCode == 200) {
            AppRouter.openIdeaPublish(getActivity());
        }
    }

    /**
     * Reloads the current page with the clicked tab index as its empty type; nothing happens until
     * the pager exists, while the current item is outside the fragment list, or before
     * initFragments has run for the latest load.
     */
    private void onTabSelected(int position) {
        if (null != pager && pager.getCurrentItem() >= 0 && pager.getCurrentItem() < fragments.size()) {

            if (!pagesInitialized) {
                return;
            }
            Logger.debug("XXXX", " position " + position);
            ((CommonMineVideoFrag) fragments.get(pager.getCurrentItem())).setEmptyTypeIndex(position);
            fragments.get(pager.getCurrentItem()).loadData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The header gets every permission result first, whatever the request code.
        if (userPresenter != null) {
            userPresenter.handlePermissionResult(requestCode, permissions, grantResults);
        }
        // Only request code 3 is handled here: all permissions granted opens the recorder,
        // anything else shows the settings tip.
        switch (requestCode) {
            case 3: {
                Logger.debug("XXXX", " onRequestPermission" + requestCode);
                boolean permissionResult = grantResults.length > 0;
                // Every entry must be granted. An empty grantResults array, as when the request is
                // cancelled, counts as not granted.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        permissionResult = false;
                        break;
                    }
                }

                if (permissionResult) {
                    openVideoUpload();
                } else {
                    showCameraTip();
                }
            }
            default:
                break;
        }
    }


    private void setupPagerViews(View rootContent) {
        // All views are looked up in the freshly inflated pager layout, not in the fragment root,
        // because loadMyData replaces that layout on each load.
        dragLayout = (DragTopHelperLayout) rootContent.findViewById(R.id.drag_layout_mine);
        pageLayout = (RelativeLayout) rootContent.findViewById(R.id.rl_frag_mine_page);
        topLayout = (RelativeLayout) rootContent.findViewById(R.id.rl_frag_mine_top);
        tabStrip = (PagerSlidingTabStrip) rootContent.findViewById(R.id.mine_indicatior);
        uploadView = (TextView) rootContent.findViewById(R.id.mine_upload);

        uploadView.setOnClickListener(this);

        pager = (ViewPager) rootContent.findViewById(R.id.viewpager_mine);
        tabStrip.setTabClickListener(new TabSelectListener() {

            @Override
            public void onTabClick(int index) {
                if (index != -1) {
                    onTabSelected(index);
                }
            }
        });
        // Fragments must exist before the adapter is built, since the adapter is handed the same
        // list.
        initFragments();
        pagerAdapter = new MineViewPagerAdapter(getChildFragmentManager(), tabTitles, fragments);
        pager.setAdapter(pagerAdapter);

        tabStrip.setTabPadding(ScreenUtils.dp2px(20));
        tabStrip.setTabMargin(ScreenUtils.dp2px(20));
        tabStrip.setShouldExpand(false);
        tabStrip.setViewPager(pager);
        tabStrip.setSelectedBold(true);
        tabStrip.setSelectedTextColor("#FFFFFFFF");
        tabStrip.setUnselectedTextColor("#FF999999");
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        pager.addOnPageChangeListener(pageChangeListener);
        dragLayout.setSettleOnRelease(true);
        dragLayout.setIgnoreChildScroll(true);

        dragLayout.setTranslateWithHeader(false);
        // The drag range is the header height less 50 dp; for example a 600 px header on a 3×
        // screen gives 600 − 150 = 450 px. userPresenter is set by loadUserInfo before this can
        // run.
        int height = userPresenter.getHeaderHeight() - ScreenUtils.dp2px(50);

        dragLayout.setOffsets(0, height, true);

        dragLayout.setDragListener(dragListener);
    }

    /**
     * Clears the list and builds one CommonMineVideoFrag per tab title with empty-type index 0, 1
     * and 2, and marks the pages as ready for tab clicks.
     */
    private void initFragments() {
        pagesInitialized=true;
        Logger.debug("XXXX", " initFragPage__ ");
        fragments.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            CommonMineVideoFrag videoframg = new CommonMineVideoFrag();
            videoframg.setEmptyTypeIndex(i);
            fragments.add(videoframg);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }


        @Override
        public void onPageSelected(int idx) {
            //切换页面时暂停其他页面
            for (int i = 0; i < fragments.size(); i++) {
                if (i == idx) {
                    ((CommonMineVideoFrag) fragments.get(i)).setEmptyTypeIndex(idx);
                } else {
                    fragments.get(i).pauseCurrent();
                }

            }
        }
    };

    /**
     * Lets the drag layout find the scrolling list of the current page and locks that list while
     * the layout is half dragged.
     */
    private DragTopHelperLayout.DragListener dragListener = new DragTopHelperLayout.RecyclerDragListener() {

        @Override
        public RecyclerView getRecyclerView() {
            RecyclerView recyclerView = null;
            try {
                // With no fragments it returns null; a current page that is not a ScrollHost also
                // gives null, and any exception is printed and likewise gives null.
                if (fragments != null && fragments.size() > 0) {
                    PlayFrag f = fragments.get(pager.getCurrentItem());

                    if (!(f instanceof DragTopHelperLayout.ScrollHost)) {
                        return null;
                    }
                    Logger.debug("XXXX", "");
                    recyclerView = ((DragTopHelperLayout.ScrollHost) f).getRecyclerView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return recyclerView;
        }

        @Override
        public void onDrag(float percent) {

        }

        @Override
        public boolean canDrag() {
            try {
                // Always returns true; the check only sets the current page's scroll lock, on
                // while the layout's state is MIDDLE and off otherwise.
                if (fragments != null && fragments.size() > 0) {

                    PlayFrag f = fragments.get(pager.getCurrentItem());

                    if (f instanceof DragTopHelperLayout.ScrollHost) {
                        ((DragTopHelperLayout.ScrollHost) f).setScrollLocked(dragLayout.getState() == DragTopHelperLayout.State.MIDDLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
    };
}
