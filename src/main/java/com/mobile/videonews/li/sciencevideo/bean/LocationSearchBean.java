package com.mobile.videonews.li.sciencevideo.bean;

/**
 * A place found by the location search: name, address and coordinates.
 */
public class LocationSearchBean {

    private String name;
    private String addr;
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
