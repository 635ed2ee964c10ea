package com.mobile.videonews.li.sciencevideo.widget.photodraweeview;

/**
 * The drags, flings and pinches that ScaleDragDetector reports.
 */
public interface OnPhotoGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
