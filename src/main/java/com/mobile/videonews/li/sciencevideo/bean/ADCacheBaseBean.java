/*
 * Holds one cached ad slot. init stores the key, location info, context and requested size, and
 * resets status to DEFAULT; subclasses later set status to READY or ERROR, and isReady is true
 * only for READY. getBanner and the media and release hooks do nothing here, so callers can call
 * them on any subclass. Clicks reach the listener given to setmADActionInterface through
 * onADClick.
 */
package com.mobile.videonews.li.sciencevideo.bean;

import android.content.Context;
import android.view.View;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.AdLocInfo;

public class ADCacheBaseBean {
   /**
    * status takes one of these three values: DEFAULT after init or resetReady, then READY or ERROR
    * as set by a subclass.
    */
   public static final  int DEFAULT=0;
    public static final int READY = 1;
    public static final int ERROR=2;
    public interface ADActionInterface {
        void onADClick(String data);
    }
    public String getAdKey() {
        return adKey;
    }
    public boolean isReady() {
        return status==READY;
    }

    public String getPvId() {
        return pvId;
    }
    public void setPvId(String pvId) {
        this.pvId = pvId;
    }

    public int getcHeight() {
        return cHeight;
    }

    /**
     * Reads the lid from adLocInfo, so init must have run with a non-null info first.
     */
    public String getcId() {
        return adLocInfo.getLid();
    }

    public int getcWidth() {
        return cWidth;
    }

    protected void init(String adKey, AdLocInfo info, Context context, int mWidth, int mHeight) {
        adLocInfo = info;
        this.adKey = adKey;
        this.mContext = context;
        this.cWidth = mWidth;
        this.cHeight = mHeight;
        status = DEFAULT;
    }
    /**
     * Returns to DEFAULT, so isReady stays false until a subclass marks the slot READY again.
     */
    public void resetReady() {
        status = DEFAULT;
    }

    protected Context mContext;
    protected String pvId;
    protected AdLocInfo adLocInfo;
    protected int cHeight;
    protected int cWidth;
    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    protected String adKey;
    protected boolean isAlReladAD;
    protected int status;
    public void setmADActionInterface(ADActionInterface ADActionInterface) {
        mADActionInterface = ADActionInterface;
    }

    protected ADActionInterface mADActionInterface;
    /**
     * Does nothing when no listener has been set.
     */
    protected void onADClick(String data) {
        if(mADActionInterface!=null){
            mADActionInterface.onADClick(data);
        }
    }

    public View getBanner() {
        return null;
    }

    public void releaseMediaAD() {

    }
    public void restartMediaAD() {

    }
    public void release() {

    }
    public void closeAudio() {

    }
    public void resetVideoLoop(){}
}
