package com.mobile.videonews.li.sciencevideo.helper;

/**
 * 提供当前页面所属用户的 id
 */
public interface UserIdProvider {

    String getUserId();
}
