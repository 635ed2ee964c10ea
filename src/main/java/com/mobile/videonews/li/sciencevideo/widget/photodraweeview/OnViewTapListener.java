package com.mobile.videonews.li.sciencevideo.widget.photodraweeview;

import android.view.View;

/**
 * Hears a tap on a PhotoDraweeView outside its picture; x and y are in the view's pixels.
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
