package com.mobile.videonews.li.sciencevideo.qupai.quimports;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Knows the video importers that are alive, so that their state can be reset once a video has
 * been published.
 */
public enum QuImportsHelper {
    instance;

    private final Set<VideoImporter> importers = Collections.newSetFromMap(new WeakHashMap<VideoImporter, Boolean>());

    synchronized void add(VideoImporter importer) {
        importers.add(importer);
    }

    synchronized void remove(VideoImporter importer) {
        importers.remove(importer);
    }

    /**
     * Stops every running import and empties every importer's list of media.
     */
    public void reset(Context context) {
        ArrayList<VideoImporter> live;
        synchronized (this) {
            live = new ArrayList<>(importers);
        }
        for (VideoImporter importer : live) {
            importer.reset();
        }
    }
}
