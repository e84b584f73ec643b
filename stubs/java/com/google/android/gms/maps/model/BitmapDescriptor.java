// Stand-in for the Google Maps Android API (play-services-maps), not the real library: the
// support-Fragment versions (before 17) are not served by Maven Central here. It draws no map tiles;
// it calls onMapReady and hands map clicks to the app's listener.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
