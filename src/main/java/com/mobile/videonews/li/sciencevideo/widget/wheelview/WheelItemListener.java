package com.mobile.videonews.li.sciencevideo.widget.wheelview;

/**
 * Hears taps on the items of a WheelView.
 */
public interface WheelItemListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
