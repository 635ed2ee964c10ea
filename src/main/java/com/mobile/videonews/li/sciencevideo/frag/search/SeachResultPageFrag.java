/*
 * Hosts the two-tab search result screen: a video tab and a user tab, both PlayFrag pages shown in
 * a ViewPager under a PagerSlidingTabStrip. initArguments reads the search item and keyword,
 * initView binds and styles the views, and initPageViews builds both pages with those arguments,
 * wires the pager and restores the last chosen tab from the static SearchNorFrag.selectedPage.
 * Visibility and pause calls from the host go to the page at the pager's current index, and a page
 * change pauses every other page. Methods that read fragments or viewPager without checks need
 * initView and initPageViews to have run first.
 */
package com.mobile.videonews.li.sciencevideo.frag.search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.c_2;
import com.li.libaseplayer.base.PlayerCallback;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.FragmentPagerAdapter1;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.PagerSlidingTabStrip;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.TabSelectListener;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果二级页
 */
public class SeachResultPageFrag extends BaseFragment {

  private RelativeLayout topLayout;

  private PagerSlidingTabStrip tabStrip;
  private ViewPager viewPager;
  private ContentPagerAdapter pagerAdapter;
  /**
   * Pages in tab order, index 0 video and index 1 user; filled by createFragments and read by the
   * adapter, so this order decides which title each tab gets.
   */
  private List<PlayFrag> fragments;
  private PlayerCallback playCallback;

  private ItemDataBean itemData;
  private String keyWord;

  @Override
  public int getLayoutId() {
    return R.layout.frag_result_search_page;
  }

  /**
   * Both pages get the same Bundle, so each sees the same "data" item and "keyWord" that
   * initArguments read.
   */
  private void createFragments() {
    fragments = new ArrayList<>();
    Fragment fragment = new SearchResultVideoFrag();
    Bundle arg = new Bundle();
    arg.putSerializable("data", itemData);
    arg.putString("keyWord", keyWord);
    fragment.setArguments(arg);
    ((PlayFrag) fragment).setPlayerCallback(playCallback);
    fragments.add((PlayFrag) fragment);

    fragment = new SearchResultUserFrag();
    // Both pages receive playCallback, and the value is read once here, so
    // setPlayCallback must be called before initPageViews.
    fragment.setArguments(arg);
    ((PlayFrag) fragment).setPlayerCallback(playCallback);

    fragments.add((PlayFrag) fragment);
  }

  @Override
  public void initArguments() {
    // Without arguments, itemData and keyWord stay null and are passed on to both pages as null.
    if (getArguments() != null) {
      Bundle args = getArguments();
      itemData = (ItemDataBean) args.getSerializable("data");
      keyWord = args.getString("keyWord");
    }
  }

  @Override
  public void onFragmentVisible() {
    // Before initView the pager is null and the call is dropped; otherwise only the page at the
    // current index is told it is visible.
    if (viewPager != null) {
      fragments.get(viewPager.getCurrentItem()).onFragmentVisible();
    }
  }

  @Override
  public void pauseCurrent() {
    if (null != viewPager) {
      fragments.get(viewPager.getCurrentItem()).pauseCurrent();
    }
  }

  @Override
  public void initPageViews() {
    RxBus.get().register(this);
    topLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    tabStrip.setTabClickListener(new TabSelectListener() {
      @Override
      public void onTabClick(int position) {
        // Only a -1 position from the strip resumes the current page; every other tab position is
        // left to the pager's own selection.
        if (position == -1) {
          playCurrent();
        }
      }
    });
    // Pages must exist before the adapter is set, because getCount reads fragments and reports 0
    // pages while it is null.
    createFragments();
    pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    tabStrip.setTabPadding(ScreenUtils.dp2px(20));
    tabStrip.setViewPager(viewPager);
    // A limit equal to the page count (2 here) keeps both pages alive when the other tab is shown,
    // so their lists and state survive tab switches.
    viewPager.setOffscreenPageLimit(fragments.size());
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        // Stored statically so the result page built for the next search opens on this same tab
        // through setCurrentItem below; SearchNorFrag resets it to 0.
        SearchNorFrag.selectedPage = position;
        // Example: selecting tab 1 pauses page 0 only; the newly selected page is not resumed
        // here.
        for (int i = 0; i < fragments.size(); i++) {
          if (i != position) {
            fragments.get(i).pauseCurrent();
          }
        }
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // Restores the tab kept from the previous result page; after a reset in SearchNorFrag this is
    // 0, the video tab.
    viewPager.setCurrentItem(SearchNorFrag.selectedPage);
  }

  /**
   * 暂停所有子页面的视频
   */
  public void pauseAll() {
    for (PlayFrag frag : fragments) {
      frag.pauseCurrent();
    }
  }

  public boolean isLastPage() {
    // With two pages this is true only while the user tab (index 1) is current, and false before
    // the views exist.
    return null != viewPager && null != pagerAdapter && viewPager.getCurrentItem() == pagerAdapter.getCount() - 1;
  }

  public boolean isVideoPage() {
    // Tests the type of the current page rather than its index, so it still holds if the page
    // order changes.
    return null != viewPager && null != fragments && fragments.get(viewPager.getCurrentItem()) instanceof SearchResultVideoFrag;
  }

  @Override
  public void initView() {
    topLayout = (RelativeLayout) findView(R.id.rl_frag_main_top);
    RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
    // Forces the top bar to 50dp whatever height the layout file gives it.
    topLayoutParams.height = ScreenUtils.dp2px(50);
    topLayout.setLayoutParams(topLayoutParams);
    tabStrip = (PagerSlidingTabStrip) findView(R.id.indicator);
    tabStrip.setTabTextSize(14);
    tabStrip.setTextColorSelectedResource(R.color.li_common_text_color);
    tabStrip.setSelectedTextColor("#FF333333");
    tabStrip.setUnselectedTextColor("#FF999999");
    viewPager = (ViewPager) findView(R.id.content_viewpager);
    c_2.c(getActivity()).c(false);
  }

  public void playCurrent() {
    // No null checks here: this fails if called before initPageViews has filled fragments and
    // initView has set viewPager.
    BaseFragment fragment = fragments.get(viewPager.getCurrentItem());
    if (fragment instanceof PlayFrag) {
      ((PlayFrag) fragment).onFragmentVisible();
    }
  }

  @Override
  public void onDestroy() {
    // Pairs with the register call in initPageViews.
    RxBus.get().unregister(this);
    super.onDestroy();
  }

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
      // Reports 0 pages until createFragments has run.
      return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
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
      // POSITION_NONE makes the ViewPager treat every page as moved on a data-set change, so it
      // instantiates pages again instead of keeping the old ones.
      return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Index 0 is titled video and any other index user, matching the page order built in
      // createFragments.
      return position == 0 ? "视频" : "用户";
    }
  }

  public void setPlayCallback(PlayerCallback playCallback) {
    this.playCallback = playCallback;
  }

  public void selectTab(int selectTab) {
    // viewPager serves as the sign that initView has run; before that tabStrip is null too, so the
    // call is skipped.
    if (viewPager != null) {
      tabStrip.setCurrentTab(selectTab);
    }
  }
}
