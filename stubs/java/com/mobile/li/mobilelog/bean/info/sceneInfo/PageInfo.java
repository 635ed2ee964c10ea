package com.mobile.li.mobilelog.bean.info.sceneInfo;

/**
 * Stand-in for the Li mobile log SDK's scene info (an analytics service, not rebuilt); the app
 * only passes it along.
 */
public class PageInfo {
}
