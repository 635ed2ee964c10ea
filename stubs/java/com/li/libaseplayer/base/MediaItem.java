package com.li.libaseplayer.base;

import android.text.TextUtils;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * One playable source of a video: its url and its definition (quality tag, "local" for a file on
 * the device).
 */
public class MediaItem implements java.io.Serializable {
    private String url;
    private String definition;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDefinition() {
        return definition;
    }

    public void setTag(String tag) {
        this.definition = tag;
    }

    /** Same source: same url. */
    public boolean isSame(MediaItem other) {
        return other != null && TextUtils.equals(url, other.url);
    }
}
