package com.mobile.videonews.li.sciencevideo.qupai.quimports.media;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder (media store bucket) of pictures or videos, or the folder of all of them.
 */
public class MediaFolder {

    public String id;
    public String name;
    public final List<MediaInfo> medias = new ArrayList<>();

    public MediaFolder(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
