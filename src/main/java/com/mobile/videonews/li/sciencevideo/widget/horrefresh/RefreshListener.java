/*
 * Told when a left or right refresh starts, after its snap animation ends.
 */
package com.mobile.videonews.li.sciencevideo.widget.horrefresh;

public interface RefreshListener {
    void onLeftRefresh();
    void onRightRefresh();
}
