package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新版本信息
 */
public class VersionInfo extends BaseLogProtocol {
    /**
     * 版本号, 整数
     */
    private String versionCode;

    private String versionName;
    /**
     * 安装包下载地址
     */
    private String address;
    /**
     * 更新说明, 每项一行
     */
    private List<String> updateDesc;
    /**
     * 隐私协议版本
     */
    private String agreementVersion;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getUpdateDesc() {
        return updateDesc;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(versionCode)) {
            versionCode = "0";
        }
        if (TextUtils.isEmpty(versionName)) {
            versionName = "";
        }
        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        if (updateDesc == null) {
            updateDesc = new ArrayList<>();
        }
        if (TextUtils.isEmpty(agreementVersion)) {
            agreementVersion = "";
        }
    }
}
