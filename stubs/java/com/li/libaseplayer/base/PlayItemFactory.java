package com.li.libaseplayer.base;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * Makes a video ready to hand to PlayerController.preparePlay: its source is picked by the
 * preferred quality (PlayerConfig).
 */
public class PlayItemFactory {

    public static PlayData create(PlayData data) {
        if (data != null) {
            data.setSelectedIndex(PlayerConfig.findIndex(data.getItems()));
        }
        return data;
    }
}
