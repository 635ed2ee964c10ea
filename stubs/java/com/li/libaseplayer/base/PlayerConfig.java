package com.li.libaseplayer.base;

import com.li.libaseplayer.base.player.BitrateUtils;

import java.util.List;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * The preferred quality level (see BitrateUtils), and the choice of a source by it.
 */
public class PlayerConfig {
    public static int videoBit = 2;

    /**
     * Index of the best source not above videoBit; the first source when all are above it; -1 for
     * an empty list.
     */
    public static int findIndex(List<? extends MediaItem> items) {
        if (items == null || items.isEmpty()) {
            return -1;
        }
        int index = 0;
        int best = -1;
        for (int i = 0; i < items.size(); i++) {
            int bit = BitrateUtils.toBit(items.get(i).getDefinition());
            if (bit <= videoBit && bit > best) {
                best = bit;
                index = i;
            }
        }
        return index;
    }
}
