package com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip;

/**
 * Hears clicks on the tabs of a PagerSlidingTabStrip.
 */
public interface TabSelectListener {

    /**
     * The index of the clicked tab, or -1 when the tab that is already selected is clicked again.
     */
    void onTabClick(int index);
}
