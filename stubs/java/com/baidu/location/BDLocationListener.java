package com.baidu.location;

/**
 * Stand-in for Baidu location's listener (a location service, not rebuilt).
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
