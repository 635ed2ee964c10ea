/*
 * Saves protocol responses as JSON rows keyed by a string through SearchRecordDao and reads them
 * back as protocol objects. saveRecord serializes with the shared Gson instance. loadRecord parses
 * with the caller's class, then runs invalidate and then operateData on the result before
 * returning it.
 */
package com.mobile.videonews.li.sciencevideo.appdata;

import com.google.gson.Gson;
import com.mobile.videonews.li.sciencevideo.db.dao.SearchRecordDao;
import com.mobile.videonews.li.sciencevideo.db.model.SearchRecord;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 本地数据库缓存类
 */
public class DbRecordCache {
    private static final String TAG = "DBRecordCache";
    public static final String USER_INFO_KEY = "CURRENT_USER_INFO";
    public static final String CHANNEL_INFO_KEY = "LOCAL_CHANNEL_INFO";
    public static final String AUTO_CHANNEL_INFO_KEY = "AUTO_LOCAL_CHANNEL_INFO";
    public static final String LOADING_CONFIG_KEY = "LOADING_CONFIG";
    public static final String SEARCH_PAGE_KEY = "SEARCH_PAGE";
    public static final String CATEGORY_INFO_KEY = "CATEGORY_INFO";
    public static final String PAIKE_PAGE_KEY_PREFIX = "Paike_PAGE_";

    public static Gson gson = new Gson();

    /**
     * Overwrites any earlier record stored under the same key.
     */
    public static void saveRecord(String key, BaseProtocol baseProtocol) {
        SearchRecordDao.getInstance().saveOrUpdate(key, gson.toJson(baseProtocol));
    }

    /**
     * clazz must be a BaseProtocol subclass, or the cast throws ClassCastException; returns null
     * when no row exists for the key.
     */
    public static BaseProtocol loadRecord(String key, Class clazz) {
        SearchRecord cachedRecord = SearchRecordDao.getInstance().findByKey(key);
        if (cachedRecord != null) {
            String strMsg = cachedRecord.content;
            Logger.debug(TAG, "db msg == " + strMsg);
            // The content is parsed into the class the caller passes, not into the type it was
            // saved from.
            BaseProtocol msg = (BaseProtocol) gson.fromJson(strMsg, clazz);
            msg.invalidate();
            msg.operateData();
            return msg;
        } else {
            Logger.debug(TAG, "db msg == null");
            return null;
        }
    }

    public static void removeRecord(String key) {
        SearchRecordDao.getInstance().deleteByKey(key);
    }

    public static void clearAll(){
    }
}
