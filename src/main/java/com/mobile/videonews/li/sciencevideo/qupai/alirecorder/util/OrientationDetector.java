package com.mobile.videonews.li.sciencevideo.qupai.alirecorder.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held. getOrientation gives the last angle the sensor reported (0 to
 * 359 degrees); the listener hears each turn into another quarter (0, 90, 180 or 270).
 */
public class OrientationDetector extends OrientationEventListener {

    public interface OrientationListener {
        void onOrientationChanged();
    }

    private OrientationListener orientationListener;
    private int orientation;
    private int quarter = -1;

    public OrientationDetector(Context context) {
        super(context);
    }

    public void setOrientationListener(OrientationListener listener) {
        this.orientationListener = listener;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        orientation = degrees;
        int newQuarter = ((degrees + 45) / 90) % 4;
        if (newQuarter != quarter) {
            quarter = newQuarter;
            if (orientationListener != null) {
                orientationListener.onOrientationChanged();
            }
        }
    }
}
