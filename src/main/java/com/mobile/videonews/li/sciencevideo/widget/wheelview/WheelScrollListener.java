package com.mobile.videonews.li.sciencevideo.widget.wheelview;

/**
 * Hears changes of a WheelView's current item, while it scrolls or when it is set.
 */
public interface WheelScrollListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
