/*
 * Hosts the detail screen for one content item: a header built from the loaded item above a
 * two-tab pager of comments and praises, all inside a DragTopScrollLayout. initArguments reads the
 * content id and the isInput flag. initData either starts a DetailLoader or hides the content when
 * the id is empty. On success the pager and header are built, the DataListener is told, and the
 * tab counts are refreshed. The drag listener, page listener and pager adapter all read the shared
 * fragments list by pager index. togglePraise flips the item's praise state and count and then
 * posts the changed item on RxBus.
 */
package com.mobile.videonews.li.sciencevideo.frag.idea;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.f_2;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.idea.IdeaDetailActivity;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.adapter.main.MainIdeaNormalHolder2;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.busservice.detail.ContentDetailLoader;
import com.mobile.videonews.li.sciencevideo.busservice.detail.DetailLoader;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.frag.comment.IdeaCommentFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.DragTopScrollLayout;
import com.mobile.videonews.li.sciencevideo.widget.share.ShareDialogCallbacks;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.FragmentPagerAdapter1;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.PagerSlidingTabStrip;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.TabSelectListener;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class IdeaViewPageFrag extends PlayFrag implements BaseView {
    /**
     * This is the fragment's root view, cast in initView.
     */
    private DragTopScrollLayout dragLayout;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ViewGroup maxTitleView;
    private View minTitleView, topView, pageView;

    /**
     * Order must match the fragments built in createPages: index 0 is the comment page, index
     * 1 is the praise page. getTitle and onPageSelected depend on this.
     */
    private String[] tabTitles = {"评论", "赞"};
    private IdeaPagerAdapter pagerAdapter;
    /**
     * Null until the first successful load calls createPages; indexed by pager position.
     */
    private List<PlayFrag> fragments;
    private NestedScrollView contentScroll;

    private String contId = "";
    /**
     * Both counts come from the loaded item and feed getTabTitle.
     */
    private int praiseTimes = 0;
    private String commentTimes = "";
    private DetailLoader detailLoader;
    private DataListener dataListener;
    /**
     * Defaults to true and is passed on to both child pages.
     */
    private boolean isInput = true;

    /**
     * onLoadSuccess calls this without a null check, so setDataListener must be called before a
     * load succeeds.
     */
    public interface DataListener {
        void onDataLoaded(List<Object> data);
    }

    private DragTopScrollLayout.DragListener dragListener = new DragTopScrollLayout.RecyclerDragListener() {

        @Override
        public void onDrag(float percent) {

        }

        @Override
        public RecyclerView getRecyclerView() {
            // Reads the fragment list by pager index. The list must exist before the drag layout
            // asks; this listener is only registered in setupViewPager, after the list is
            // built.
            PlayFrag temp = fragments.get(viewPager.getCurrentItem());
            if (temp instanceof DragTopScrollLayout.ScrollHost) {
                return ((DragTopScrollLayout.ScrollHost) temp).getRecyclerView();
            }
            return null;
        }

        @Override
        public boolean canDrag() {
            // Locks the current page's scrolling while the drag layout is in its MIDDLE state and
            // unlocks it in any other state. It returns true in every case, so this listener never
            // blocks a drag.
            PlayFrag temp = fragments.get(viewPager.getCurrentItem());
            if (temp instanceof DragTopScrollLayout.ScrollHost) {
                ((DragTopScrollLayout.ScrollHost) temp).setScrollLocked(dragLayout.getState() == DragTopScrollLayout.State.MIDDLE);
            }
            return true;
        }

    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The indicator is centered on the comment tab and uncentered on the praise tab; other
            // positions leave it as it was.
            if (position == 0) {
                tabStrip.setIndicatorCentered(true);
            }
            // Every page except the newly selected one is told to pause.
            for (int i = 0; i < fragments.size(); i++) {
                if (i != position) {
                    fragments.get(i).pauseCurrent();
                }
            }
            if (position == 1) {
                tabStrip.setIndicatorCentered(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    private void createPages() {
        // Builds a new list on each call, replacing any earlier pages.
        fragments = new ArrayList<>();
        PlayFrag frag = new IdeaCommentFrag();
        Bundle bundle = new Bundle();
        bundle.putString("contId", contId);
        bundle.putBoolean("isInput", isInput);
        // Both pages receive the same Bundle instance, so they share contId and isInput.
        frag.setArguments(bundle);
        fragments.add(frag);
        frag = new IdeaPraiseFrag();
        frag.setArguments(bundle);
        fragments.add(frag);
    }

    private void setupViewPager() {
        // The click callback is empty; switching pages on a tab click goes through setViewPager.
        tabStrip.setTabClickListener(new TabSelectListener() {

            @Override
            public void onTabClick(int position) {
            }
        });
        // Must run before the adapter is attached, because getCount and getItem read the fragments
        // list.
        createPages();
        // The child fragment manager makes the pages owned by this fragment.
        pagerAdapter = new IdeaPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        int padding = ScreenUtils.dp2px(20);
        tabStrip.setTabPadding(padding);
        tabStrip.setShowDivider(false);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorCentered(true);
        // With two tabs, a limit of 1 keeps both pages alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(pageChangeListener);
        dragLayout.setDragListener(dragListener);
    }

    private void hideContent() {
        setContentVisible(false);
        // When hosted by IdeaDetailActivity, the activity's own content is hidden too.
        if (getActivity() != null && getActivity() instanceof IdeaDetailActivity) {
            ((IdeaDetailActivity) getActivity()).setContentVisible(false);
        }
    }

    @Override
    public void initArguments() {
        if (null != getArguments()) {
            contId = getArguments().getString("contId");
            // A missing key keeps the default of true.
            isInput = getArguments().getBoolean("isInput", true);
        }
    }

    @Override
    public boolean handleBackPressed() {
        if (fragments != null && fragments.size() != 0) {
            // Only the comment page at index 0 gets the first chance to consume back.
            PlayFrag temp = fragments.get(0);
            if (temp.handleBackPressed()) {
                return true;
            }
        }
        return super.handleBackPressed();
    }

    @Override
    public void initData() {
        super.initData();
        ViewUtils.setViewAlpha(minTitleView, 0);
        // Applies the drag layout's top offset to pageView's margins.
        ViewUtils.setMargins(pageView, 0, 0, dragLayout.getTopOffset(), 0);
        // A null or empty id means there is nothing to load, so the content is hidden instead.
        if (!TextUtils.isEmpty(contId)) {
            detailLoader = new DetailLoader(getActivity(), contId, this) {

                @Override
                public ViewGroup getContainerView() {
                    return (ViewGroup) IdeaViewPageFrag.this.findView(R.id.layout_li_refresh);
                }
            };
            // The loading state shows at once; results come back to onLoadSuccess or onLoadFailed.
            detailLoader.showLoading();
            detailLoader.loadData(true);
            if (getActivity() != null && getActivity() instanceof IdeaDetailActivity) {
                ((IdeaDetailActivity) getActivity()).setContentVisible(true);
            }
        } else {
            hideContent();
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PlayRecyclerAdapter();
    }

    @Override
    public void initView() {
        dragLayout = (DragTopScrollLayout) rootView;
        topView = findView(R.id.rl_frag_idea_top);
        viewPager = (ViewPager) findView(R.id.vp_idea);

        tabStrip = (PagerSlidingTabStrip) findView(R.id.indicator);
        tabStrip.setTextColorSelectedResource(R.color.li_assist_text_color);

        pageView = findView(R.id.rl_frag_idea_page);
        minTitleView = findView(R.id.layout_top_title_min);
        maxTitleView = (ViewGroup) findView(R.id.layout_top_title_max);
        contentScroll = (NestedScrollView) findView(R.id.nest_content);

    }

    private void setContentVisible(boolean visible) {
        if (visible) {
            contentScroll.setVisibility(View.VISIBLE);
            pageView.setVisibility(View.VISIBLE);

        } else {
            contentScroll.setVisibility(View.GONE);
            pageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_idea_viewpage;
    }

    @Override
    public void pauseCurrent() {

    }

    @Override
    public void scrollToCurrent(ListContInfo contInfo) {

    }


    @Override
    public void onPlayStart() {

    }

    public void onPageItemClick(int position, ListContInfo contInfo, boolean bool) {

        // The praise target position comes from the base class's getClickedPosition, not from the
        // position argument.
        praise(getClickedPosition(), contInfo, bool);
    }

    public void onItemEvent(Object data, int action, int fromPosition) {

    }

    public void onItemSelected(Object data, boolean add) {

    }


    @Override
    public void onLoadFailed(String kind, String error, boolean netError) {
        setContentVisible(false);
        // Kind "5" hides both this content and the activity's. Any other failure offers a retry
        // through detailLoader, which exists because a load only starts once the loader has been
        // created.
        if ("5".equals(kind)) {
            hideContent();
        } else {
            detailLoader.showRetry();
        }
    }

    public void dispatchTouchEvent(Activity activity, MotionEvent ev) {
        f_2.b(activity, ev, viewPager);
    }


    private void bindTopHolder(List<Object> data) {
        // The header holder renders into maxTitleView.
        MainIdeaNormalHolder2 headHolder2 = new MainIdeaNormalHolder2(getContext(), maxTitleView,1);
        // Precondition: data holds at least one item and the first one is an ItemDataBean. This
        // runs before the emptiness check in onLoadSuccess.
        final ItemDataBean contentBean = (ItemDataBean) data.get(0);
        if (contentBean.getData() instanceof ListContInfo) {
            final ListContInfo contInfo = (ListContInfo) contentBean.getData();
            // The first image's dimensions are passed to updatePlayerInfo before binding, so the
            // holder is bound with them.
            if (null != contInfo.getImages() && contInfo.getImages().size() > 0) {
                contentBean.updatePlayerInfo(contInfo.getImages().get(0).getWidth(), contInfo.getImages().get(0).getHeight());
            }
        }
        headHolder2.bindData(contentBean);
        headHolder2.setCallback(new BaseRecyclerHolder.ItemActionListener() {
            @Override
            public void onItemEvent(int action, int position1, int subPosition, View view) {
                if (contentBean.getData() instanceof ListContInfo) {
                    ListContInfo listContInfo = (ListContInfo) contentBean.getData();
                    // Action 15 opens the item's link when it has one. Every other action opens
                    // the image atlas at the tapped subPosition.
                    if (action == 15) {
                        if (!TextUtils.isEmpty(listContInfo.getLink())) {
                            AppRouter.openLinkContent(getContext(), listContInfo.getLink(), listContInfo, false);
                        }
                    } else {
                        AppRouter.openImageAtlas(getActivity(), "", listContInfo.getImages(), subPosition);
                    }
                }
            }
            @Override
            public void onScrollIdle() {
            }
        });
        // Waits for a layout pass so that contentScroll has a measured height, then removes itself
        // so that it runs once. The drag layout's middle offset becomes that height.
        maxTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                maxTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                dragLayout.setMiddleOffset(contentScroll.getHeight());
            }
        });
    }

    @Override
    public void onLoadSuccess(List<Object> data, boolean refresh, boolean hasMore, boolean cache) {
        detailLoader.showContent();
        setContentVisible(true);

        // Runs on every successful load, so the pages and pager adapter are rebuilt each time.
        setupViewPager();
        bindTopHolder(data);

        dataListener.onDataLoaded(data);

        // Tab counts come only from the first item. A null payload falls back to a fresh
        // ListContInfo.
        if (null != data && data.size() != 0) {
            ListContInfo contInfo = (ListContInfo) ((ItemDataBean) data.get(0)).getData();
            if (contInfo == null) {
                contInfo = new ListContInfo();
            }

            // invalidate is called on the item before its counts are read.
            contInfo.invalidate();

            praiseTimes = contInfo.getPraiseTimes();
            commentTimes = contInfo.getCommentTimes();

            if (tabStrip != null) {
                // Re-renders the tabs, which re-reads getTabTitle with the new counts.
                tabStrip.updateTabStyles();
            }
        }
    }

    public void showShareDialog(View view, final ListContInfo contInfo) {
        itemMenu.show(getActivity(), view, contInfo, true, new ShareDialogCallbacks.ShareListener() {
            @Override
            public void onAction(int methodAction) {
                // Codes 11, 10 and 9 are forwarded to IdeaDetailActivity when it is the host; code
                // 7 and any other code do nothing here.
                if (methodAction == 11) {
                    if (getActivity() != null && getActivity() instanceof IdeaDetailActivity) {
                        ((IdeaDetailActivity) getActivity()).showDeleteDialog();
                    }
                } else if (methodAction != 7) {
                    if (methodAction == 10) {
                        if (getActivity() != null && getActivity() instanceof IdeaDetailActivity) {
                            ((IdeaDetailActivity) getActivity()).dislikeContent();
                        }
                    } else if (methodAction == 9) {
                        if (getActivity() != null && getActivity() instanceof IdeaDetailActivity) {
                            ((IdeaDetailActivity) getActivity()).openReport();
                        }
                    }
                }
            }

            @Override
            public void onSuccess() {
                // A completed share is reported for the item's id, and a toast is shown if the
                // loader exists.
                if (null != contInfo) {
                    ApiRequests.shareContent(contInfo.getContId());
                }
                if (detailLoader != null) {
                    detailLoader.showToast(R.string.share_success);
                }
            }
        });
    }

    @Override
    public void togglePraise(int position, ListContInfo contInfo) {
        // Only "1" counts as praised; any other value, including null, is handled as not praised
        // and becomes "1".
        if ("1".equals(contInfo.getIsPraise())) {
            contInfo.setIsPraise("0");
            // Unpraising lowers the count by one, for example from 5 to 4; praising below raises
            // it by one.
            contInfo.setPraiseTimes(contInfo.getPraiseTimes() - 1);
            if (presenter instanceof BaseListView) {
                ((BaseListView) presenter).hideLoading();
            }
            if (getActivity() != null && getActivity() instanceof IdeaDetailActivity) {
                ((IdeaDetailActivity) getActivity()).updateLikeIcon(false);
            }
        } else {
            contInfo.setIsPraise("1");
            contInfo.setPraiseTimes(contInfo.getPraiseTimes() + 1);
            // A ContentDetailLoader presenter plays the like animation; any other BaseListView
            // presenter just hides its loading state.
            if (presenter instanceof ContentDetailLoader) {
                ((BaseListView) presenter).playLikeAnimation();
            } else if (presenter instanceof BaseListView) {
                ((BaseListView) presenter).hideLoading();
            }
            if (getActivity() != null && getActivity() instanceof IdeaDetailActivity) {
                ((IdeaDetailActivity) getActivity()).updateLikeIcon(true);
            }
        }
        // The position is stored on the item before the RxBus post, so subscribers to
        // "PRAISE_UPDATECONT" can tell which row changed.
        contInfo.setContListPosition(position);
        RxBus.get().post("PRAISE_UPDATECONT", contInfo);
    }

    /**
     * Pager 适配器
     */
    private class IdeaPagerAdapter extends FragmentPagerAdapter1 {

        public IdeaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 until createPages has built the list.
            return fragments == null ? 0 : fragments.size();

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // tabTitles has two entries, so only positions 0 and 1 are valid.
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified, so page views are recreated.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public String getTabTitle(int position) {
            // Tab 0 shows the formatted comment count string; any other position shows the
            // formatted praise count.
            if (position == 0) {
                return CommonUtils.formatCount(commentTimes, 0);
            } else {
                return CommonUtils.formatSumCount(praiseTimes, 0);
            }
        }
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

}
