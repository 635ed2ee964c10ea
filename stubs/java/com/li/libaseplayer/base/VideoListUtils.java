package com.li.libaseplayer.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * Builds the playable source list of a video: sources without a url are left out.
 */
public class VideoListUtils {

    public static List<AliVideoInfo> buildVideoList(List<AliVideoInfo> items) {
        return playable(items);
    }

    public static List<AliVideoInfo> buildLiveList(List<AliVideoInfo> items) {
        return playable(items);
    }

    private static List<AliVideoInfo> playable(List<AliVideoInfo> items) {
        List<AliVideoInfo> list = new ArrayList<>();
        if (items != null) {
            for (AliVideoInfo item : items) {
                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
