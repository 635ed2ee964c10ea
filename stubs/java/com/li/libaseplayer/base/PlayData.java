package com.li.libaseplayer.base;

import java.util.List;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * What the player plays: a content (id, title, cover) with its sources, one of them selected.
 */
public abstract class PlayData implements java.io.Serializable {
    private String id;
    private String title;
    private String coverUrl;
    private String aspectRatio;
    private boolean live;
    private int playMode;
    private int selectedIndex = -1;

    public abstract List<? extends MediaItem> getItems();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The content id, the same as getId. */
    public String getContId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /** The selected source, or null when none is selected. */
    public MediaItem getSelectedItem() {
        List<? extends MediaItem> items = getItems();
        if (items == null || selectedIndex < 0 || selectedIndex >= items.size()) {
            return null;
        }
        return items.get(selectedIndex);
    }
}
