package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

/**
 * 应用分享信息 (启动配置的 appShareInfo), 与内容分享信息字段相同
 */
public class AppShareInfo extends ShareInfo {
}
