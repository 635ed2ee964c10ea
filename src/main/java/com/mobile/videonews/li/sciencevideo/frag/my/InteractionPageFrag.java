/*
 * Hosts two CommonListFrag pages in a ViewPager under a sliding tab strip. The pages are the
 * replies page (index 0) and the praise page (index 1), and each one's list type comes from its
 * "from_where" argument. initView must run before initPageViews, because initPageViews uses the
 * bound views and then builds the pages. The pages list is shared by the adapter, the page-change
 * listener and the pause, stop and refresh methods, all of which index it by the pager's current
 * item. Selecting the praise page clears its mark in RedDotManager, and that mark text is also
 * what the praise tab shows.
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
import com.mobile.videonews.li.sciencevideo.onekeylogin.RedDotManager;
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

public class InteractionPageFrag extends BaseFragment {

    private RelativeLayout topBar;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    
    /**
     * Null until initFragments runs. Its order fixes the tab indices that getPageTitle,
     * getTabTitle and onPageSelected depend on.
     */
    private List<PlayFrag> pages;
    
    private PlayerCallback listener;
    
    private ContentPagerAdapter pagerAdapter;
    
    public class ContentPagerAdapter extends FragmentPagerAdapter1 {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports 0 while pages is null, so the adapter never asks for a page before
            // initFragments.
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
            // Returning POSITION_NONE makes ViewPager treat every page as changed on
            // notifyDataSetChanged, so the pages are rebuilt instead of kept in place.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every index other than 0 gets the praise title, which with two pages means index 1.
            if (position == 0) {
                return "回复我的";
            } else {
                return "赞";
            }
        }

        @Override
        public String getTabTitle(int position) {
            switch (position) {
                case 1:
                    // Only the praise tab carries mark text from RedDotManager. Every other tab
                    // gets an empty string.
                    return RedDotManager.getInstance().getPraiseMark2();
                default:
                    return "";
            }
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

        // The raw List casts are needed because newInstance is typed as Fragment. They skip the
        // generic check, so a page that was not a PlayFrag would only fail where pages.get assigns
        // it to PlayFrag.
        pages = new ArrayList<PlayFrag>();
        Fragment commentPage = CommonListFrag.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("from_where",CommonListType.MSG_COMMENT);
        commentPage.setArguments(bundle);
        ((List) pages).add(commentPage);

        Fragment zanPage = CommonListFrag.newInstance();
        Bundle zanBundle = new Bundle();
        zanBundle.putSerializable("from_where",CommonListType.MSG_PRAISE);
        zanPage.setArguments(zanBundle);
        ((List) pages).add(zanPage);

    }

    @Override
    public void initArguments() {
        if(getArguments() != null){
            Bundle bundle = getArguments();
        }
    }

    @Override
    public void pauseCurrent() {
        // This guard only covers calls made before initView. The call also needs pages to be built
        // and the current index to be valid.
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
                // Other positions are ignored here.
                if(position == -1){
                    refreshCurrentPage();
                }
            }
        });

        // Must come before setAdapter so that the adapter's first getCount already sees both
        // pages.
        initFragments();

        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setDividerMargin(ScreenUtils.dp2px(10));
        tabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once, after the strip has been measured. Removing the listener first stops
                // the margin change's new layout pass from running it again.
                tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor("#333333"));
                paint.setTextSize(16);
                int zanLength = (int)paint.measureText("赞");

                // distance is half the width left over beside the strip. For example, a 1080 px
                // screen with a 600 px strip gives 240. If "赞" measures 16 px, the first two
                // margin arguments become 192 and 288, which shifts the strip by three character
                // widths.
                int distance = (ScreenUtils.getScreenWidth() - tabStrip.getWidth()) / 2;

                ViewUtils.setMargins(tabStrip, distance - zanLength * 3, distance + zanLength * 3, ScreenUtils.dp2px(15), 0);
            }
        });
        tabStrip.setViewPager(viewPager);
        // With a limit of 1 and only two pages, both pages stay created while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page except the newly selected one is stopped, so only the visible page
                // keeps playing.
                for (int i = 0; i < pages.size(); i++) {
                    if (i != position) {
                        PlayFrag frag = pages.get(i);
                        frag.stopCurrent();
                    }
                }
                if (position == 0) {
                    SwipeBackHelper.getCurrentPage(getActivity()).c(true);
                } else {
                    SwipeBackHelper.getCurrentPage(getActivity()).c(false);
                    // Viewing the praise page clears its mark, and that mark is the text
                    // getTabTitle returns for tab 1.
                    RedDotManager.getInstance().clearPraiseMark();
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
     * Resets the player of every page, including the visible one, unlike the page-change listener,
     * which spares the selected page.
     */
    public void stopAllPages(){
        for (PlayFrag frag : pages) {
            frag.resetPlayer();
        }
    }
    
    public void refreshCurrentPage() {
        // Needs both initView and initPageViews to have run, because it indexes pages by the
        // pager's current item without a null check.
        PlayFrag page = pages.get(viewPager.getCurrentItem());
        if (page instanceof PlayFrag) {
            page.scrollToTop(true);
        }
    }
    
    public void setIndicatorColor(int position){
        if(viewPager != null){
            // The viewPager check only makes the call a no-op before initView. It then moves the
            // strip's selection to position.
            tabStrip.setCurrentTab(position);
        }
    }

    @Override
    public void initView() {
        topBar = (RelativeLayout) findView(R.id.rl_frag_main_top);
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        // Forces the top bar to 50 dp. The cast assumes its parent lays it out with RelativeLayout
        // parameters.
        topParams.height = ScreenUtils.dp2px(50);
        topBar.setLayoutParams(topParams);

        tabStrip = (PagerSlidingTabStrip) findView(R.id.indicator);
        tabStrip.setTextColorSelectedResource(R.color.li_assist_text_color);
        viewPager = (ViewPager) findView(R.id.content_viewpager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    public void resetTabs(Object mUserState) {
        // mUserState is not read. The call only reapplies the tab strip styles, and it is skipped
        // before initView.
        if (tabStrip != null) {
            tabStrip.updateTabStyles();
        }
    }

}
