/*
 * Serializable so it can travel as the "multiSelect" intent extra; maxCount starts at 9.
 */
package com.mobile.videonews.li.sciencevideo.act.album;

import java.io.Serializable;

public class MultiSelectConfig implements Serializable {
    private int maxCount = 9;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount( int maxCount ) {
        this.maxCount = maxCount;
    }
}
