/*
 * Builds and parses pipe-delimited message strings of the form fwType|id|url|linkType|extra, with
 * an optional sixth bundle field when parsing. getThirdBeanString fills missing parts with empty
 * strings and, for types 4 and 5, writes url before id. toBean splits a string back into a bean,
 * undoes that swap and passes the url and extra through ColorUtils.decode. Beans are created only
 * by toBean, since the constructor is private.
 */
package com.mobile.videonews.li.sciencevideo.bean;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.ColorUtils;

import java.io.Serializable;

public class ThirdMessageBean implements Serializable {
    private String id;
    private String fwType;
    private String url;
    private String linkType;
    private String msg;
    private String extra;
    private String bundle;

    private ThirdMessageBean() {
    }

    public static String getThirdBeanString(String fwType) {
        return getThirdBeanString(fwType, null, null, null,  null);
    }

    public static String getThirdBeanString(String fwType, String extra) {
        return getThirdBeanString(fwType, null, null, null,extra);
    }

    /**
     * An empty fwType yields an empty string rather than a message; every other null or empty part
     * becomes an empty field, so a message always has four separators.
     */
    public static String getThirdBeanString(String fwType, String id, String url, String linkType, String extra) {
        if (TextUtils.isEmpty(fwType)) {
            return "";
        }
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(linkType)) {
            linkType = "";
        }
        if (TextUtils.isEmpty(extra)) {
            extra = "";
        }
        // Types 4 and 5 put url second, e.g. ("4", "7", "u", "1", null) gives "4|u|7|1|".
        if (fwType.equals("4") || fwType.equals("5")) {
            return fwType + "|" + url + "|" + id + "|" + linkType + "|" + extra;
        }
        return fwType + "|" + id + "|" + url + "|" + linkType + "|" + extra;
    }

    public static ThirdMessageBean toBean(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        String standardMsg = msg;
        if (standardMsg.startsWith("http")) {
            standardMsg = "4|" + standardMsg + "||0|";
        }
        // Escaped separators %7C become pipes only when no pipe is present; a string holding both
        // keeps its %7C text.
        if (!standardMsg.contains("|")) {
            standardMsg = standardMsg.replace("%7C", "|");
        }
        ThirdMessageBean bean = new ThirdMessageBean();
        bean.setMsg(standardMsg);
        // String.split drops trailing empty pieces, so "4|x||0|" yields four parts and the length
        // checks below supply an empty extra and bundle.
        String[] split = standardMsg.split("\\|");
        if (split.length > 0) {
            bean.setFwType(split[0]);
        } else {
            bean.setFwType("");
        }
        if (split.length > 1) {
            bean.setId(split[1]);
        } else {
            bean.setId("");
        }
        if (split.length > 2) {
            bean.setUrl(split[2]);
        } else {
            bean.setUrl("");
        }
        if (split.length > 3) {
            bean.setLinkType(split[3]);
        } else {
            bean.setLinkType("");
        }
        if (split.length > 4) {
            bean.setExtra(split[4]);
        } else {
            bean.setExtra("");
        }
        if (split.length > 5) {
            bean.setBundle(split[5]);
        } else {
            bean.setBundle("");
        }
        // for types 4 and 5 the url comes before the id
        if (bean.fwType.equals("4") || bean.fwType.equals("5")) {
            String tempId = bean.getId();
            bean.setId(bean.getUrl());
            bean.setUrl(tempId);
            // Decoding is skipped when the swapped-in url is empty.
            if(!TextUtils.isEmpty(tempId)){
                bean.setUrl(ColorUtils.decode(bean.getUrl()));
            }
        }
        if (!TextUtils.isEmpty(bean.getExtra())) {
            bean.setExtra(ColorUtils.decode(bean.getExtra()));
        }
        return bean;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFwType() {
        return fwType;
    }

    public void setFwType(String fwType) {
        this.fwType = fwType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
