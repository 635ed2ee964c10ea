/*
 * Shows the user's activities in a ViewPager under a sliding tab strip, with one CommonListFrag
 * page per list type. The pages depend on the user's auth flag. When getIsAuth() is 1 there are
 * two pages, "created" then "joined", and otherwise only the "joined" page appears and the top bar
 * is hidden. initView must bind the views first, because initPageViews builds the pages, and that
 * step can hide topBar. The pages list and the tabTitles array must stay aligned by index, because
 * the adapter serves titles from tabTitles and fragments from pages.
 */
package com.mobile.videonews.li.sciencevideo.frag.my;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.li.libaseplayer.base.PlayerCallback;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.frag.common.CommonListFrag;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.FragmentPagerAdapter1;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.PagerSlidingTabStrip;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.TabSelectListener;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MineActivityPageFrag extends BaseFragment {

    private RelativeLayout topBar;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    
    /**
     * Null until initFragments runs. It holds one or two pages, depending on the auth flag, and
     * every method indexes it by the pager's current item.
     */
    private List<PlayFrag> pages;
    
    private PlayerCallback listener;
    
    private ContentPagerAdapter pagerAdapter;
    /**
     * Indexed by page position. initFragments replaces it with a single entry when only one page
     * exists, so a title exists for each page.
     */
    private String [] tabTitles = new String[]{"我创建的","我参加的"};
    
    public class ContentPagerAdapter extends FragmentPagerAdapter1 {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports 0 while pages is null, so the adapter asks for no page before initFragments.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged
            // instead of keeping it.
            return POSITION_NONE;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on tabTitles being exactly as long as pages. For example, a user without the
            // flag gets 1 page and 1 title.
            return tabTitles[position];
        }

        @Override
        public String getTabTitle(int position) {
            return "";
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }
    
    @Override
    public int getLayoutId() {
        return R.layout.frag_result_top_page;
    }

    private void initFragments() {

        pages = new ArrayList<PlayFrag>();

        // This branch needs the user info to be present and topBar to be bound, so initView must
        // run before it. With the flag, the created page takes index 0.
        if(1 == LiVideoApplication.getInstance().getUserInfo().getIsAuth()){
            Fragment createPage = CommonListFrag.newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable("from_where",CommonListType.MINE_CREATE_ACITIVE);
            createPage.setArguments(bundle);
            ((List) pages).add(createPage);
        }else{
            // Keeps the titles aligned with the single page that follows.
            tabTitles = new String[]{"我参加的"};

            topBar.setVisibility(View.GONE);
        }

        // The joined page is always added last, so it takes index 1 with the flag and index 0
        // without it.
        Fragment joinPage = CommonListFrag.newInstance();
        Bundle joinBundle = new Bundle();
        joinBundle.putSerializable("from_where",CommonListType.MINE_JOIN_ACITIVE);
        joinPage.setArguments(joinBundle);
        ((List) pages).add(joinPage);

    }

    @Override
    public void initArguments() {
        if(getArguments() != null){
            Bundle bundle = getArguments();
        }
    }

    @Override
    public void pauseCurrent() {
        // This guard only covers calls made before initView. The call also needs pages to be
        // built.
        if(viewPager != null){
            int currentPosition = viewPager.getCurrentItem();
            pages.get(currentPosition).pauseCurrent();
        }
    }

    @Override
    public void stopCurrent() {
        if(viewPager != null){
            int currentPosition = viewPager.getCurrentItem();
            pages.get(currentPosition).stopCurrent();
        }
    }

    @Override
    public void initPageViews() {

        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        tabStrip.setTabClickListener(new TabSelectListener() {
            @Override
            public void onTabClick(int position) {
                // Only a click reported with position -1 scrolls the current page to the top.
                if(position == -1){
                    refreshCurrentPage();
                }
            }
        });

        // Must come before setAdapter so that the adapter's first getCount sees the final page
        // list and titles.
        initFragments();

        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setDividerMargin(ScreenUtils.dp2px(10));
        tabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once, after the strip's first
                // measurement, even though the margin change lays the strip out again.
                tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor("#333333"));
                paint.setTextSize(16);
                int zanLength = (int)paint.measureText("赞");

                // The leftover width is split evenly between the first two margin arguments. For
                // example, a 1080 px screen with a 600 px strip gives 240 for each.
                int distance = (ScreenUtils.getScreenWidth() - tabStrip.getWidth()) / 2;

                ViewUtils.setMargins(tabStrip, distance, distance, ScreenUtils.dp2px(15), 0);
            }
        });
        tabStrip.setViewPager(viewPager);
        // With at most two pages, this limit keeps every page created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page except the selected one is stopped.
                for (int i = 0; i < pages.size(); i++) {
                    if (i != position) {
                        PlayFrag frag = pages.get(i);
                        frag.stopCurrent();
                    }
                }
                // Index 0 is the created page for flagged users but the only page for everyone
                // else.
                if (position == 0) {
                    SwipeBackHelper.getCurrentPage(getActivity()).c(true);
                } else {
                    SwipeBackHelper.getCurrentPage(getActivity()).c(false);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

    }
  

    /**
     * Resets every page's player, including the visible page's.
     */
    public void stopAllPages(){
        for (PlayFrag frag : pages) {
            frag.resetPlayer();
        }
    }

    public void selectFirstPage() {
        // Does nothing before initFragments or when only one page exists, meaning a user without
        // the flag. For example, with two pages it shows index 0 and makes that page refresh
        // itself.
        if(pages == null || pages.size() <= 1){
            return;
        }
        viewPager.setCurrentItem(0);
        // The cast holds because initFragments only adds CommonListFrag pages.
        CommonListFrag page = (CommonListFrag) pages.get(0);
        page.autoRefresh();
    }

    public void refreshCurrentPage() {
        // Needs both the views and the pages to exist, because it indexes pages without a null
        // check.
        PlayFrag page = pages.get(viewPager.getCurrentItem());
        if (page instanceof PlayFrag) {
            page.scrollToTop(true);
        }
    }
    
    public void setIndicatorColor(int position){
        // The viewPager check only makes the call a no-op before initView.
        if(viewPager != null){
            tabStrip.setCurrentTab(position);
        }
    }

    @Override
    public void initView() {
        topBar = (RelativeLayout) findView(R.id.rl_frag_main_top);
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        // Forces the top bar to 50 dp. The cast assumes its parent uses RelativeLayout parameters.
        topParams.height = ScreenUtils.dp2px(50);
        topBar.setLayoutParams(topParams);

        tabStrip = (PagerSlidingTabStrip) findView(R.id.indicator);
        tabStrip.setTextColorSelectedResource(R.color.li_assist_text_color);
        tabStrip.setSelectedTextColor("#FF333333");
        tabStrip.setUnselectedTextColor("#FF999999");

        tabStrip.setIndicatorCentered(false);

        viewPager = (ViewPager) findView(R.id.content_viewpager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

}
