/*
 * Lets the user choose a location on a map and hands it to the profile or sign-up screen. onCreate
 * starts GPS updates and requests the map. onMapReady and each GPS fix call showMap, which sets
 * the target point, marker and camera. Map taps and Places autocomplete results also set
 * mTargetLatLng and re-center through gotoTargetPoint. The done button closes the screen and
 * passes mTargetLatLng and the location field's text to whichever screen has a live static
 * instance. googleMap stays null until onMapReady.
 */
package com.belnovo.omw.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.belnovo.omw.R;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.ui.activity.EditProfileActivity;
import com.belnovo.omw.ui.activity.signup.SignUpInputInfoActivity;
import com.belnovo.omw.utility.DeviceUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.parse.ParseGeoPoint;

import java.util.Arrays;
import java.util.List;

public class LocationDialog extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * onActivityResult checks this code to tell the autocomplete result apart from other results.
     */
    private final int AUTOCOMPLETE_REQUEST_CODE = 10000;

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this screen, so a
     * newer screen's value survives. showMap passes it to MapsInitializer.
     */
    public static LocationDialog instance;

    MarkerOptions mUserMarker;

    private GoogleMap googleMap;

    TextView atc_location;

    LocationManager mLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.dialog_location);

        atc_location = findViewById(R.id.atc_location);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Without fine or coarse location permission, onCreate stops here. No updates, map or
        // click listeners are set up, and only the layout shows.
        if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            return;
        }
        // Updates come from the GPS provider at most every 1 ms, and only after the device moves
        // at least 10 m.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1L, 10L, mLocationListener);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        findViewById(R.id.atc_location).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GPS updates stop with the screen; the listener would keep it alive.
        mLocationManager.removeUpdates(mLocationListener);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        showMap();
    }

    protected LocationListener mLocationListener=new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Null fixes are ignored. Before onMapReady a fix is only stored until the map
            // appears.
            if (location != null){
                // set user location
                mTargetLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // showMap replaces this fix with the user's saved geo point when one exists, so
                // the fix shows on the map only while no point is saved.
                if (googleMap != null){
                    showMap();
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Starting target; showMap replaces it with the user's last geo point, when there is one.
     */
    LatLng mTargetLatLng = new LatLng(34.1958116, -111.3183381);
    private void showMap(){
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        MapsInitializer.initialize(instance);

        if (googleMap != null){
            // A tap makes the tapped point the target, fills the field with DeviceUtil's name for
            // it and re-centers the camera.
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    mTargetLatLng = latLng;
                    atc_location.setText(DeviceUtil.getLocationName(mTargetLatLng.latitude, mTargetLatLng.longitude));
                    gotoTargetPoint();
                }
            });
        }
        // With no saved point, the starting target above is kept.
        ParseGeoPoint geoPoint = UserModel.GetLastGeoPoint();
        if (geoPoint != null){
            mTargetLatLng = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
        }
        // This marker is drawn only here. gotoTargetPoint clears the map and draws its own marker,
        // anchored at the target.
        mUserMarker = new MarkerOptions().position(mTargetLatLng).title("");

        mUserMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_current_marker));

        if (googleMap != null) {
            googleMap.clear();
            googleMap.addMarker(mUserMarker);
            gotoTargetPoint();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.atc_location:
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(this);
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
                break;
            // The screen finishes first, then both SetLocation calls run; if both screens have
            // live instances, both receive the point. The text is whatever the field shows, and
            // GPS fixes do not change it.
            case R.id.btn_done:
                finish();
                if (EditProfileActivity.instance != null) {
                    EditProfileActivity.instance.SetLocation(mTargetLatLng, atc_location.getText().toString());
                }
                if (SignUpInputInfoActivity.instance != null) {
                    SignUpInputInfoActivity.instance.SetLocation(mTargetLatLng, atc_location.getText().toString());
                }
                break;
        }
    }

    private void gotoTargetPoint() {
        float zoomLevel;
        zoomLevel = googleMap.getCameraPosition().zoom;
        // Zoom has a floor of 12: a current zoom of 5 becomes 12, while 15 stays 15.
        if (zoomLevel <= 12) {
            zoomLevel = 12;
        }
        CameraPosition camPos = new CameraPosition.Builder()
                .target(new LatLng(mTargetLatLng.latitude, mTargetLatLng.longitude))
                .zoom(zoomLevel)    // Sets the zoom
                .build();

        // Clearing first leaves one marker. The .5/.875 anchor puts the target at the icon's
        // horizontal center, seven eighths of the way down.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(mTargetLatLng.latitude, mTargetLatLng.longitude))
                .anchor(.5f, .875f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_current_marker)));

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));

    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed autocomplete results and other request codes are ignored. The
        // LAT_LNG and ADDRESS fields requested in onClick supply the new target and the field's
        // text.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE && resultCode == RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            mTargetLatLng = place.getLatLng();
            atc_location.setText(place.getAddress());
            gotoTargetPoint();
        }
    }
}
