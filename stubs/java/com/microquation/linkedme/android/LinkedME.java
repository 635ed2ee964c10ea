package com.microquation.linkedme.android;

/**
 * Stand-in for the LinkedME deep-link SDK (a link service, not rebuilt). No link arrives on its
 * own; a screen started with link properties still reads them.
 */
public class LinkedME {
    private static LinkedME instance;

    private boolean privacyAgreed;

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    public void setPrivacyStatus(boolean agreed) {
        privacyAgreed = agreed;
    }
}
