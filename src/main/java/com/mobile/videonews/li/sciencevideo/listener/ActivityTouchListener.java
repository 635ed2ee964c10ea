package com.mobile.videonews.li.sciencevideo.listener;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 收到所在 Activity 的触摸事件
 */
public interface ActivityTouchListener {

    void onActivityTouch(Activity activity, MotionEvent ev);
}
