/*
 * Shows one activity's detail screen: a draggable header with a background image, title, date
 * range and join count sits above a ViewPager of child fragments. An ActivityDetailLoader
 * presenter is created in initPageViews from the "activityInfo" argument. On success onLoadSuccess
 * takes the first item, builds the pages and refills the header through openActivityInfo. While
 * the layout is dragged, the drag listener fades between the compact title bar and the large
 * header, and it locks the current page's scrolling in the middle state. Tapping join checks
 * login, then camera permission, then starts recording; a denied permission shows a settings
 * prompt.
 */
package com.mobile.videonews.li.sciencevideo.frag.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.jude.swipbackhelper.f_2;
import com.mobile.videonews.li.sdk.http.request.RequestHandle;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.detail.ActivityDetailAty;
import com.mobile.videonews.li.sciencevideo.busservice.detail.ActivityDetailLoader;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ModuleActivityInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.DateUtil;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.share.ItemMenu;
import com.mobile.videonews.li.sciencevideo.widget.share.ShareDialogCallbacks;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.FragmentPagerAdapter1;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.PagerSlidingTabStrip;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.TabSelectListener;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityViewPageFrag extends PlayFrag implements View.OnClickListener {
    /**
     * Default titles for the two-page layout. buildPages swaps in a one-title array for video-only
     * activities, and getPageTitle indexes this array by page position, so its length has to match
     * frags.
     */
    private String[] tabTitles = new String[]{"玩法简介", "视频"};
    /**
     * Stays null until buildPages runs after the first successful load. getCount and the drag
     * listener check for null; the other readers expect the pages to exist.
     */
    private List<PlayFrag> frags;
    private ViewPager mViewPager;
    private DragTopHelperLayout mDragLayout;
    // tab
    private PagerSlidingTabStrip mTabStrip;

    // 顶部的titel
    private View pageView;
    private View topView;
    private View minTitleLayout;
    private TextView mTitleText;
    private View backView;
    private ImageView shareButton;

    //顶部信息头
    private SimpleDraweeView bgImage;
    private View bgCover;
    private ViewGroup maxTitleLayout;
    private TextView maxTitleText;
    private TextView timeText;
    private TextView joinNumText;
    private TextView summaryText;
    private View joinView;

    private OptionPopupWindow sharePopup;
    private ItemMenu shareHelper;
    private TabPagerAdapter pagerAdapter;

    /**
     * Starts as the argument passed in and is replaced by the loaded item in onLoadSuccess.
     * initPageViews reads its id to create the presenter, so the argument has to be present.
     */
    private ModuleActivityInfo activityInfo;

    /**
     * On each selection every page except the chosen one is paused, and then the chosen page is
     * told it is visible. With two pages, selecting position 1 pauses index 0 and then calls
     * onFragmentVisible on index 1.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            int selected = 0;
            for (int i = 0; i < frags.size(); i++) {
                if (i == position) {
                    selected = position;
                    continue;
                }
                frags.get(i).pauseCurrent();
            }
            frags.get(selected).onFragmentVisible();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * This fragment supplies no adapter, request or log protocol of its own. Its content is loaded
     * through presenter.
     */
    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return null;
    }

    public RequestHandle createRequest(int requestPageStart, int requestPageEnd, boolean allreadyLoaded, boolean needToReleaseCondition, boolean flagFromCacheNet) {
        return null;
    }

    @Override
    public List<BaseLogProtocol> getLogProtocols(int requestPageStart, int requestPageEnd) {
        return null;
    }

    public boolean canHandle(Object object) {
        return false;
    }

    public boolean hasMore() {
        return false;
    }


    @Override
    public void initView() {
        super.initView();
        // The layout's root view is cast straight to the drag layout, so frag_activity_viewpage
        // must have a DragTopHelperLayout at its root.
        mDragLayout = (DragTopHelperLayout) rootView;
        mViewPager = (ViewPager) findView(R.id.vp_personal);
        mTabStrip = (PagerSlidingTabStrip) findView(R.id.indicator);
        mTabStrip.setTextColorSelectedResource(R.color.li_assist_text_color);
        pageView = findView(R.id.rl_frag_person_page);
        topView = findView(R.id.rl_frag_person_top);
        minTitleLayout = findView(R.id.layout_top_title_min);
        mTitleText = (TextView) findView(R.id.tv_title);
        backView = findView(R.id.v_back_click);
        shareButton = (ImageView) findView(R.id.btn_share);

        maxTitleLayout = (ViewGroup) findView(R.id.layout_top_title_max);
        bgImage = (SimpleDraweeView) findView(R.id.sd_bg);
        bgCover = findView(R.id.iv_mine_background);
        maxTitleText = (TextView) findView(R.id.tv_title_max);
        timeText = (TextView) findView(R.id.tv_time);
        joinNumText = (TextView) findView(R.id.tv_join_num);
        summaryText = (TextView) findView(R.id.tv_summary);
        joinView = findView(R.id.v_join);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled here; results for other codes go only to the superclass.
        if (requestCode == 3) {
            // An empty grantResults array counts as not granted and shows the settings prompt.
            // A single denied entry shows the settings prompt as well.
            boolean hasPermission = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                startRecording();
            } else {
                showSettingsPopup();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("XXXX", " resultCode" + resultCode);

        // For request 1005 with result 200, the permission check runs again 300 ms later on a
        // Handler created on the calling thread, not at once.
        if (requestCode == 1005) {
            if (resultCode == 200) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPermissionAndRecord();
                    }
                }, 300);
            }

        }
    }

    @Override
    public void initSpacing() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_activity_viewpage;
    }

    @Override
    public void pauseCurrent() {
        super.pauseCurrent();
        // presenter is null until initPageViews assigns it, so pausing earlier only runs the
        // superclass step.
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }

    @Override
    public void initPageViews() {
        super.initPageViews();

        Bundle bundle = getArguments();
        if (bundle != null) {
            activityInfo = (ModuleActivityInfo) bundle.getSerializable("activityInfo");
        }
        ScreenUtils.setStatusBarColor(getActivity(), Color.TRANSPARENT);
        int topBarHeight = ScreenUtils.dp2px(50);
        // fitStatusBar returns the status bar inset it applied. The compact bar's height is 50 dp
        // plus that inset, for example 150 px plus 72 px, giving 222 px.
        int topOlusStatusHeight = ViewUtils.fitStatusBar(minTitleLayout, 0f); // 根据适配状态栏的高度修改头部高度
        ViewUtils.setSize(minTitleLayout, -1, topBarHeight + topOlusStatusHeight);
        ViewUtils.fitStatusBar(maxTitleLayout, 50f);
        // The page area is offset by the drag layout's top offset, so the pager lines up with
        // where the drag layout places its content.
        ViewUtils.setMargins(pageView, 0, 0, mDragLayout.getTopOffset(), 0);
        mTabStrip.setTabClickListener(new TabSelectListener() {
            @Override
            public void onTabClick(int index) {
                // Only index -1 is acted on here; any other tab index is left to the tab strip's
                // own handling.
                if (index == -1) {
                    ActivityViewPageFrag.this.scrollCurrentPageToTop();
                }
            }
        });

        // The middle resting point is 280 dp plus the same status bar inset, so the header keeps
        // its full visible height on devices with any status bar size.
        mDragLayout.setMiddleOffset(ScreenUtils.dp2px(280) + topOlusStatusHeight);
        mDragLayout.setDragListener(dragListener);
        mDragLayout.setSettleOnRelease(true);
        mDragLayout.setInnerScrollEnabled(true);
        mDragLayout.setInnerChild(true, 1);
        // The anonymous loader supplies layout_li_refresh as the container its loading, retry and
        // content states are drawn into.
        presenter = new ActivityDetailLoader(getContext(), activityInfo.getActivityId(), this) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) ActivityViewPageFrag.this.findView(R.id.layout_li_refresh);
            }
        };
        ((BaseListView) presenter).setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backView.performClick();
            }
        });
        ((BaseListView) presenter).init();
        ((BaseListView) presenter).showLoading(true);

        // An empty url loads only the placeholder and hides the cover. The header is filled from
        // the argument data so it shows something before the load returns.
        loadBackground("");
        fillHeaderInfo();
        backView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        joinView.setOnClickListener(this);

        // While the share popup is open the player is marked covered, and it is uncovered on
        // dismiss. player may be null, so both callbacks check it.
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
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_back_click) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (v.getId() == R.id.btn_share) {
            // Uses the share info of the current activityInfo. The success toast is shown through
            // the presenter only when it is a BaseListView.
            shareHelper.show(getActivity(), shareButton, activityInfo.getShareInfo(), 5, new ShareDialogCallbacks.ShareListener() {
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
        } else if (v.getId() == R.id.v_join) {
            // The recording path starts only when the login check returns true. Any exception from
            // the check or the permission step is printed and answered with a general error toast.
            try {
                if (AppRouter.checkLoginForAction(getActivity(), true, "5")) {
                    checkPermissionAndRecord();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast("未知错误");
            }
        }
    }

    public void handleTouch(Activity activity, MotionEvent event) {
        // Touch events are forwarded only when the host is ActivityDetailAty. In any other host
        // this method does nothing.
        if (!(activity instanceof ActivityDetailAty)) {
            return;
        }
        // Passes the host activity, the event and the pager on to f_2.b.
        f_2.b(activity, event, mViewPager);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only camera permission is checked here, while the request asks for media permissions.
     * onRequestPermissionsResult then starts recording for request code 3 once every result is
     * granted.
     */
    public void checkPermissionAndRecord() {
        boolean hasPermission = PermissionUtils.hasCameraPermission(getActivity());
        if (!hasPermission) {
            PermissionUtils.requestMediaPermissions(getActivity());
        } else {
            startRecording();
        }
    }

    private void startRecording() {
        // Nothing happens without an activity whose id is non-empty. Otherwise the recorder is
        // opened with the activity's name and point fields.
        if (activityInfo != null && !TextUtils.isEmpty(activityInfo.getActivityId())) {
            AppRouter.startVideoRecord(getActivity(), "2", activityInfo.getActivityId(), activityInfo.getName(), activityInfo.getPointId(), activityInfo.getPointName());
        }
    }

    private void showSettingsPopup() {
        String title = getResources().getString(R.string.camera_tip);
        String[] options = getResources().getStringArray(R.array.btn_location_search);

        // Built again on each call, so every denial creates a new popup.
        sharePopup = new OptionPopupWindow(getActivity(), title, options, -1);
        sharePopup.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View view, int position) {
                // Only option 1 opens this app's system details page; any other option just closes
                // the popup.
                if (position == 1) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // The package: scheme with this app's own package name selects which app's
                    // settings page opens.
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                    // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS start the settings screen in
                    // its own task, keep it off the back stack once left, and hide it from
                    // recents.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
                return false;
            }
        });

        sharePopup.showAt(ActivityViewPageFrag.this.findView(R.id.rl_frag_main), Gravity.CENTER, 0, 0);
    }

    private DragTopHelperLayout.DragListener dragListener = new DragTopHelperLayout.RecyclerDragListener() {
        @Override
        public RecyclerView getRecyclerView() {
            // The current page's RecyclerView is returned only when that page is a ScrollHost.
            // When the pages are not built yet or the page is not a ScrollHost, null is returned.
            PlayFrag currentFrag = frags == null ? null : frags.get(mViewPager.getCurrentItem());
            if (currentFrag instanceof DragTopHelperLayout.ScrollHost) {
                DragTopHelperLayout.ScrollHost scrollHost = (DragTopHelperLayout.ScrollHost) currentFrag;
                RecyclerView recyclerView = scrollHost.getRecyclerView();
                return recyclerView;
            }
            return null;
        }

        @Override
        public boolean canDrag() {
            PlayFrag currentFrag = frags == null ? null : frags.get(mViewPager.getCurrentItem());
            if (currentFrag instanceof DragTopHelperLayout.ScrollHost) {
                DragTopHelperLayout.ScrollHost scrollHost = (DragTopHelperLayout.ScrollHost) currentFrag;
                // Locks the page's inner scrolling while the layout rests in MIDDLE and unlocks it
                // in any other state. Dragging itself is always allowed.
                scrollHost.setScrollLocked(mDragLayout.getState() == DragTopHelperLayout.State.MIDDLE);
            }
            return true;
        }

        @Override
        public void onDrag(float fraction) {
            // f11 equals 1 minus twice the fraction. A fraction of 0 gives alpha 1, 0.25 gives 0.5
            // and 0.5 gives 0, so the compact title fades out over the first half of the drag. It
            // is hidden only when the fraction is negative.
            float f11 = (1 - fraction - 0.5f) * 2;
            if (f11 <= 1f) {
                mTitleText.setVisibility(View.VISIBLE);
                mTitleText.setAlpha(f11);
            } else {
                mTitleText.setVisibility(View.GONE);
            }
            // f equals twice the fraction minus 0.4. The large header is hidden below fraction
            // 0.2, fades in from there, and reaches alpha 1 at 0.7; for example, 0.45 gives 0.5.
            float f = (fraction - 0.2f) * 2;
            if (f >= 0) {
                maxTitleLayout.setVisibility(View.VISIBLE);
                maxTitleLayout.setAlpha(f);
            } else {
                maxTitleLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * @Description PagerAdapter.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter1 {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * POSITION_NONE makes the pager treat every item as changed, so items are dropped and
         * re-created whenever the data set changes.
         */
        @Override
        public int getItemPosition(Object object) {
            // 每次都必须重刷
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Reports no pages until buildPages has filled frags.
            return frags == null ? 0 : frags.size();
        }

        @Override
        public Fragment getItem(int position) {
            return frags.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads tabTitles at the same index as frags, so both must hold the same number of
            // entries.
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Called from onLoadSuccess after activityInfo is set from the loaded item. Each call makes a
     * new page list and a new adapter and adds the page listener again.
     */
    private void buildPages() {
        frags = new ArrayList<>();
        // A video-only activity gets a single video page, the top view is hidden and the tab strip
        // is not bound. Otherwise a summary page with the whole activity and a video page with its
        // id are shown under the tab strip.
        if (isVideoOnly()) {
            tabTitles = new String[]{"视频"};
            ActivityVideoFrag videoFrag = new ActivityVideoFrag();
            Bundle bundle = new Bundle();
            bundle.putString("activityId", activityInfo.getActivityId());
            videoFrag.setArguments(bundle);
            frags.add(videoFrag);
            topView.setVisibility(View.GONE);
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
        } else {
            ActivitySummaryFrag summaryFrag = new ActivitySummaryFrag();
            Bundle bundle = new Bundle();
            bundle.putSerializable("activityInfo", activityInfo);
            summaryFrag.setArguments(bundle);
            frags.add(summaryFrag);
            ActivityVideoFrag videoFrag = new ActivityVideoFrag();
            Bundle videoBundle = new Bundle();
            videoBundle.putString("activityId", activityInfo.getActivityId());
            videoFrag.setArguments(videoBundle);
            frags.add(videoFrag);
            topView.setVisibility(View.VISIBLE);
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            mTabStrip.setTabPadding(ScreenUtils.dp2px(26));
            mTabStrip.setShouldExpand(false);
            mTabStrip.setViewPager(mViewPager);
        }
        // A limit of 1 keeps the neighbouring page alive, so with two pages both stay created
        // while switching.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    private boolean isVideoOnly() {
        // A null activityInfo counts as not video-only, which selects the two-page layout.
        return activityInfo != null && TextUtils.equals("2", activityInfo.getConfigType());//2是视频的分类
    }

    private void scrollCurrentPageToTop() {
        // Checks that the current index is inside frags before reading it. The summary page
        // ignores a reselect, and other pages get scrollToTop(true).
        if (mViewPager != null && mViewPager.getCurrentItem() >= 0 && mViewPager.getCurrentItem() < frags.size()) {
            PlayFrag currentFrag = frags.get(mViewPager.getCurrentItem());
            if (currentFrag instanceof ActivitySummaryFrag) {
                return;
            }
            currentFrag.scrollToTop(true);
        }
    }

    @Subscribe(tags = {@Tag("UPLOAD_ACTIVE")})
    public void updateActiveList(Object message) {
        // Acts only after the pages exist. The video page is index 0 in the one-page layout and
        // index 1 in the two-page layout, and the pager is moved to index 1 first when needed.
        if (mViewPager!=null && activityInfo!=null && frags!=null){
            int position = 0;
            if(!isVideoOnly()){
                position = 1;
                if (mViewPager.getCurrentItem() !=1) {
                    mViewPager.setCurrentItem(1);
                }
            }
            // The event's payload goes to the video page only when that index really holds an
            // ActivityVideoFrag.
            if (frags.get(position) instanceof ActivityVideoFrag) {
                ((ActivityVideoFrag) frags.get(position)).bindData(message);
            }
        }
    }

    /**
     * The dark cover is shown only after a final image has been set, so it never sits over an
     * unloaded background.
     */
    private final BaseControllerListener<ImageInfo> imageListener = new BaseControllerListener<ImageInfo>() {

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            bgCover.setVisibility(View.VISIBLE);
        }
    };

    /**
     * A null url is treated as empty. The placeholder tab_mine_bg is shown while loading, and an
     * empty url also hides the cover.
     */
    private void loadBackground(String url) {
        if (url == null) {
            url = "";
        }
        DraweeImageLoader.loadImage(bgImage, url, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.tab_mine_bg, -1, 0, imageListener);
        if (TextUtils.isEmpty(url)) {
            bgCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(String je, String response, boolean isCache) {
        // A failed load swaps the container to its retry state.
        super.onLoadFailed(je, response, isCache);
        ((BaseListView) presenter).showRetry();
    }

    @Override
    public void onLoadSuccess(List<Object> mDataList, boolean isRefresh, boolean requestPageEnd, boolean isCache) {
        super.onLoadSuccess(mDataList, isRefresh, requestPageEnd, isCache);
        ((BaseListView) presenter).showContent();
        // The first list item is taken as the activity, so an empty list throws here. It must be
        // assigned before buildPages, which reads it to build the tabs.
        activityInfo = (ModuleActivityInfo) mDataList.get(0);
        buildPages();
        openActivityInfo(activityInfo);
    }

    /**
     * The drag layout is animated to MIDDLE even when the info is null. The header and background
     * are refreshed only for a non-null info while the presenter is an ActivityDetailLoader.
     */
    public void openActivityInfo(ModuleActivityInfo moduleActivityInfo) {
        if (mDragLayout != null) {
            mDragLayout.animateToState(DragTopHelperLayout.State.MIDDLE);
        }
        if (moduleActivityInfo != null && presenter instanceof ActivityDetailLoader) {
            activityInfo = moduleActivityInfo;
            // An activity without a picture keeps whatever background is already shown.
            if (moduleActivityInfo.getPic() != null) {
                loadBackground(moduleActivityInfo.getPic().getUrl());
            }
            fillHeaderInfo();
            ((BaseListView) presenter).showContent();
        }
    }

    private void fillHeaderInfo() {
        // Returns early while no activity is known, which keeps the header views as they are.
        if (activityInfo == null) {
            return;
        }
        mTitleText.setText(activityInfo.getName());
        // The join button is shown only for run status 1 and hidden for any other status.
        if (1 == activityInfo.getRunStatus()) {
            joinView.setVisibility(View.VISIBLE);
        } else {
            joinView.setVisibility(View.GONE);
        }
        maxTitleText.setText(activityInfo.getName());
        // The start and finish times are each converted between the two date patterns and joined
        // with " - ".
        timeText.setText(DateUtil.convertDateFormat(activityInfo.getStartTime(), "yyyy.MM.dd", "yyyy-MM-dd") + " - " + DateUtil.convertDateFormat(activityInfo.getFinishTime(), "yyyy.MM.dd", "yyyy-MM-dd"));
        // The join count is formatted into the activity_join_num string resource.
        joinNumText.setText(CommonUtils.getFormattedString(R.string.activity_join_num, new Object[]{activityInfo.getJoinNums()}));
        summaryText.setText(activityInfo.getSummary());
    }
}
