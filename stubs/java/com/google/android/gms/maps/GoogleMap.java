// Stand-in for the Google Maps Android API (play-services-maps), not the real library: the
// support-Fragment versions (before 17) are not served by Maven Central here. It draws no map tiles;
// it calls onMapReady and hands map clicks to the app's listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private OnMapClickListener onMapClickListener;
    MapView view;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void clear() {
        markers.clear();
        redraw();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Zoom is kept as given here; the real map clamps it to its minimum and maximum zoom levels.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        redraw();
    }

    /** No animation in the stand-in: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Stand-in hook (not in the real API): a tap on the map at this point, as the real map reports
     * it. Tests and the map view call it; it reaches the listener set with setOnMapClickListener.
     */
    public void performMapClick(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }
}
