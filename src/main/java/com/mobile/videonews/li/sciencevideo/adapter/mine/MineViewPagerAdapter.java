/*
 * Supplies the pages of a fragment pager from a list of PlayFrag and a parallel array of tab
 * titles. The title at each index belongs to the fragment at the same index.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip.FragmentPagerAdapter1;

import java.util.List;

public class MineViewPagerAdapter extends FragmentPagerAdapter1 {

    private final String[] titles;
    private final List<PlayFrag> fragments;


    public MineViewPagerAdapter(FragmentManager fm, String titles[], List<PlayFrag> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, since the same position indexes
        // both.
        return titles[position];
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every object makes the pager treat each page as changed, so all pages
        // are rebuilt after a data-set change.
        return POSITION_NONE;
    }

}
