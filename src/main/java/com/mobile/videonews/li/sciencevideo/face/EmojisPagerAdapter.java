/*
 * Pager adapter that serves a fixed list of pre-built emoji grid fragments by position. The list
 * is held, not copied, so if the caller changes it, getCount and getItem change too.
 */
package com.mobile.videonews.li.sciencevideo.face;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class EmojisPagerAdapter extends FragmentStatePagerAdapter {

    private List<EmojiconGridFragment> fragments;

    public EmojisPagerAdapter(FragmentManager fm,
            List<EmojiconGridFragment> fragments) {
        super(fm);

        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
