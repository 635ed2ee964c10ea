package com.mobile.videonews.li.sciencevideo.listener;

import android.view.View;

/**
 * 省市区列表的点击回调. type: 902 省份标签, 903 城市标签, 905 列表条目
 */
public interface AddressView {

    void onAreaClick(int type, int provinceIndex, int cityIndex, int districtIndex, View view);
}
