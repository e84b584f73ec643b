// Stand-in for the Google Maps Android API (play-services-maps), not the real library: the
// support-Fragment versions (before 17) are not served by Maven Central here. It draws no map tiles;
// it calls onMapReady and hands map clicks to the app's listener.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to set up in the stand-in; 0 is ConnectionResult.SUCCESS. */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
