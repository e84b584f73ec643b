// Stand-in for the Google Maps Android API (play-services-maps), not the real library: the
// support-Fragment versions (before 17) are not served by Maven Central here. It draws no map tiles;
// it calls onMapReady and hands map clicks to the app's listener.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new MapView(inflater.getContext(), map);
        return map.view;
    }

    @Override
    public void onDestroyView() {
        map.view = null;
        super.onDestroyView();
    }

    /** Like the real one: the callback runs later on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Posts at once, even before onCreateView; the real fragment waits until its map view
        // exists.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
