/*
 * Shows a user's profile page: a draggable header over a ViewPager of PlayFrag child pages, with
 * share, follow, message and report actions. initData reads the UserInfo argument and builds the
 * child list, the pager, the drag offsets, a UserInfoPresenter and the MineHeader. It dereferences
 * views cached by initView, so initView must run first. Profile loads come back through
 * onLoadSuccess into updateUserInfo, which refreshes the title, the header, the children and the
 * presenter. Lifecycle and auto play calls are forwarded to the child at pager.getCurrentItem().
 */
package com.mobile.videonews.li.sciencevideo.frag.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.li.libaseplayer.base.BasePlayRecyclerFragment;
import com.mobile.videonews.li.sdk.http.request.RequestHandle;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.act.detail.DetailActivity;
import com.mobile.videonews.li.sciencevideo.act.detail.PersonalHomeActivity;
import com.mobile.videonews.li.sciencevideo.act.mine.ReportInformAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayAutoFrag;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.listener.ActivityTouchListener;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.helper.UserIdProvider;
import com.mobile.videonews.li.sciencevideo.mine.MineHeader;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.usercontent.UserInfoPresenter;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.BottomMenuPopup;
import com.mobile.videonews.li.sciencevideo.widget.share.ItemMenu;
import com.mobile.videonews.li.sciencevideo.widget.share.ShareDialogCallbacks;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.FragmentPagerAdapter1;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class PersonalViewPageFrag extends BasePlayRecyclerFragment implements View.OnClickListener, ActivityTouchListener, UserIdProvider {

    /**
     * Implemented by child pages that want profile events: updateUserInfo pushes new data through
     * onUserInfo, and stopCurrent calls clearList, in both cases only on children that implement
     * this interface.
     */
    public interface PersonalPageListener {
        void onUserInfo(UserInfo info);
        void clearList();
    }

    private ViewPager pager;
    private View pageContainer;
    private ViewGroup maxTitleLayout;
    private TextView titleText;

    private View topButtons;
    private View mineLayout;
    private View minTitleLayout;
    private View userInfoLayout;

    private ImageView shareButton;
    private View bottomLayout;
    private View people;

    private DragTopHelperLayout dragLayout;
    private PersonalPagerAdapter pagerAdapter;
    /**
     * Child pages in pager order. The adapter, the drag listener and the lifecycle forwarding all
     * index this list by pager.getCurrentItem(), so it must be filled before the adapter is set.
     */
    private List<PlayFrag> frags;
    /**
     * Handed to each child in initFragments, so setAutoPlayListener has to be called before
     * initData; otherwise the children receive null.
     */
    private PlayAutoFrag.BusyChecker autoPlayListener;
    /**
     * Profile being shown. It is first read from the "userInfo" argument, then replaced by loaded
     * data in onLoadSuccess and updateUserInfo.
     */
    private UserInfo userInfo;
    private MineHeader chatHelper;
    private View backClickView;
    private View backButton;
    private ImageView homeShareButton;
    private ItemMenu shareHelper;


    public void onRetry() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_personal_viewpage;
    }


    /**
     * The page content lives in the child fragments, so this fragment's own list hooks return
     * null, false or 1 and load nothing themselves.
     */
    @Override
    public BaseRecyclerAdapter createAdapter() {
        return null;
    }

    public RequestHandle createRequest(int actionType, int dataType, boolean isDefault, boolean isFistPage, boolean isManual) {
        return null;
    }

    public boolean isItemSelectable(Object item) {
        return false;
    }

    public boolean hasMoreData() {
        return false;
    }

    @Override
    public List<BaseLogProtocol> getLogProtocols(int actionType, int dataType) {
        return null;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    /**
     * Builds a list holding a single PersonIdeaFrag, wired to this fragment as its user id source,
     * to the busy checker and to the shared player. It reads userInfo.getUserId(), so userInfo
     * must already be set from the arguments.
     */
    private void initFragments() {
        frags = new ArrayList<PlayFrag>();
        PersonIdeaFrag fragment = new PersonIdeaFrag();
        fragment.setDataSource(this);
        fragment.setBusyChecker(autoPlayListener);
        fragment.setPlayerCallback(player);
        Bundle arguments = new Bundle();
        arguments.putString("userId", userInfo.getUserId());
        fragment.setArguments(arguments);

        frags.add(fragment);
    }

    private PageChangeListener pageChangeListener = new PageChangeListener();
    /**
     * When a page is selected, every other page is paused and the selected page is told it is
     * visible.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // current starts at 0, so page 0 is made visible if position matches no index.
            // Example: with one child and position 0, nothing is paused and child 0 gets
            // onFragmentVisible.
            int current = 0;
            for (int i = 0; i < frags.size(); i++) {
                if (i == position) {
                    current = position;
                } else {
                    frags.get(i).pauseCurrent();
                }
            }
            frags.get(current).onFragmentVisible();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The host counts as busy only when it is a PlayActivity whose player is half screen or
     * playing; any other host is never busy.
     */
    private boolean isPlayActivityBusy() {
        if (getContext() instanceof PlayActivity) {
            return (((PlayActivity) getContext()).isPlayerHalfScreen() || ((PlayActivity) getContext()).isPlaying2());
        }
        return false;
    }

    /**
     * Makes only the current page visible, and only when the pager index is inside the list; a
     * PersonSummaryFrag in that slot is left untouched.
     */
    private void refreshCurrentFrag() {
        if (pager != null && pager.getCurrentItem() >= 0
                && pager.getCurrentItem() < frags.size()) {
            if (frags.get(pager.getCurrentItem()) instanceof PersonSummaryFrag) {
                return;
            }
            frags.get(pager.getCurrentItem()).onFragmentVisible();
        }
    }

    /**
     * Does nothing until a profile exists. chatHelper.isMyself() is read after setUserInfo, so the
     * bottom button bar is hidden for one's own profile and shown for anyone else's.
     */
    private void refreshUserInfo() {
        if (userInfo == null) {
            return;
        }
        titleText.setText(userInfo.getNickname());
        chatHelper.setUserInfo(userInfo);

        if (chatHelper.isMyself()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopCurrent() {
        // After the base stop, the player is closed and child auto play restarted only in a busy
        // PlayDetailActivity host. Then pending requests are cancelled, child lists are cleared
        // and the pager returns to the first page.
        super.stopCurrent();
        if (player != null && isPlayActivityBusy()) {
            if (getContext() instanceof PlayDetailActivity) {
                player.closePlayer();

                for (PlayFrag frag : frags) {
                    frag.startAutoPlay();
                }
            }
        }

        if (presenter != null) {
            presenter.cancelRequests();
        }
        if (frags != null) {
            for (PlayFrag frag : frags) {
                if (frag instanceof PersonalPageListener) {
                    ((PersonalPageListener) frag).clearList();
                }
            }
        }

        // getChildCount counts the page views attached to the pager, so the reset is skipped while
        // no page view exists yet.
        if (pager != null && pager.getChildCount() > 0){
            pager.setCurrentItem(0);
        }
    }


    @Override
    public void initData() {
        super.initData();

        // Without arguments userInfo stays null, and both initFragments and the presenter
        // constructor below then dereference it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable("userInfo");
        }
        // Paired with the unregister call in onDestroy, so the receiver is removed when the
        // fragment is destroyed.
        LiVideoApplication.getInstance().registerNetReceiver(netChangeReceiver);

        topButtons.setVisibility(View.VISIBLE);
        ViewUtils.setElevation(topButtons, 10.0F);
        ViewUtils.setElevation(minTitleLayout, 10.0F);

        initFragments();
        pagerAdapter = new PersonalPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        pager.addOnPageChangeListener(pageChangeListener);


        dragLayout.setTranslateWithHeader(true);
        dragLayout.setInnerScrollEnabled(true);
        dragLayout.setSettleOnRelease(true);
        // Header offsets start at 60dp and 350dp; updateCollectionBtn may later raise the second
        // value to 400dp.
        dragLayout.setOffsets(ScreenUtils.dp2px(60), ScreenUtils.dp2px(350), true);
        dragLayout.setDragListener(dragListener);

        // The margin comes from dragLayout.getTopOffset(), so this line must follow setOffsets.
        ViewUtils.setMargins(pageContainer, 0, 0, dragLayout.getTopOffset(), 0);

        // The presenter uses this fragment as its view and the refresh layout as its container.
        // Follow results update both the stored userInfo and the header's follow state.
        presenter = new UserInfoPresenter(getContext(), userInfo.getUserId(), this) {

            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) PersonalViewPageFrag.this.findView(R.id.layout_li_refresh);
            }

            @Override
            protected void onFollowChanged(int result, int followStatus) {
                super.onFollowChanged(result, followStatus);
                PersonalViewPageFrag.this.userInfo.setFollowStatus(followStatus);
                if (PersonalViewPageFrag.this.chatHelper != null) {
                    PersonalViewPageFrag.this.chatHelper.setFollowState(followStatus);
                }
            }
        };


        chatHelper = new MineHeader();
        // The header is bound to the large title layout and uses the presenter as its
        // BaseListView, so it is created after the presenter; refreshUserInfo just below relies on
        // it.
        chatHelper.bindView(this, maxTitleLayout, (BaseListView) presenter);

        people.setOnClickListener(this);
        refreshUserInfo();

        // Only a PersonalHomeActivity host loads right away; other hosts load when
        // onFragmentVisible runs after the view exists.
        if (getContext() instanceof PersonalHomeActivity) {
            presenter.loadData(true);
        }

        backClickView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        homeShareButton.setOnClickListener(this);

        // While the share popup is showing, the player is marked covered; on dismiss the mark is
        // cleared.
        shareHelper = new ItemMenu(new PopupCallback() {
            @Override
            public void onPopupShow() {
                if (player != null) {
                    player.setCovered(true);
                }
            }

            @Override
            public void onPopupDismiss() {
                if (player != null) {
                    player.setCovered(false);
                }
            }
        });
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // The viewCreated guard keeps presenter and pager use until initData has built them.
        if (viewCreated) {
            presenter.loadData(true);
            if (frags != null && pager.getCurrentItem() >= 0
                    && pager.getCurrentItem() < frags.size()) {
                frags.get(pager.getCurrentItem()).onFragmentVisible();
            }
        }
    }

    @Override
    public void pauseCurrent() {
        // Reloads the profile and pauses the current child. There is no viewCreated guard here, so
        // presenter must already exist when this is called.
        super.pauseCurrent();
        presenter.loadData(true);
        if (frags != null && pager.getCurrentItem() >= 0
                && pager.getCurrentItem() < frags.size()) {
            frags.get(pager.getCurrentItem()).pauseCurrent();
        }
    }


    @Override
    public void initView() {
        // Caches the views that initData configures; the root view itself is the
        // DragTopHelperLayout.
        super.initView();

        dragLayout = (DragTopHelperLayout) rootView;
        pager = (ViewPager) findView(R.id.vp_personal);
        pageContainer = findView(R.id.rl_frag_person_page);

        titleText = (TextView) findView(R.id.tv_title);
        userInfoLayout = findView(R.id.rl_userinfo);
        topButtons = findView(R.id.layout_top_btn);
        mineLayout = findView(R.id.layout_mine);


        bottomLayout = findView(R.id.layout_btn_bottom);
        backClickView = findView(R.id.v_back_click);
        backButton = findView(R.id.iv_back);
        shareButton = (ImageView) findView(R.id.btn_share);
        homeShareButton = (ImageView) findView(R.id.iv_share_home);
        minTitleLayout = findView(R.id.layout_top_title_min);
        maxTitleLayout = (ViewGroup) findView(R.id.layout_top_title_max);
        people = findView(R.id.tv_manage);
    }

    @Override
    public void startAutoPlay() {
        // The call is forwarded only when the current child is a PlayAutoFrag.
        super.startAutoPlay();
        BasePlayRecyclerFragment currFrag = (PlayFrag) frags.get(pager.getCurrentItem());
        if (currFrag instanceof PlayAutoFrag) {
            currFrag.startAutoPlay();
        }
    }

    public void stopAutoPlay() {
        PlayFrag currFrag = frags.get(pager.getCurrentItem());
        if (currFrag instanceof PlayAutoFrag) {
            ((PlayAutoFrag) currFrag).playVisibleVideo();
        }
    }

    public boolean isAutoPlaying() {
        // Returns false when the pager, the pages or the child list are absent; otherwise the
        // current PlayAutoFrag answers.
        if (pager != null && pagerAdapter.getCount() > 0 && frags != null) {
            PlayFrag currFrag = frags.get(pager.getCurrentItem());
            if (currFrag instanceof PlayAutoFrag) {
                return ((PlayAutoFrag) currFrag).isAutoPlaying();
            }
        }
        return false;
    }

    public void reloadData() {
        // Used by the network receiver; does nothing while presenter is null.
        if (presenter!=null) {
            presenter.loadData(true);
        }
    }

    @Override
    public void onClick(View v) {

        // Rapid repeated taps are dropped before any branch runs.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.v_back_click || v.getId() == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (v.getId() == R.id.iv_share_home) {
            // The share menu is anchored on shareButton. A success toast goes through the
            // presenter only when it is a BaseListView.
            shareHelper.show(getActivity(), shareButton, userInfo.getShareInfo(), 4, new ShareDialogCallbacks.ShareListener() {


                @Override
                public void onSuccess() {
                    if (presenter instanceof BaseListView) {
                        ((BaseListView) presenter).showToast(R.string.share_success);
                    }
                }

                @Override
                public void onAction(int action) {
                }
            });
        } else if (v.getId() == R.id.btn_share) {
            // The labels line up with the positions handled below. One's own profile gets only the
            // share entry at position 0; anyone else gets share, a follow entry whose label
            // depends on getFollowStatus() being 1, messaging and report at positions 0 to 3.
            String[] itemMenu;
            if (chatHelper.isMyself()) {
                itemMenu = new String[]{"分享"};
            } else {
                itemMenu = new String[]{"分享", 1 == userInfo.getFollowStatus() ? "取消关注" : "关注", "私信", "举报"};
            }
            BottomMenuPopup popup = new BottomMenuPopup(getActivity(), itemMenu);
            popup.showPopup(shareButton, Gravity.BOTTOM, 0, 0);
            popup.setCallback(new BottomMenuPopup.OnItemClickListener() {

                @Override
                public boolean onItemClick(BottomMenuPopup popup, View view, int position) {
                    // Position 0 reuses the home share button's click handling. Position 1 closes
                    // the popup before asking the presenter to confirm the follow change with the
                    // current status.
                    if (position == 0) {
                        homeShareButton.performClick();
                    } else if (position == 1) {
                        popup.dismiss();
                        ((UserInfoPresenter) presenter).confirmFollow(view, -1, userInfo.getUserId(), userInfo.getFollowStatus(), true);
                    } else if (position == 2) {
                        chatHelper.openUrl(userInfo.getUserId(), userInfo.getNickname());
                    } else if (position == 3) {
                        AppRouter.startReport(getContext(), ReportInformAty.TYPE_USER, userInfo.getUserId());
                    }
                    return false;
                }
            });
        }
        else if (v.getId() == R.id.tv_manage) {
            AppRouter.openCollectionList(getContext());
        }
    }

    /**
     * Reads the current child page on every call, so it follows the pager selection.
     */
    private DragTopHelperLayout.DragListener dragListener = new DragTopHelperLayout.RecyclerDragListener() {
        @Override
        public RecyclerView getRecyclerView() {
            // Gives the drag layout the current child's RecyclerView when the child is a
            // ScrollHost; otherwise returns null.
            PlayFrag fragment = frags.get(pager.getCurrentItem());
            if (fragment instanceof DragTopHelperLayout.ScrollHost) {
                return ((DragTopHelperLayout.ScrollHost) fragment).getRecyclerView();
            }
            return null;
        }

        @Override
        public boolean canDrag() {
            // Child scrolling is locked while the header is in the MIDDLE state; dragging itself
            // is always allowed.
            PlayFrag fragment = frags.get(pager.getCurrentItem());
            if (fragment instanceof DragTopHelperLayout.ScrollHost) {
                ((DragTopHelperLayout.ScrollHost) fragment).setScrollLocked(dragLayout.getState() == DragTopHelperLayout.State.MIDDLE);
            }
            return true;
        }

        @Override
        public void onDrag(float offset) {
            // 根据拖拽的程度,计算透明度变化
            float alpha = (1 - offset - 0.5f) * 2;
            // Small title alpha is (0.5 - offset) * 2. At offset 0 it is 1, at 0.25 it is 0.5, at
            // 0.5 it is 0. The title is hidden only when alpha exceeds 1, that is when offset is
            // below 0.
            if (alpha <= 1) {
                minTitleLayout.setVisibility(View.VISIBLE);
                minTitleLayout.setAlpha(alpha);
            } else {
                minTitleLayout.setVisibility(View.GONE);
            }

            // Large title alpha is (offset - 0.2) * 2. At offset 0.2 it is 0 and at 0.7 it is 1;
            // below 0.2 it turns negative and the layout is hidden.
            alpha = (offset - 0.2f) * 2;
            if (alpha >= 0) {
                maxTitleLayout.setVisibility(View.VISIBLE);
                maxTitleLayout.setAlpha(alpha);
            } else {
                maxTitleLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reads frags directly, so the page count and items always follow the current list.
     */
    private class PersonalPagerAdapter extends FragmentPagerAdapter1 {

        public PersonalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return frags == null ? 0 : frags.size();
        }


        @Override
        public Fragment getItem(int position) {
            return frags.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }


        @Override
        public long getItemId(int position) {
            // The id is the hash of the child's class simple name, so it does not change when the
            // same page class is recreated.
            PlayFrag frag = frags.get(position);
            return frag.getClass().getSimpleName().hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // A known child keeps its list index; any other object reports POSITION_NONE, so the
            // pager drops it on the next data change.
            if (frags.contains(object)) {
                return frags.indexOf(object);
            }

            return POSITION_NONE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiVideoApplication.getInstance().unregisterNetReceiver(netChangeReceiver);
    }

    /**
     * Reloads the profile on NET_CHANGE broadcasts when LiVideoApplication.netType is not 0. Any
     * exception is printed and swallowed.
     */
    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if ("NET_CHANGE".equals(intent.getAction())) {

                    if (LiVideoApplication.netType != 0) {
                        reloadData();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // On resume, any follow action the presenter kept pending is retried, but only when the
        // presenter is a BaseListView.
        if (presenter instanceof BaseListView) {
            ((BaseListView) presenter).retryPendingFollow();
        }
    }

    /**
     * Listens on the RxBus tag. For one's own profile with getIsAuth() equal to 1 and a TRUE
     * payload, the second header offset grows from 350dp to 400dp; any other payload leaves the
     * offsets unchanged.
     */
    @Subscribe(tags = {@Tag("COLLECTION_HAS_VIDEO")})
    public void updateCollectionBtn(Object hasVideo) {

        if (1 == userInfo.getIsAuth() && chatHelper.isMyself()) {
            if (Boolean.TRUE.equals(hasVideo)) {
                dragLayout.setOffsets(ScreenUtils.dp2px(60), ScreenUtils.dp2px(400), true);
            }
        }
    }

    @Override
    public void onLoadFailed(String type, String action, boolean hasMore) {
        super.onLoadFailed(type, action, hasMore);
    }

    public void updateUserInfo(UserInfo info) {
        // The header animates to MIDDLE even when info is null.
        if (dragLayout != null) {
            dragLayout.animateToState(DragTopHelperLayout.State.MIDDLE);
        }

        if (info == null) {
            return;
        }
        // Nothing is replaced until a profile has already been set.
        if (userInfo == null) {
            return;
        }
        // Replaces the profile, refreshes the header, notifies the listener children and hands the
        // data to the presenter, then resets its load state.
        if (presenter instanceof UserInfoPresenter) {
            userInfo = info;
            refreshUserInfo();
            for (PlayFrag frag : frags) {
                if (frag instanceof PersonalPageListener) {
                    ((PersonalPageListener) frag).onUserInfo(info);
                }
            }
            ((UserInfoPresenter) presenter).setUserInfo(info);
            ((UserInfoPresenter) presenter).resetLoadState();
        }
    }

    public void playFragAt(int index) {
        // The bound check uses the unshifted index. With exactly four children the index moves up
        // one; for example, index 2 starts auto play on frags.get(3).
        if (index >= 0 && index < frags.size()) {
            if (frags.size() == 4) {
                index = index + 1;
            }
            PlayFrag frag = frags.get(index);
            frag.startAutoPlay();
        }
    }

    public void setAutoPlayListener(PlayAutoFrag.BusyChecker listener) {
        autoPlayListener = listener;
    }

    @Override
    public void onLoadSuccess(List<Object> data, boolean hasMore, boolean isResetAll, boolean isEnd) {
        super.onLoadSuccess(data, hasMore, isResetAll, isEnd);
        // data must hold the profile as its first element. The assignment sets userInfo before
        // updateUserInfo runs, so that method's null-userInfo guard passes.
        updateUserInfo(userInfo = (UserInfo)data.get(0));
    }


    @Override
    public String getUserId() {
        // Children created with this as their data source read the user id here; it is null until
        // a profile is known.
        if (userInfo != null) {
            return userInfo.getUserId();
        }
        return null;
    }

    public void onActivityTouch(Activity activity, MotionEvent ev) {
        // Touch events are forwarded together with the pager only in DetailActivity or
        // PersonalHomeActivity hosts.
        if (activity instanceof DetailActivity || activity instanceof PersonalHomeActivity) {
            com.jude.swipbackhelper.f_2.b(activity, ev, pager);
        }
    }
}
