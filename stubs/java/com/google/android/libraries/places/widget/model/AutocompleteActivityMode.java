// Stand-in for the Google Places SDK for Android (autocomplete), not the real library: it is not
// served by Maven Central here. There is no Places UI on this host: the intent it builds names an
// activity that does not exist, and a test (playing the Places UI) answers with
// Autocomplete.createResultIntent(place).
package com.google.android.libraries.places.widget.model;

/**
 * Only FULLSCREEN here; the real enum also has OVERLAY.
 */
public enum AutocompleteActivityMode {
    FULLSCREEN
}
