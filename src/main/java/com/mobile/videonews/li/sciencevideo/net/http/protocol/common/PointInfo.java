/*
 * Holds current and total point strings plus two task lists whose elements share the
 * PointDailyListInfo type. invalidate normalizes both strings to "" when null or empty, creates
 * either list when absent, and then invalidates every element. After it runs, both lists are
 * non-null and each entry's strings are non-null. operateData passes only to the base class and
 * does not visit the list entries.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class PointInfo extends BaseLogProtocol {

    private String currentIntegral = "";
    private String totalIntegral = "";
    private List<PointDailyListInfo> dailyTaskList;
    private List<PointDailyListInfo> generalTaskList;

    public String getCurrentIntegral() {
        return currentIntegral;
    }

    public List<PointDailyListInfo> getDailyTaskList() {
        return dailyTaskList;
    }

    public List<PointDailyListInfo> getGeneralTaskList() {
        return generalTaskList;
    }

    public String getTotalIntegral() {
        return totalIntegral;
    }

    public void setCurrentIntegral(String currentIntegral) {
        this.currentIntegral = currentIntegral;
    }

    public void setDailyTaskList(List<PointDailyListInfo> dailyTaskList) {
        this.dailyTaskList = dailyTaskList;
    }

    public void setGeneralTaskList(List<PointDailyListInfo> generalTaskList) {
        this.generalTaskList = generalTaskList;
    }

    public void setTotalIntegral(String totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        if (TextUtils.isEmpty(currentIntegral)) {
            currentIntegral = "";
        }

        if (TextUtils.isEmpty(totalIntegral)) {
            totalIntegral = "";
        }

        // Creating the list before the loop lets a response without this list pass through
        // invalidate. The same step is repeated for generalTaskList below.
        if (null == dailyTaskList) {
            dailyTaskList = new ArrayList<>();
        }
        for (PointDailyListInfo pointDailyListInfo : dailyTaskList) {
            pointDailyListInfo.invalidate();
        }

        if (null == generalTaskList) {
            generalTaskList = new ArrayList<>();
        }
        for (PointDailyListInfo pointDailyListInfo : generalTaskList) {
            pointDailyListInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }
}
