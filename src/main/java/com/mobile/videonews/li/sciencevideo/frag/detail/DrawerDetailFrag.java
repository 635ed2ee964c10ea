/*
 * Hosts a detail screen as a horizontal pager whose first page is a video detail fragment and
 * whose optional second page is the author's personal fragment, added only when the content
 * carries a user id. Arguments read in onCreate and initData choose swipe-back wrapping, the enter
 * and exit animation and the bundle handed to the video page. The shared player view and callback
 * must be set through the setters before initData, because that is when they are passed to the
 * child pages. The page-change listener pauses hidden pages and switches player controls, progress
 * clicks and auto-hide to match the visible page. Touches forwarded by the host through
 * handleSwipeTouch decide between swipe-back and pager scrolling.
 */
package com.mobile.videonews.li.sciencevideo.frag.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.d_2;
import com.jude.swipbackhelper.e_2;
import com.jude.swipbackhelper.f_2;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BasePlayRecyclerFragment;
import com.li.libaseplayer.base.PlayerCallback;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.act.detail.DetailActivity;
import com.mobile.videonews.li.sciencevideo.frag.person.PersonalViewPageFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.player.VodMediaPlayView;
import com.mobile.videonews.li.sciencevideo.widget.ScrollEnableViewPager;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;

public class DrawerDetailFrag extends BaseViewPagerFragment {

    private DetailPagerAdapter pagerAdapter;
    private ScrollEnableViewPager pager;
    private PersonalViewPageFrag personalFrag;
    /**
     * Backing list for the adapter; initData adds the video page first, so index 0 holds it, and
     * addPersonalFragment adds nothing once the list has more than one entry.
     */
    private ArrayList<BasePlayRecyclerFragment> fragments;
    /**
     * Stays -1 until addVideoFragment sets it, and isCurrentAtTop treats -1 as having no page.
     */
    private int currentPage = -1;
    private ListContInfo contInfo;
    /**
     * Set in onCreateView only when swipe-back is enabled; initData prefers it over the
     * activity-level helper, so onCreateView must run before initData.
     */
    private d_2 pendingSwipeBackLayer;
    private d_2 swipeBackHelper;
    private boolean swipeBackEnabled; // 是否启用滑动返回
    private boolean videoContinue; // 是否续播上一个视频
    private BaseLiMediaPlayerView mediaPlayer;
    private PlayerCallback playerCallback;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; while it is true,
     * handleSwipeTouch reports each event of the gesture as consumed.
     */
    private boolean intercepting = false;

    @Override
    public void initView() {
        pager = (ScrollEnableViewPager) findView(R.id.pager_detail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_drawer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) return;
        // Both flags default to false, and with no arguments at all they keep false, which turns
        // off the custom animator and the swipe-back wrapping.
        swipeBackEnabled = bundle.getBoolean("fragmentSwipeBack", false);
        videoContinue = bundle.getBoolean("VideoContinue", false);
    }

    /**
     * 滑动返回动画
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Entering moves X from the screen width to 0 over 300 ms, so on a 1080 px wide screen it
        // runs from 1080 to 0; exiting animates from the current X to the screen width over 200
        // ms. Returning null leaves the default transition handling.
        if (swipeBackEnabled) {
            if (enter) {
                ObjectAnimator top2CenterHor = new ObjectAnimator();
                top2CenterHor.setDuration(300);
                top2CenterHor.setPropertyName("X");
                top2CenterHor.setFloatValues(ScreenUtils.getScreenWidth(), 0);
                return top2CenterHor;
            } else {
                ObjectAnimator bottom2CenterHor = new ObjectAnimator();
                bottom2CenterHor.setDuration(200);
                bottom2CenterHor.setPropertyName("X");
                bottom2CenterHor.setFloatValues(ScreenUtils.getScreenWidth());
                return bottom2CenterHor;
            }
        }
        return null;
    }

    /**
     * 设置监听后，包装布局以支持滑动返回
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is registered before the base layout is inflated and wrapped; without
        // swipe-back the plain layout is returned.
        if (swipeBackEnabled) {
            pendingSwipeBackLayer = c_2.a(this, swipeBackListener);
            return c_2.a(super.onCreateView(inflater, container, savedInstanceState));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 设置相对位置
     */
    public void setSwipeBackOffset(int offsetY, int offsetHeight) {
        // Does nothing until initData has chosen a helper.
        if (swipeBackHelper != null) {
            swipeBackHelper.c(offsetY, offsetHeight);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Runs after initView, so the pager exists; the video page is always added here, the
        // personal page only when the user id is non-empty.
        contInfo = (ListContInfo) getArguments().getSerializable("ListContInfo");
        pagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);
        // The fragment-level helper from onCreateView wins; otherwise a helper is obtained for the
        // host activity.
        if (pendingSwipeBackLayer != null) {
            swipeBackHelper = pendingSwipeBackLayer;
        } else {
            swipeBackHelper = c_2.c(getActivity());
        }

        addVideoFragment();
        if (contInfo != null && contInfo.getUserInfo() != null && !TextUtils.isEmpty(contInfo.getUserInfo().getUserId())) {
            addPersonalFragment(contInfo.getUserInfo());
        }
    }

    private void addVideoFragment() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        Bundle bundle = new Bundle();
        Bundle arg = getArguments();
        bundle.putSerializable("ListContInfo", contInfo);
        // Copies the caller's arguments to the child; contPosition defaults to -1 when absent, and
        // videoContinue is the value read in onCreate.
        bundle.putInt("contPosition", arg.getInt("contPosition", -1));
        bundle.putString("pageType", arg.getString("pageType"));
        bundle.putBoolean("hasMore", arg.getBoolean("hasMore"));
        bundle.putBoolean("startModeCold", arg.getBoolean("startModeCold"));
        bundle.putBoolean("VideoContinue", videoContinue);
        bundle.putBoolean("isOpenComment", arg.getBoolean("isOpenComment"));

        VerDetailFrag detailFrag;
        String tagId = arg.getString("tagId");
        // A non-empty tagId selects the VerDetailSelfDataFrag subclass and is passed along;
        // otherwise a plain VerDetailFrag is made.
        if (!TextUtils.isEmpty(tagId)) {
            bundle.putString("tagId", tagId);
            detailFrag = new VerDetailSelfDataFrag();
        } else {
            detailFrag = new VerDetailFrag();
        }
        detailFrag.setArguments(bundle);
        // Player view and callback are handed over only here, so values set through the setters
        // after initData do not reach this child.
        detailFrag.setPlayerCallback(playerCallback);
        detailFrag.setMediaPlayerView(mediaPlayer);

        if (getContext() instanceof PlayActivity) {
            ((PlayActivity) getContext()).setCommentVisibilityListener(playStateListener);
        }
        fragments.add(detailFrag);
        pagerAdapter.notifyDataSetChanged();
        // The video page is the first item, so it becomes the current page.
        currentPage = 0;
    }

    /**
     * Opening comments locks paging and makes the detail progress hidden and unclickable; closing
     * them re-enables paging and progress clicks, while the progress stays hidden.
     */
    PlayActivity.CommentVisibilityListener playStateListener = new PlayActivity.CommentVisibilityListener() {
        @Override
        public void onCommentVisibilityChanged(boolean isVisible) {
            if (getContext() instanceof PlayDetailActivity) {
                ((PlayDetailActivity) getContext()).setProgressVisible(false);
                ((PlayDetailActivity) getContext()).setProgressClickable(!isVisible);
            }
            setPagerScrollEnabled(!isVisible);
        }
    };

    private void addPersonalFragment(UserInfo userInfo) {
        if (TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        // With the video and personal pages already present, a later call is ignored.
        if (fragments.size() > 1) {
            return;
        }
        if (personalFrag == null) {
            personalFrag = new PersonalViewPageFrag();
        }
        // The personal fragment instance is reused, so its arguments are replaced with the new
        // user each time.
        personalFrag.setPlayerCallback(playerCallback);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userInfo);
        personalFrag.setArguments(bundle);

        fragments.add(personalFrag);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleBackPressed() {

        // On the personal page, back returns to the video page instead of leaving; next the video
        // page may consume back itself, and only then does the base class handle it.
        if (isOnSecondPage()) {
            pager.setCurrentItem(0);
            return true;
        }

        if (fragments != null && fragments.get(0).handleBackPressed()) {
            return true;
        }

        return super.handleBackPressed();
    }

    public boolean isCurrentAtTop() {
        // Looks at the visible page: for the video page it returns hasCurrentPosition, for the
        // personal page isAutoPlaying, and false in every other case.
        if (pager == null || pagerAdapter.getCount() <= 0 || currentPage == -1 || fragments == null) {
            return false;
        }
        BasePlayRecyclerFragment fragment = fragments.get(currentPage);
        if (fragment instanceof VerDetailFrag) {
            return ((VerDetailFrag) fragment).hasCurrentPosition();
        } else if (fragment instanceof PersonalViewPageFrag) {
            return ((PersonalViewPageFrag) fragment).isAutoPlaying();
        }
        return false;
    }

    public void resetSwipeBack() {
        if (swipeBackHelper != null) {
            swipeBackHelper.a();
        }
    }

    public void refreshAllPlayState() {
        if (fragments != null && fragments.size() > 0) {
            // Notifies every page, not only the visible one.
            for (BasePlayRecyclerFragment fragment : fragments) {
                fragment.onFragmentVisible();
            }
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void pauseCurrent() {

    }

    public ViewPager getPager() {
        return pager;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (getContext() instanceof PlayDetailActivity) {
                ((PlayDetailActivity) getContext()).setProgressVisible(false);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Pages other than the selected one are paused before the selected page is told it is
            // visible.
            currentPage = position;
            for (int i = 0; i < fragments.size(); i++) {
                BasePlayRecyclerFragment detailFrag = fragments.get(i);
                if (i != currentPage) {
                    detailFrag.pauseCurrent();
                }
            }
            BasePlayRecyclerFragment fragment = fragments.get(currentPage);
            fragment.onFragmentVisible();
            // On the video page the player controls and progress clicks are enabled; on any other
            // page the first controls flag is false and progress clicks are off.
            if (fragment instanceof VerDetailFrag) {
                if (mediaPlayer instanceof VodMediaPlayView) {
                    ((VodMediaPlayView) mediaPlayer).setControlsEnabled(true, true);
                }
                if (getContext() instanceof PlayDetailActivity) {
                    ((PlayDetailActivity) getContext()).setProgressClickable(true);
                }
            } else {
                if (mediaPlayer instanceof VodMediaPlayView) {
                    ((VodMediaPlayView) mediaPlayer).setControlsEnabled(false, true);
                }
                if (getContext() instanceof PlayDetailActivity) {
                    ((PlayDetailActivity) getContext()).setProgressClickable(false);
                }
            }

            // The personal page stops controls from auto-hiding and switches the status bar text
            // mode; the video page restores auto-hide and hides the progress.
            if (fragments.get(position) instanceof PersonalViewPageFrag) {
                if (getContext() instanceof DetailActivity) {
                    ((DetailActivity) getContext()).setAutoHideControls(false);
                }
                ScreenUtils.setStatusBarTextMode(getContext(), true, false);
            } else {
                if (getContext() instanceof DetailActivity) {
                    ((DetailActivity) getContext()).setAutoHideControls(true);
                    ((DetailActivity) getContext()).setProgressVisible(false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * b and c set and clear the dragging flag; the other two callbacks are empty.
     */
    private e_2 swipeBackListener = new e_2() {
        // 是否正在拖动
        private boolean dragging = false;

        @Override
        public void a(float fractionSwipe, int state, boolean isScrollToRight) {

        }

        @Override
        public void a() {

        }

        @Override
        public void b() {
            dragging = true;
        }

        @Override
        public void c() {
            dragging = false;
        }
    };

    /**
     * Reads the outer fragments list live, and each change to that list is followed by
     * notifyDataSetChanged.
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter {

        DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if (fragments == null) {
                return 0;
            }
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * @return 当前是否位于第二页
     */
    public boolean isOnSecondPage() {
        // Reads the pager's own current item, unlike isOnFirstPage, which relies on currentPage as
        // last set by addVideoFragment or the page listener.
        return pager != null && pager.getCurrentItem() == 1;
    }

    public boolean isOnFirstPage() {
        return currentPage == 0;
    }

    public void showSecondPage() {
        // Does nothing when there is no personal page.
        if (pager == null || fragments.size() <= 1) return;
        pager.setCurrentItem(1);
    }

    public void resetFirstFragment() {
        if (fragments != null && fragments.size() > 0) {
            // Casts index 0 to VerDetailFrag, relying on the video page being added first.
            VerDetailFrag verDetailFrag = (VerDetailFrag) fragments.get(0);
            verDetailFrag.updatePlayerParent();
        }
    }

    public void updateUserInfo(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        // An existing personal page is updated in place; otherwise one is added, subject to the
        // checks in addPersonalFragment.
        if (personalFrag != null) {
            personalFrag.updateUserInfo(userInfo);
        } else {
            addPersonalFragment(userInfo);
        }
    }

    public void setPagerScrollEnabled(boolean enable) {
        if (pager != null) {
            pager.setScrollEnabled(enable);
        }
    }

    public void selectPersonalItem(int index) {
        if (fragments != null && fragments.size() > 0 && index >= 0) {
            // Index 0 refreshes the video page; any positive index goes to playFragAt on the last
            // page, when that page is a personal page.
            if (index == 0) {
                fragments.get(index).onFragmentVisible();
            } else {
                if (fragments.get(fragments.size() - 1) instanceof PersonalViewPageFrag) {
                    ((PersonalViewPageFrag) fragments.get(fragments.size() - 1)).playFragAt(index);
                }
            }
        }
    }

    public boolean isVerDetailAtTop() {
        if (fragments != null && fragments.size() > 0) {
            VerDetailFrag verDetailFrag = ((VerDetailFrag) fragments.get(0));

            // The result of dismissSwipeHelp on the video page decides whether handleSwipeTouch
            // claims the gesture.
            return verDetailFrag.dismissSwipeHelp();

        }
        return false;
    }

    public void setMediaPlayer(BaseLiMediaPlayerView mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    public boolean handleSwipeTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down above the status bar height is claimed; with a 72 px status bar, a down
                // at y=40 sets intercepting.
                if (event.getY() < ScreenUtils.getStatusBarHeight()) {
                    // 顶部区域内，不触发SwipeBack
                    intercepting = true;
                }
                // When the helper's check on this Y returns false, pager scrolling is turned off
                // for the rest of the gesture.
                boolean perSwipe = swipeBackHelper != null && !swipeBackHelper.c().a(event.getY());
                if (perSwipe) {
                    setPagerScrollEnabled(false);
                }
                // A true result from isVerDetailAtTop also claims the gesture.
                boolean swipeAble = isVerDetailAtTop();
                if (!intercepting && swipeAble) {
                    intercepting = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture clears the claim, restores paging unless the play activity is
                // locked, and calls the helper's d(false).
                intercepting = false;
                if (!isPagerScrollable() && !isPlayActivityLocked()) {
                    setPagerScrollEnabled(true);
                }
                if (swipeBackHelper != null) {
                    swipeBackHelper.d(false);
                }
                break;
        }
        // A claimed gesture is reported as consumed and goes no further.
        if (intercepting) return true;

        // Otherwise, when the helper's d() is true and the activity is not locked, the event goes
        // to f_2.b with the activity and pager; either way the method returns false.
        if (swipeBackHelper != null && swipeBackHelper.d() && getPager() != null && !isPlayActivityLocked()) {
            f_2.b(getActivity(), event, getPager());
        }
        return false;
    }

    public boolean isPagerScrollable() {
        return pager != null && pager.isScrollEnabled();
    }

    public boolean isPlayActivityLocked() {
        return getContext() instanceof PlayActivity && ((PlayActivity) getContext()).isLocked();
    }
}
