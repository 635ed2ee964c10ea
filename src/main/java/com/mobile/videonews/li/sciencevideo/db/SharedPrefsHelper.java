/*
 * Offers a SharedPreferences-style typed get and put API for small values while storing them as
 * rows in the search record table. Each put wraps the value in a SharedCacheBean with only the
 * matching field set, serialises it to JSON with Gson and saves it through SearchRecordDao under
 * the prefixed key. Each get looks the prefixed key up, returns the caller's default only when no
 * row exists, and otherwise decodes the bean, calls invalidate on it and returns the field for the
 * requested type.
 */
package com.mobile.videonews.li.sciencevideo.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.videonews.li.sciencevideo.bean.SharedCacheBean;
import com.mobile.videonews.li.sciencevideo.db.dao.SearchRecordDao;
import com.mobile.videonews.li.sciencevideo.db.model.SearchRecord;

//存比较小的本地缓存.
public class SharedPrefsHelper {

	private static SharedPrefsHelper instance;
	private SharedPreferences preferences;

	public static Gson gson = new Gson();

	private SharedPrefsHelper() {
	}

	/**
	 * Lazily created singleton; the helper keeps no per-instance data that the shown methods use.
	 */
	public static SharedPrefsHelper getInstance() {
		if (instance == null) {
			instance = new SharedPrefsHelper();
		}
		return instance;
	}

	/**
	 * Every key gets this prefix before storage, so key "volume" is saved and looked up as
	 * "SharedHelper_volume".
	 */
	public static final String KEY_PREFIX = "SharedHelper_";

	public void init(Context application) {

	}

	public void putString(String key, String value) {
		SharedCacheBean bean = new SharedCacheBean();
		bean.sValue = value;
		// Storing again under the same key replaces the earlier JSON through saveOrUpdate.
		SearchRecordDao.getInstance().saveOrUpdate(KEY_PREFIX + key, gson.toJson(bean));
	}

	/**
	 * The default is used only when the key is absent; a key written by another put method still
	 * has a row, so the bean's string field is returned instead of def.
	 */
	public String getString(String key, String def) {
		SearchRecord searchRecord = SearchRecordDao.getInstance().findByKey(KEY_PREFIX + key);
		if (searchRecord == null) {
			return def;
		}
		String sValue = searchRecord.content;
		SharedCacheBean bean = gson.fromJson(sValue, SharedCacheBean.class);
		bean.invalidate();
		return bean.sValue;
	}

	public void putInt(String key, int value) {
		SharedCacheBean bean = new SharedCacheBean();
		bean.iValue = value;
		SearchRecordDao.getInstance().saveOrUpdate(KEY_PREFIX + key, gson.toJson(bean));
	}

	public void putBoolean(String key, boolean value) {
		SharedCacheBean bean = new SharedCacheBean();
		bean.bValue = value;
		SearchRecordDao.getInstance().saveOrUpdate(KEY_PREFIX + key, gson.toJson(bean));
	}

	public int getInt(String key, int def) {
		SearchRecord searchRecord = SearchRecordDao.getInstance().findByKey(KEY_PREFIX + key);
		if (searchRecord == null) {
			return def;
		}
		String sValue = searchRecord.content;
		SharedCacheBean bean = gson.fromJson(sValue, SharedCacheBean.class);
		bean.invalidate();
		return bean.iValue;
	}

	public void putLong(String key, long value) {
		SharedCacheBean bean = new SharedCacheBean();
		bean.lValue = value;
		SearchRecordDao.getInstance().saveOrUpdate(KEY_PREFIX + key, gson.toJson(bean));
	}

	/**
	 * Returns a boxed Boolean, which is auto-unboxed from the bean's field or from def.
	 */
	public Boolean getBoolean(String key, boolean def) {
		SearchRecord searchRecord = SearchRecordDao.getInstance().findByKey(KEY_PREFIX + key);
		if (searchRecord == null) {
			return def;
		}
		String sValue = searchRecord.content;
		SharedCacheBean bean = gson.fromJson(sValue, SharedCacheBean.class);
		bean.invalidate();
		return bean.bValue;
	}

	public long getLong(String key, long def) {
		SearchRecord searchRecord = SearchRecordDao.getInstance().findByKey(KEY_PREFIX + key);
		if (searchRecord == null) {
			return def;
		}
		String sValue = searchRecord.content;
		SharedCacheBean bean = gson.fromJson(sValue, SharedCacheBean.class);
		bean.invalidate();
		return bean.lValue;
	}

	/**
	 * True for a key written by any of the put methods, whatever its type.
	 */
	public boolean contains(String key) {
		SearchRecord searchRecord = SearchRecordDao.getInstance().findByKey(KEY_PREFIX + key);
		return searchRecord != null;
	}

}
