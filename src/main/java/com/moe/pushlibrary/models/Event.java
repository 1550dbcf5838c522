package com.moe.pushlibrary.models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * A tracked event. details is the stored and uploaded form: name, attributes (as JSON text) and
 * the time in UTC milliseconds and as local time.
 */
public class Event {
    public final String eventName;
    public final JSONObject attributes;
    public final String details;
    public final boolean isInteractiveEvent;

    public Event(String eventName, JSONObject attributes) {
        this.eventName = eventName;
        this.attributes = attributes != null ? attributes : new JSONObject();
        this.isInteractiveEvent = true;
        long now = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("EVENT_ACTION", eventName);
            json.put("EVENT_ATTRS", this.attributes.toString());
            json.put("EVENT_G_TIME", String.valueOf(now));
            json.put("EVENT_L_TIME", new SimpleDateFormat("d:M:yyyy:H:m:s", Locale.ENGLISH).format(new Date(now)));
        } catch (Exception ignored) {
        }
        details = json.toString();
    }
}
