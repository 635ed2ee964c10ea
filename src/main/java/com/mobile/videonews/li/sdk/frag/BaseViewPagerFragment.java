package com.mobile.videonews.li.sdk.frag;

/**
 * 带ViewPager的fragment，子页面由子类管理
 */
public abstract class BaseViewPagerFragment extends BaseFragment {
}
