package com.belnovo.omw.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;

import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.utility.LocationUtil;
import com.parse.ParseGeoPoint;

/**
 * Background location tracking, started by Starter on boot and by LoginActivity when the app
 * starts. Each location from GPS or the network becomes LocationUtil's current location and the
 * signed-in user's geo point.
 */
public class LocationService extends Service {

    /**
     * True from onCreate until onDestroy. Static, so callers can check it without binding to the
     * service.
     */
    private static boolean running = false;

    /**
     * Asks for updates at most once a minute, and only after a move of 10 m.
     */
    private static final long MIN_TIME = 60 * 1000L;
    private static final float MIN_DISTANCE = 10f;

    private LocationManager mLocationManager;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any start command arrives.
        running = true;
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request registers again. A repeated request with the same listener replaces
        // the earlier one instead of adding a second.
        requestLocationUpdates();
        // If the process is killed, Android restarts the service with a null intent. The intent is
        // never read, so tracking simply resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (mLocationManager != null) {
            // One listener serves both providers, so this single call stops them both.
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * Without either location permission nothing is requested. A provider the device lacks is
     * skipped.
     */
    private void requestLocationUpdates() {
        // Either permission is enough to go on. With coarse location only, the GPS request throws
        // and is caught below.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (int i = 0; i < providers.length; i++) {
            try {
                // A missing provider or a missing permission throws here. Catching it per provider
                // lets the other provider still register.
                mLocationManager.requestLocationUpdates(providers[i], MIN_TIME, MIN_DISTANCE, mLocationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null)
                return;
            // The latest fix from either provider wins, whatever its accuracy.
            LocationUtil.getInstance().mCurrentLocation = location;
            // UpdateLocation does nothing when no user is signed in.
            UserModel.UpdateLocation(new ParseGeoPoint(location.getLatitude(), location.getLongitude()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
