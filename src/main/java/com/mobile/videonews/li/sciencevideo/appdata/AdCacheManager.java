/*
 * Keeps an in-memory cache of ad beans, grouped by a source key, and hands out only the beans that
 * have finished loading. Callers ask through the getAd overloads, which fill in an empty cId and a
 * 16:9 height and all end in createAd. The first request for an ad location creates and stores a
 * new ADLiCacheBean but returns null, so the caller must ask again once that bean reports ready.
 * The restart, release and closeAudio methods pass one call on to every bean under a key. The
 * clear methods release beans and drop them from the shared cacheMap.
 */
package com.mobile.videonews.li.sciencevideo.appdata;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.bean.ADCacheBaseBean;
import com.mobile.videonews.li.sciencevideo.bean.ADLiCacheBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告管理类
 */
public class AdCacheManager {

    public static final String AD_MAIN_CACHE_KEY = "ADCacheMain";
    public static final String AD_CATEGORY_CACHE_PREFIX = "ADCacheCategory_";
    public static final String AD_CATEGORY_POP_CACHE_PREFIX = "ADCacheCategoryPop_";
    public static final String AD_START_KEY = "AD_START";
    public static final int DEFAULT_PRELOAD_COUNT = 20;
    private String tag = AdCacheManager.class.getSimpleName();

    private static AdCacheManager instance;

    /**
     * Maps each source key to its ad beans; createAd adds entries lazily, and clearCache empties
     * their lists but never removes the keys.
     */
    private Map<String, List<ADCacheBaseBean>> cacheMap = new HashMap<>();

    private AdCacheManager() {
    }

    /**
     * Lazily builds the single shared manager; synchronized so two concurrent first calls cannot
     * create two instances.
     */
    public static synchronized AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    public ADCacheBaseBean getAd(Context context, String sourceKey, AdLocInfo adLocInfo, int width) {

        return getAd(context, sourceKey, adLocInfo, "", width);
    }

    public ADCacheBaseBean getAd(Context context, String sourceKey, AdLocInfo adLocInfo, int width, int height) {
        return getAd(context, sourceKey, adLocInfo, "", width, height);
    }

    /**
     * 获取adlocinfo并存储，如果没有会生成。
     */
    public ADCacheBaseBean getAd(Context context, String sourceKey, AdLocInfo adLocInfo, String cId, int width) {
        // Derives a 16:9 height with integer division, e.g. width 360 gives 360 * 9 / 16 = 202.
        return getAd(context, sourceKey, adLocInfo, cId, width, width * 9 / 16);
    }

    /**
     * Calls restartMediaAD on every bean stored under the key; an unknown key does nothing.
     */
    public void restartMediaAd(String sourceKey) {
        List<ADCacheBaseBean> cacheBeanList = cacheMap.get(sourceKey);
        if (cacheBeanList == null) return;
        Iterator<ADCacheBaseBean> iterator = cacheBeanList.iterator();
        while (iterator.hasNext()) {
            ADCacheBaseBean cacheBaseBean = iterator.next();
            cacheBaseBean.restartMediaAD();
        }
    }

    public void releaseMediaAd(String sourceKey) {
        List<ADCacheBaseBean> cacheBeanList = cacheMap.get(sourceKey);
        if (cacheBeanList == null) return;
        Iterator<ADCacheBaseBean> iterator = cacheBeanList.iterator();
        while (iterator.hasNext()) {
            ADCacheBaseBean cacheBaseBean = iterator.next();
            cacheBaseBean.releaseMediaAD();
        }
    }

    /**
     * Silences every bean in every source list by calling closeAudio once per key.
     */
    public void closeAllAudio() {
        for(String key : cacheMap.keySet()){
            closeAudio(key);
        }
    }

    public void closeAudio(String sourceKey) {
        List<ADCacheBaseBean> cacheBeanList = cacheMap.get(sourceKey);
        if (cacheBeanList == null) return;
        Iterator<ADCacheBaseBean> iterator = cacheBeanList.iterator();
        while (iterator.hasNext()) {
            ADCacheBaseBean cacheBaseBean = iterator.next();
            cacheBaseBean.closeAudio();
        }
    }

    public ADCacheBaseBean getAd(Context context, String sourceKey, AdLocInfo adLocInfo, String cId, int width, int height) {
        return createAd(context, sourceKey, adLocInfo, cId, width, height, null);
    }

    /**
     * Returns a cached bean only when one matches and is ready; otherwise returns null, and on a
     * miss it also creates and stores a new bean.
     */
    public ADCacheBaseBean createAd(Context context, String sourceKey, AdLocInfo adLocInfo, String cId, int width, int height, Map<String, String> targetingAdContent) {
        // A null adLocInfo, an empty source key or an empty location id yields null without
        // touching the cache.
        if (adLocInfo == null || TextUtils.isEmpty(sourceKey) || TextUtils.isEmpty(adLocInfo.getLid())) {
            return null;
        }
        List<ADCacheBaseBean> cacheBeanList = cacheMap.get(sourceKey);
        if (cacheBeanList == null) {
            cacheBeanList = new ArrayList<>();
            cacheMap.put(sourceKey, cacheBeanList);
        }
        // With an empty cId, any bean whose cId equals the location id matches; with a non-empty
        // cId, the bean's pvId must also equal cId. The first match decides the result, so a
        // matching bean that is not ready yet returns null and no duplicate is created.
        for (ADCacheBaseBean tmpBean : cacheBeanList) {
            if (tmpBean.getcId().equals(adLocInfo.getLid()) && TextUtils.isEmpty(cId)) {
                if (tmpBean.isReady()) {
                    return tmpBean;
                } else return null;
            } else if (tmpBean.getcId().equals(adLocInfo.getLid()) && !TextUtils.isEmpty(cId) &&
                    !TextUtils.isEmpty(tmpBean.getPvId()) && tmpBean.getPvId().equals(cId)) {
                if (tmpBean.isReady()) {
                    return tmpBean;
                } else return null;
            }
        }
        // On a miss, the new bean gets the caller's cId as its pvId so clearCacheByPvId can find
        // it later, yet null is returned because the bean has only started loading.
        ADCacheBaseBean bean = new ADLiCacheBean(sourceKey, adLocInfo, context, width, height, getPreloadCount(sourceKey, adLocInfo),targetingAdContent);
        bean.setPvId(cId);
        cacheBeanList.add(bean);
        return null;
    }


    /**
     * Returns true for every input, including null, so getPreloadCount yields 0.
     */
    public boolean isCacheable(AdLocInfo adLocInfo) {
        return true;
    }


    /**
     * Releases and resets each bean that holds a banner, then empties the list for the key; beans
     * without a banner are dropped without release, and the key stays in cacheMap.
     */
    public void clearCache(String sourceKey) {
        if (TextUtils.isEmpty(sourceKey)) return;
        List<ADCacheBaseBean> list = cacheMap.get(sourceKey);
        if (list == null) return;
        Iterator<ADCacheBaseBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            ADCacheBaseBean tmpCache = iterator.next();
            Logger.debug(tag, "cache clear id is " + tmpCache.getcId());
            if (tmpCache.getBanner() != null) {
                Logger.debug(tag, "cache clear2 id is " + tmpCache.getcId());
                tmpCache.release();
                tmpCache.resetReady();
            }
        }
        list.clear();
    }

    /**
     * An empty pvId falls back to clearing the whole key.
     */
    public void clearCacheByPvId(String sourceKey, String pvId) {
        if (TextUtils.isEmpty(pvId)) {
            clearCache(sourceKey);
            return;
        }
        List<ADCacheBaseBean> list = cacheMap.get(sourceKey);
        if (list == null) return;
        Iterator<ADCacheBaseBean> iterator = list.iterator();
        // Matches are gathered first and removed after the loop, because removing from the list
        // while its iterator walks it would throw ConcurrentModificationException.
        List<ADCacheBaseBean> removeList = new ArrayList<>();
        while (iterator.hasNext()) {
            ADCacheBaseBean tmpCache = iterator.next();
            Logger.debug(tag, "cache clear id is " + tmpCache.getcId() + ":" + tmpCache.getPvId() + ":" + pvId);
            // Only beans that have a banner and the same pvId are released and removed; all others
            // stay cached.
            if (tmpCache.getBanner() != null && !TextUtils.isEmpty(tmpCache.getPvId()) && tmpCache.getPvId().equals(pvId)) {
                tmpCache.release();
                tmpCache.resetReady();
                removeList.add(tmpCache);
            }
        }
        for (ADCacheBaseBean it : removeList) {
            list.remove(it);
        }
        removeList.clear();
    }

    /**
     * Empties every list but keeps all keys; clearCache never changes the key set, so iterating it
     * here stays valid.
     */
    public void clearAll() {
        Set<String> keys = cacheMap.keySet();
        for (String key : keys) {
            clearCache(key);
        }
    }

    /**
     * Stays 0 unless isCacheable rejects the location and the key is the main cache key, in which
     * case it is 20 dp converted to pixels.
     */
    public int getPreloadCount(String sourceKey, AdLocInfo adLocInfo) {
        int count = 0;
        if (!isCacheable(adLocInfo)) {
            if (sourceKey.equals(AdCacheManager.AD_MAIN_CACHE_KEY)) {
                count = ScreenUtils.dp2px(20);
            }
        }
        return count;
    }
}
