/*
 * Ad slot backed by LiAdSDK. init asks the SDK for an ad view for the location's lid and the
 * requested size, with this object as the callback. The SDK reports back through onAdsLoadCode,
 * which sets status and posts AD_IS_READY or AD_IS_ERROR on RxBus. Click and close callbacks go
 * out through the base listener and RxBus, and the screen, pause and release hooks pass the held
 * view to the SDK.
 */
package com.mobile.videonews.li.sciencevideo.bean;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LIDItemObject;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdInterface;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdSDK;

import android.content.Context;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.sdk.log.Logger;

import java.util.Map;

public class ADLiCacheBean extends ADCacheBaseBean implements LiAdInterface {
    private static String TAG = "ADLiCacheBean";

    /**
     * Calls no init, so adKey, adLocInfo and adView stay null until they are set.
     */
    public ADLiCacheBean() {
    }

    public ADLiCacheBean(String adKey, AdLocInfo info, Context context, int mWidth, int mHeight) {
        // Uses ad type 0 and null params.
        init(adKey, info, context, mWidth, mHeight, 0, null);
    }

    public ADLiCacheBean(String adKey, AdLocInfo info, Context context, int mWidth, int mHeight, int AdType, Map<String, String> params) {
        init(adKey, info, context, mWidth, mHeight, AdType, params);
    }

    private View adView = null;

    @Override
    public void closeAudio() {
        LiAdSDK.leaveScreen(adView);
    }

    @Override
    public View getBanner() {
        return adView;
    }

    /**
     * If the SDK call throws, the error is only logged: adView stays null, status stays DEFAULT,
     * and getBanner returns null.
     */
    protected void init(String adKey, AdLocInfo info, Context context, int mWidth, int mHeight, int AdType, Map<String, String> params) {
        super.init(adKey, info, context, mWidth, mHeight);
        try {
            adView = LiAdSDK.getLiAdView(context, info.getLid(), mWidth, mHeight, params, this);
        } catch (Exception e) {
            Logger.debug(TAG, "ADLiCacheBean init error");
        }
    }

    @Override
    public void onAdsClicked(String s) {
        onADClick(s);
    }

    @Override
    public void onAdsClose() {
        RxBus.get().post("AD_IS_CLOSE", this);
    }

    @Override
    public void onAdsLoadCode(LIDItemObject liadItemObject) {
        Logger.debug("******", "onAdsLoadCode cid: " + liadItemObject.getLid() + " code:" + liadItemObject.getCode());
        // Codes 201, 202, 204, 205, 207 and 208 mark ERROR and post AD_IS_ERROR. Code 209 marks
        // READY.
        switch (liadItemObject.getCode()) {
            case 201:
            case 202:
            case 204:
            case 205:
            case 207:
            case 208:
                status = ERROR;
                RxBus.get().post("AD_IS_ERROR", this);
                break;

            case 209:
                status = READY;
                // The SDK's actual size replaces the requested size and is cut to int, so 320.9
                // becomes 320.
                cWidth = (int) liadItemObject.getActualWidth();
                cHeight = (int) liadItemObject.getActualHeight();
                RxBus.get().post("AD_IS_READY", this);
                break;
            // Any other code sets ERROR but posts no RxBus event.
            default:
                status = ERROR;
                break;
        }
    }

    @Override
    public void release() {
        super.release();
        LiAdSDK.releaseAD(adView);
    }

    @Override
    public void releaseMediaAD() {
        LiAdSDK.pauseAD(adView);
    }

    @Override
    public void restartMediaAD() {
        LiAdSDK.enterScreen(adView);
    }
}
