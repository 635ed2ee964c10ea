package com.mobile.videonews.li.sciencevideo.widget.photodraweeview;

import android.view.View;

/**
 * Hears a tap on the picture of a PhotoDraweeView; x and y are fractions (0 to 1) of the picture's
 * width and height.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
