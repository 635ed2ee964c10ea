package com.li.libaseplayer.base.player;

/**
 * Stand-in for the maker's player framework (com.li.libaseplayer), which no registry serves.
 * The quality level of a definition tag: "ld" 1, "sd" 2, "hd" 3, "fhd" 4; anything else
 * (a local file, an unknown tag) 0.
 */
public class BitrateUtils {
    private static final String[] DEFINITIONS = {"ld", "sd", "hd", "fhd"};

    public static int toBit(String definition) {
        for (int i = 0; i < DEFINITIONS.length; i++) {
            if (DEFINITIONS[i].equalsIgnoreCase(definition)) {
                return i + 1;
            }
        }
        return 0;
    }
}
