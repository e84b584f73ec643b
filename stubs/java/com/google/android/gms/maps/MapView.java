// Stand-in for the Google Maps Android API (play-services-maps), not the real library: the
// support-Fragment versions (before 17) are not served by Maven Central here. It draws no map tiles;
// it calls onMapReady and hands map clicks to the app's listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * The stand-in's map surface: a plain coloured view with a dot per marker. A tap becomes a LatLng by
 * a simple linear projection around the camera target (256 dp span the whole world at zoom 0).
 */
public class MapView extends View {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setBackgroundColor(Color.rgb(170, 211, 223));
        setClickable(true);
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * getResources().getDisplayMetrics().density * Math.pow(2, map.getCameraPosition().zoom));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every finger-up counts as a map click, even after a drag; the real map reports only
        // taps.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CameraPosition cam = map.getCameraPosition();
            double d = degreesPerPixel();
            map.performMapClick(new LatLng(cam.target.latitude - (event.getY() - getHeight() / 2f) * d,
                    cam.target.longitude + (event.getX() - getWidth() / 2f) * d));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition cam = map.getCameraPosition();
        double d = degreesPerPixel();
        paint.setColor(Color.RED);
        for (Marker marker : map.markers) {
            LatLng p = marker.getPosition();
            float x = (float) (getWidth() / 2f + (p.longitude - cam.target.longitude) / d);
            float y = (float) (getHeight() / 2f - (p.latitude - cam.target.latitude) / d);
            canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
