package com.belnovo.omw.utility;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.R;

import java.util.List;
import java.util.Locale;

/**
 * Network state and reverse geocoding.
 */
public class DeviceUtil {

    /**
     * True when a network connection is up; otherwise the user is told and false is returned.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected())
            return true;
        // Shown on every failed check, so callers need not tell the user again.
        Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * The address of the point, or "" when it cannot be found.
     */
    public static String getLocationName(double latitude, double longitude) {
        try {
            // Geocoder lookups block, so call this off the main thread.
            Geocoder geocoder = new Geocoder(AppGlobals.instance, Locale.getDefault());
            // Only the first match, and of it only the first address line.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                String line = addresses.get(0).getAddressLine(0);
                return line == null ? "" : line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
