package com.mobile.videonews.li.sciencevideo.listener;

/**
 * 对话框选项的回调
 */
public interface OnSelectListener {

    void onSelect(int which);
}
