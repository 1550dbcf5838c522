/*
 * Builds a JSON object of attributes, trimming each key and turning dates and locations into JSON
 * values. build returns the same object the puts write into, so later puts still change what a
 * caller already holds.
 */
package app.attributes;

import android.location.Location;

import com.moe.pushlibrary.models.GeoLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The attributes an EventPayload collects. Dates are kept as ISO-8601 UTC text, locations as
 * {lat, lng}.
 */
public class AttributeStore {
    public JSONObject attributes = new JSONObject();
    public boolean isTransient;
    public boolean isPersistent;

    /** Rejects a key that is blank once trimmed. */
    public void validateKey(String key) {
        // key.trim() throws NullPointerException for a null key.
        if (key.trim().isEmpty()) {
            throw new IllegalArgumentException("Attribute key cannot be blank");
        }
    }

    public void putDate(String key, Date date) throws JSONException {
        // A new formatter is built on each call. SimpleDateFormat is not thread-safe, so one
        // shared instance would need locking. For example, epoch zero becomes
        // 1970-01-01T00:00:00.000Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The key is trimmed, so " city" and "city" write the same entry.
        attributes.put(key.trim(), format.format(date));
    }

    public void putGeoLocation(String key, GeoLocation location) throws JSONException {
        attributes.put(key.trim(), new JSONObject().put("lat", location.latitude).put("lng", location.longitude));
    }

    public void putLocation(String key, Location location) throws JSONException {
        // Goes through GeoLocation so both location types store the same {lat, lng} shape.
        putGeoLocation(key, new GeoLocation(location.getLatitude(), location.getLongitude()));
    }

    public JSONObject build() {
        return attributes;
    }
}
