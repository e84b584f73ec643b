package com.belnovo.omw.utility;

import android.location.Location;

/**
 * Holds the device's last known location (set by LocationService).
 */
public class LocationUtil {
    private static LocationUtil instance;

    /**
     * Null until a first location is set, so readers must check.
     */
    public Location mCurrentLocation = null;

    /**
     * Created on first use. Synchronized so racing threads get the same instance.
     */
    public static synchronized LocationUtil getInstance() {
        if (instance == null)
            instance = new LocationUtil();
        return instance;
    }
}
