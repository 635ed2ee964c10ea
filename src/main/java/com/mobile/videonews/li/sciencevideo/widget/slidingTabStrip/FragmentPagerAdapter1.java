package com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter for a PagerSlidingTabStrip: besides the page title, each tab may show a small
 * extra text (a count or a mark) that the strip reads from getTabTitle.
 */
public abstract class FragmentPagerAdapter1 extends FragmentPagerAdapter {

    public FragmentPagerAdapter1(FragmentManager fm) {
        super(fm);
    }

    /**
     * The extra text shown after the page title on its tab; empty for none.
     */
    public String getTabTitle(int position) {
        return "";
    }
}
