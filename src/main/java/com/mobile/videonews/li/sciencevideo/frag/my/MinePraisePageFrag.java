/*
 * Shows two praise lists as pages of a ViewPager under a tab strip. Both pages are CommonListFrag
 * instances that differ only in the CommonListType stored under "from_where". initView must run
 * before initPageViews, because initPageViews uses the views it finds. initPageViews then builds
 * the pages, adapter, tab strip and page listener, and from then on visibility, pause and playback
 * calls are forwarded to the page at the pager's current index.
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

public class MinePraisePageFrag extends BaseFragment {
    private RelativeLayout topContainer;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private ContentPagerAdapter pagerAdapter;
    /**
     * Pages in pager order, so index 0 is the first tab. It is filled by initFragments during
     * initPageViews and is null before that.
     */
    private List<PlayFrag> pageFragments;
    private PlayerCallback listener;

    /**
     * Builds the two pages in tab order. Index 0 gets MSG_PRAISE and index 1 gets MSG_PRAISE_MINE,
     * matching the titles from getPageTitle. The PlayFrag casts throw ClassCastException if
     * CommonListFrag.newInstance returns something that is not a PlayFrag.
     */
    private void initFragments() {
        pageFragments = new ArrayList<>();
        Fragment fragment = CommonListFrag.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("from_where", CommonListType.MSG_PRAISE);
        fragment.setArguments(bundle);
        pageFragments.add((PlayFrag) fragment);

        // A new Bundle is made for the second page because setArguments keeps the bundle it is
        // given, so reusing the first one would change the first page's "from_where" as well.
        fragment = (CommonListFrag.newInstance());
        bundle = new Bundle();
        bundle.putSerializable("from_where", CommonListType.MSG_PRAISE_MINE);
        fragment.setArguments(bundle);
        pageFragments.add((PlayFrag) fragment);
    }


    @Override
    public void initArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
        }
    }

    @Override
    public void onFragmentVisible() {
        // viewPager is null until initView has run, so an early visibility call does nothing
        // instead of failing. Only the page being shown is told it is visible.
        if (viewPager != null) {
            PlayFrag playFrag = pageFragments.get(viewPager.getCurrentItem());
            playFrag.onFragmentVisible();
        }
    }

    @Override
    public void pauseCurrent() {
        // Pauses only the page being shown. Pages scrolled away from are paused by the page change
        // listener.
        if (viewPager != null) {
            PlayFrag playFrag = pageFragments.get(viewPager.getCurrentItem());
            playFrag.pauseCurrent();
        }
    }


    @Override
    public void initPageViews() {

        // The empty listener makes the top bar clickable, so taps on it are consumed there.
        topContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tabStrip.setTabClickListener(new TabSelectListener() {
            @Override
            public void onTabClick(int position) {
                // Only a click reported with position -1 does anything here: it restarts the
                // current page through startCurrentPlayback. Other positions are left to the tab
                // strip's own handling.
                if (position == -1) {
                    startCurrentPlayback();
                }
            }
        });
        // The pages must exist before the adapter is attached, because getCount and getItem read
        // pageFragments.
        initFragments();
        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setDividerMargin(ScreenUtils.dp2px(10));
        // Runs after the tab strip has been laid out, so getWidth returns its measured width. The
        // listener removes itself at once, so the margins set below do not make it run again on
        // the next layout.
        tabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.parseColor("#333333"));
                int textSize = 16;

                p.setTextSize(textSize);
                String cntStr = "赞";
                p.measureText(cntStr);

                // 标签栏在屏幕中水平居中
                int padding = (ScreenUtils.getScreenWidth() - tabStrip.getWidth()) / 2;
                // Example: on a 1080 px screen with a 600 px strip, padding is (1080 - 600) / 2 =
                // 240, passed as the first two margin arguments, together with 15 dp and 0.
                ViewUtils.setMargins(tabStrip, padding, padding, ScreenUtils.dp2px(15), 0);
            }
        });
        tabStrip.setViewPager(viewPager);

        // With two pages, a limit of 1 keeps both pages alive, so switching tabs does not rebuild
        // either list.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page except the one just selected is paused, so at most the visible page
                // keeps playing. Selecting a page does not start playback itself.
                for (int i = 0; i < pageFragments.size(); i++) {
                    if (i != position) {
                        PlayFrag fragment = pageFragments.get(i);
                        fragment.pauseCurrent();
                    }
                }

                // 只有第一页允许侧滑返回
                if (position == 0) {
                    SwipeBackHelper.c(getActivity()).c(true);
                } else {
                    SwipeBackHelper.c(getActivity()).c(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Resets the player of every page, including hidden ones. pageFragments must already be built,
     * so this needs initPageViews to have run.
     */
    public void stopAllPlayback() {
        for (PlayFrag fragment : pageFragments) {
            fragment.resetPlayer();
        }
    }

    public void startCurrentPlayback() {
        // Needs both viewPager and pageFragments, so it must not be called before initPageViews.
        BaseFragment baseFragment = pageFragments.get(viewPager.getCurrentItem());
        if (baseFragment instanceof PlayFrag) {
            ((PlayFrag) baseFragment).onFragmentVisible();
        }
    }


    /**
     * viewPager and tabStrip are both set in initView, so checking viewPager also covers tabStrip.
     * index should be 0 or 1.
     */
    public void selectTab(int index) {
        if (viewPager != null) {
            tabStrip.setCurrentTab(index);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_result_top_page;
    }

    @Override
    public void initView() {
        // The top bar's height is forced to 50 dp. The cast assumes the bar's parent is a
        // RelativeLayout.
        topContainer = (RelativeLayout) findView(R.id.rl_frag_main_top);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        params.height = ScreenUtils.dp2px(50);
        topContainer.setLayoutParams(params);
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

    /**
     * Serves the prebuilt pages from pageFragments instead of creating new ones. This keeps the
     * pager showing the same instances that the pause and playback methods act on.
     */
    public class ContentPagerAdapter extends FragmentPagerAdapter1 {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Reports 0 pages while pageFragments is still null, so attaching the adapter early
            // shows an empty pager instead of failing.
            return pageFragments == null ? 0 : pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = pageFragments.get(position);
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public String getTabTitle(int position) {
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager to treat every page as changed whenever
            // notifyDataSetChanged is called, so all pages are re-added.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets "赞我的" and every other position gets "我赞的", matching the order used
            // in initFragments.
            if (position == 0) {
                return "赞我的";
            }
            return "我赞的";
        }
    }
}
