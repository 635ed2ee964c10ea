package com.mobile.videonews.li.sciencevideo.widget.wheelview;

/**
 * The items a ListWheelAdapter shows: their count and the text of each.
 */
public interface WheelItemSource {

    int getItemCount();

    CharSequence getItem(int index);
}
