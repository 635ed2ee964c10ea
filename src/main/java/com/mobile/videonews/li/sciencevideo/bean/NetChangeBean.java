/*
 * Serializable pair of network status codes, the previous one and the current one, both set by the
 * constructor.
 */
package com.mobile.videonews.li.sciencevideo.bean;

import java.io.Serializable;

public class NetChangeBean implements Serializable {
    private int currentStatus;
    private int laseNetStatus;
    /**
     * The previous status comes first and the current one second; passing them the other way round
     * reverses the reported change.
     */
    public NetChangeBean(int laseNetStatus,int currentStatus){
        this.laseNetStatus =laseNetStatus;
        this.currentStatus=currentStatus;
    }
    public int getCurrentStatus() {
        return currentStatus;
    }

    public int getLaseNetStatus() {
        return laseNetStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setLaseNetStatus(int laseNetStatus) {
        this.laseNetStatus = laseNetStatus;
    }
}
