/*
 * Groups four nested objects, StaticHtmls, VersionInfo, ConfigInfo and AppShareInfo, with getters
 * and setters. invalidate() creates any missing one and invalidates all four, so the getters
 * return non-null after it runs. operateData() passes the call to each one that is non-null, so it
 * also works when invalidate() has not run.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class LoadingInfo extends BaseLogProtocol {
    private StaticHtmls staticHtmls;
    private VersionInfo versionInfo;
    private ConfigInfo configInfo;
    private AppShareInfo appShareInfo;

    public AppShareInfo getAppShareInfo() {
        return appShareInfo;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public StaticHtmls getStaticHtmls() {
        return staticHtmls;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    @Override
    public void invalidate() {
        // Base-class normalisation runs first, then each nested object is created if missing and
        // invalidated, in field order.
        super.invalidate();
        if (staticHtmls == null) {
            staticHtmls = new StaticHtmls();
        }
        staticHtmls.invalidate();
        if (versionInfo == null) {
            versionInfo = new VersionInfo();
        }
        versionInfo.invalidate();
        if (configInfo == null) {
            configInfo = new ConfigInfo();
        }
        configInfo.invalidate();
        if (appShareInfo == null) {
            appShareInfo = new AppShareInfo();
        }
        appShareInfo.invalidate();

    }

    @Override
    public void operateData() {
        super.operateData();
        // Each call is guarded, so a missing part is skipped rather than created here.
        if (staticHtmls != null) {
            staticHtmls.operateData();
        }
        if (versionInfo != null) {
            versionInfo.operateData();
        }
        if (configInfo != null) {
            configInfo.operateData();
        }
        if (appShareInfo != null) {
            appShareInfo.operateData();
        }

    }

    public void setAppShareInfo(AppShareInfo appShareInfo) {
        this.appShareInfo = appShareInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public void setStaticHtmls(StaticHtmls staticHtmls) {
        this.staticHtmls = staticHtmls;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

}
