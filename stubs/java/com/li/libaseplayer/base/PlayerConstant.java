package com.li.libaseplayer.base;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * Another name the app reaches the player's modes and events by (see PlayerConstants).
 */
public interface PlayerConstant extends PlayerTypes {
}
