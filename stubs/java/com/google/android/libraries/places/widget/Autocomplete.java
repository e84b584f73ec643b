// Stand-in for the Google Places SDK for Android (autocomplete), not the real library: it is not
// served by Maven Central here. There is no Places UI on this host: the intent it builds names an
// activity that does not exist, and a test (playing the Places UI) answers with
// Autocomplete.createResultIntent(place).
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {
    /** The Places UI activity the real SDK would start; it does not exist on this host. */
    public static final String ACTIVITY_CLASS = "com.google.android.libraries.places.widget.AutocompleteActivity";
    /** Extras of the request: the mode's name and the names of the fields asked for. */
    public static final String EXTRA_MODE = "places_mode";
    public static final String EXTRA_FIELDS = "places_fields";
    /** Extras of the result intent that getPlaceFromIntent reads. */
    public static final String EXTRA_ADDRESS = "places_address";
    public static final String EXTRA_LAT = "places_lat";
    public static final String EXTRA_LNG = "places_lng";

    private Autocomplete() {
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            ArrayList<String> names = new ArrayList<String>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            return new Intent().setClassName(context, ACTIVITY_CLASS)
                    .putExtra(EXTRA_MODE, mode.name())
                    .putStringArrayListExtra(EXTRA_FIELDS, names);
        }
    }

    /**
     * Returns what the result intent holds, whatever fields were asked for; the real Place has
     * only the requested fields filled.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        Place.Builder builder = Place.builder().setAddress(intent.getStringExtra(EXTRA_ADDRESS));
        if (intent.hasExtra(EXTRA_LAT) && intent.hasExtra(EXTRA_LNG)) {
            builder.setLatLng(new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0)));
        }
        return builder.build();
    }

    /** Stand-in hook (not in the real API): the result intent the Places UI would return for place. */
    public static Intent createResultIntent(Place place) {
        Intent intent = new Intent().putExtra(EXTRA_ADDRESS, place.getAddress());
        if (place.getLatLng() != null) {
            intent.putExtra(EXTRA_LAT, place.getLatLng().latitude).putExtra(EXTRA_LNG, place.getLatLng().longitude);
        }
        return intent;
    }
}
