/*
 * Holds the app's loading configuration, seeding it from the database cache when the singleton is
 * created and replacing it with each successful network response. requestLoadingConfig passes
 * every callback event on to the caller. On a result it first saves the new value to the cache and
 * to memory, so getLoadingProtocol already returns it when the caller's onResult runs.
 */
package com.mobile.videonews.li.sciencevideo.appdata;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class LoadingConfigManager {

    private static LoadingConfigManager instance;

    private LoadingProtocol loadingProtocol;


    /**
     * Null until a cached record exists or a request has returned a result.
     */
    public LoadingProtocol getLoadingProtocol() {
        return loadingProtocol;
    }

    private LoadingConfigManager() {
        // Reads the cache on the first getInstance call, so a saved config is available before any
        // network request.
        BaseProtocol loadProtocol = DbRecordCache.loadRecord(DbRecordCache.LOADING_CONFIG_KEY, LoadingProtocol.class);
        if (loadProtocol != null)
            this.loadingProtocol = (LoadingProtocol) loadProtocol;
    }

    public static synchronized LoadingConfigManager getInstance() {
        if (instance == null) {
            instance = new LoadingConfigManager();
        }
        return instance;
    }


    /**
     * A null result is ignored, leaving the previous config both in memory and in the database.
     */
    private void updateProtocol(LoadingProtocol newProtocol) {
        if (newProtocol == null) return;
        DbRecordCache.saveRecord(DbRecordCache.LOADING_CONFIG_KEY, newProtocol);
        loadingProtocol = newProtocol;
    }

    public void requestLoadingConfig(final ResultCallback<LoadingProtocol> callback) {
        ApiRequests.getLoading(new ResultCallback<LoadingProtocol>() {
            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(String errorCode, String err) {
                if (null != callback) {
                    callback.onError(errorCode, err);
                }
            }

            @Override
            public void onResult(LoadingProtocol result) {
                // Stores before notifying, but a null result is still passed on to the caller.
                updateProtocol(result);
                if (null != callback) {
                    callback.onResult(result);
                }
            }
        });

    }


}
