/*
 * Holds four string fields, an asset code and message and a safe code and message, as a protocol
 * payload. Its invalidate step turns each missing value into an empty string, so readers using the
 * getters need no null checks.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.destroy;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class DestroyInfo extends BaseProtocol {
    private String assetCode;
    private String assetMsg;
    private String safeCode;
    private String safeMsg;

    public String getAssetCode() {
        return assetCode;
    }

    public String getAssetMsg() {
        return assetMsg;
    }

    public String getSafeCode() {
        return safeCode;
    }

    public String getSafeMsg() {
        return safeMsg;
    }

    @Override
    public void invalidate() {
        // The base normalization runs first. Each of the four fields is then checked on its own: a
        // null or zero-length value becomes "", while any non-empty text, even plain whitespace,
        // is kept as it is.
        super.invalidate();
        if (TextUtils.isEmpty(assetCode)) {
            assetCode = "";
        }
        if (TextUtils.isEmpty(assetMsg)) {
            assetMsg = "";
        }
        if (TextUtils.isEmpty(safeCode)) {
            safeCode = "";
        }
        if (TextUtils.isEmpty(safeMsg)) {
            safeMsg = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public void setAssetMsg(String assetMsg) {
        this.assetMsg = assetMsg;
    }

    public void setSafeCode(String safeCode) {
        this.safeCode = safeCode;
    }

    public void setSafeMsg(String safeMsg) {
        this.safeMsg = safeMsg;
    }
}
