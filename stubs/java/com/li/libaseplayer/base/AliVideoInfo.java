package com.li.libaseplayer.base;

import com.li.libaseplayer.base.player.BitrateUtils;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * A video source as the server describes it. Sources sort by definition, lowest first.
 */
public class AliVideoInfo extends MediaItem implements Comparable<AliVideoInfo> {
    private String videoId;
    private String format;
    private String fileSize;
    private String duration;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public int compareTo(AliVideoInfo o) {
        return BitrateUtils.toBit(getDefinition()) - BitrateUtils.toBit(o.getDefinition());
    }
}
