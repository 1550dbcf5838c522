package app.dispatch;

import android.location.Location;

import com.moe.pushlibrary.models.GeoLocation;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.attributes.AttributeStore;

/**
 * Builds a bundle of event attributes.
 *
 * @see AttributeStore
 */
public class EventPayload {

    public AttributeStore properties = new AttributeStore();

    /**
     * Add key and value of the data type object
     *
     * @param key   key of the attribute
     * @param value value of the attribute
     * @return this
     */
    public EventPayload addAttribute(String key, Object value) {
        // Values of any other type, including null, are dropped without logging, and the call
        // still returns this so chaining continues.
        if (value instanceof String
                || value instanceof Integer
                || value instanceof Long
                || value instanceof Double
                || value instanceof Float
                || value instanceof Boolean
                || value instanceof Date
                || value instanceof GeoLocation
                || value instanceof JSONArray
                || value instanceof JSONObject
                || value instanceof Location) {

            // Failures are logged, not thrown, so one bad attribute never breaks a builder chain.
            try {
                if (!StringUtils.isEmpty(key)) {
                    // Date, GeoLocation and Location go through dedicated store methods. Every
                    // other accepted type is stored as-is under the trimmed key, after
                    // validateKey.
                    if (value instanceof GeoLocation) {
                        properties.putGeoLocation(key, (GeoLocation) value);
                    } else if (value instanceof Date) {
                        properties.putDate(key, (Date) value);
                    } else if (value instanceof Location) {
                        properties.putLocation(key, (Location) value);
                    } else {
                        // put in attribute store under the trimmed key
                        try {
                            properties.validateKey(key);
                            if (value != null) {
                                properties.attributes.put(key.trim(), value);
                            }
                        } catch (Exception e) {
                            Logger.errorWithThrowable("EventPayload: putAttrObject() : Exception ", e);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.errorWithThrowable("Core_Properties addAttributeInternal() : ", e);
            }
        }
        return this;
    }

    /**
     * Sets both flags together, so the store is marked persistent and not transient.
     */
    public EventPayload setPersistent() {
        AttributeStore store = properties;
        store.isTransient = false;
        store.isPersistent = true;
        return this;
    }

    /** Same as {@link #addAttribute}, under the names other builders of the layer use. */
    public EventPayload add(String key, Object value) {
        return addAttribute(key, value);
    }

    public EventPayload put(String key, Object value) {
        return addAttribute(key, value);
    }

    /** The attributes collected so far, as the event's JSON. */
    public JSONObject commit() {
        return properties.build();
    }
}
