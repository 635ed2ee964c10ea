/*
 * Keeps one process-wide list of the recording flow's activities. addActivity skips duplicates and
 * removeActivity drops one entry. There is no locking.
 */
package com.mobile.videonews.li.sciencevideo.qupai.alirecorder.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of the recording flow, in the order they were opened.
 */
public class ActivityCollector {

    private static final ActivityCollector INSTANCE = new ActivityCollector();

    /**
     * Holds strong references until removeActivity is called.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
