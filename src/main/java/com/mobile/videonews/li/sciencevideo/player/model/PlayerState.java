/*
 * Holds playback data on top of PlayData: a list of videos, a current index, share info and an
 * arbitrary tag. Apart from plain getters and setters, setSingleItem replaces the list's contents
 * with at most one item.
 */
package com.mobile.videonews.li.sciencevideo.player.model;

import com.li.libaseplayer.base.AliVideoInfo;
import com.li.libaseplayer.base.PlayData;

import java.util.ArrayList;
import java.util.List;

public class PlayerState extends PlayData {

    private List<AliVideoInfo> items;
    private ShareInfo2 shareInfo;
    private Object tag;
    private int index;

    public void setShareInfo(ShareInfo2 shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItems(List<AliVideoInfo> items) {
        this.items = items;
    }

    public Object getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }

    public List<AliVideoInfo> getItems() {
        return items;
    }

    public ShareInfo2 getShareInfo() {
        return shareInfo;
    }

    /**
     * Creates the list on first use, otherwise clears it in place. Any holder of the list from
     * getItems or setItems sees it emptied. A null target leaves an empty list, and index is not
     * changed.
     */
    public void setSingleItem(AliVideoInfo target) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        if (target != null) {
            items.add(target);
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
