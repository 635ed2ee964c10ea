package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * OSS 上传策略: 存储空间, 对象名和服务地址
 */
public class OssUploadPolicyInfo extends BaseLogProtocol {

    private String bucket;

    private String key;

    private String endpoint;

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(bucket)) {
            bucket = "";
        }
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        if (TextUtils.isEmpty(endpoint)) {
            endpoint = "";
        }
    }
}
