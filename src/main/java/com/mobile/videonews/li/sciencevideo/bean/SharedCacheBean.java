/*
 * Serializable slot holding one cached int, long, String or boolean; invalidate turns a null
 * sValue into an empty string.
 */
package com.mobile.videonews.li.sciencevideo.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class SharedCacheBean implements Serializable{
    public int iValue;
    public long lValue;
    public String sValue;
    public boolean bValue;

    public void invalidate(){
        if(TextUtils.isEmpty(sValue)){
            sValue = "";
        }
    }
}
