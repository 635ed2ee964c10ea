package com.mobile.videonews.li.sciencevideo.player.model;

import com.li.libaseplayer.base.AliVideoInfo;

/**
 * One source handed to the player on its own (PlayActivity.setPlayerData): it replaces the sources
 * of the video that plays.
 */
public class SingleItem extends AliVideoInfo {
}
