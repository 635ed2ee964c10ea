/*
 * Delivers one fix per start on the main thread; calling stop before that post runs suppresses it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location client (a location service and device, not rebuilt). The fix
 * comes from a setting on this machine: the system property "baidu.location" (or the environment
 * variable BAIDU_LOCATION) as "latitude,longitude[,country,province,city,district,street,number]".
 * With none set there is no location: listeners hear type 62 (no basis to locate on).
 */
public class LocationClient {
    public static final String SETTING = "baidu.location";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = readSetting();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    static BDLocation readSetting() {
        String value = System.getProperty(SETTING);
        if (value == null) {
            value = System.getenv("BAIDU_LOCATION");
        }
        BDLocation location = new BDLocation();
        location.locType = BDLocation.TypeCriteriaException;
        if (value == null || value.trim().isEmpty()) {
            return location;
        }
        // "30.5,114.3,CN" gives type 61 with country CN and null later parts; a missing or
        // non-numeric longitude keeps type 62.
        String[] parts = value.split(",", -1);
        try {
            location.latitude = Double.parseDouble(parts[0].trim());
            location.longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return location;
        }
        location.locType = BDLocation.TypeGpsLocation;
        location.country = part(parts, 2);
        location.province = part(parts, 3);
        location.city = part(parts, 4);
        location.district = part(parts, 5);
        location.street = part(parts, 6);
        location.streetNumber = part(parts, 7);
        return location;
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : null;
    }
}
