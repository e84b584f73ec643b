/*
 * Shows one user's stored location on a Google map as a single marker titled with the user's name.
 * The user is read from the static userModel, which must be set before launch. The map fragment in
 * the layout delivers the map asynchronously to onMapReady. A user without a geo point gets an
 * error message instead of a marker. Both back paths leave with the exit animation.
 */
package com.belnovo.omw.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.utility.MessageUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.ParseGeoPoint;

/**
 * Shows the geo point of userModel with a marker. The caller sets the static field before starting
 * this screen.
 */
public class MapActivity extends BaseActivity implements OnMapReadyCallback {
    public static UserModel userModel;

    @BindView(R.id.txt_name) TextView txt_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);

        // userModel must be non-null when this screen is created; the name is shown before the map
        // is ready.
        txt_name.setText(userModel.getName());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady on this activity.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Checked here and not in onCreate, so the map still shows when the location is missing.
        ParseGeoPoint geoPoint = userModel.getGeoPoint();
        if (geoPoint == null) {
            MessageUtil.showError(this, R.string.main_user_location_unknown);
            return;
        }
        LatLng latLng = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
        googleMap.addMarker(new MarkerOptions().position(latLng).title(userModel.getName()));
        // Zoom level 14 centred on the marker; moveCamera jumps to it without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through onBack, so both ways out share the exit animation.
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }
}
