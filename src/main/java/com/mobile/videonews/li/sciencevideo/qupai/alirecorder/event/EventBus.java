package com.mobile.videonews.li.sciencevideo.qupai.alirecorder.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared registry of the recording screens (recorder, media picker) that listen for recorder
 * events. release drops the shared instance once a recording has been published.
 */
public class EventBus {

    private static EventBus instance;

    private final List<Object> subscribers = new ArrayList<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void release() {
        synchronized (this) {
            subscribers.clear();
        }
        synchronized (EventBus.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
