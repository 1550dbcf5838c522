// Stand-in for the Places SDK's Autocomplete: the intent opens AutocompleteActivity, and a picked place comes back as the "places/selected_place" extra.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    public static final String EXTRA_PLACE = "places/selected_place";

    /** The place in the result, a bundle with "id", "name", "address" and the LatLng "lat_lng". */
    public static Place getPlaceFromIntent(Intent intent) {
        Bundle place = intent.getBundleExtra(EXTRA_PLACE);
        return new Place(place.getString("id"), place.getString("name"), place.getString("address"),
                (LatLng) place.getParcelable("lat_lng"));
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) { this.mode = mode; }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class).putExtra("mode", mode.name());
        }
    }
}
