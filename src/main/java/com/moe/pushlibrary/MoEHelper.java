/*
 * Offers a process-wide singleton that hands events to EventManager and user attributes to
 * AttributeManager. It reports foreground state from the lifecycle tracker's count of started
 * activities. Each tracking call checks its input, logs and returns early on a blank name or null
 * value, and returns the helper so calls can be chained.
 */
package com.moe.pushlibrary;

import android.content.Context;

import com.moe.pushlibrary.models.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import app.attribute.AttributeManager;
import app.dispatch.ActivityLifecycleTracker;
import app.dispatch.EventPayload;
import app.dispatch.Logger;
import app.event.EventManager;

/**
 * The app's entry to the engagement layer: tracks events and sets user attributes.
 */
public class MoEHelper {
    /**
     * Created lazily by getInstance with double-checked locking; the context of the first call
     * decides it.
     */
    public static MoEHelper instance;
    public final Context context;
    public final AttributeManager attributeManager;

    private MoEHelper(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        attributeManager = new AttributeManager(this.context);
    }

    public static MoEHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MoEHelper.class) {
                if (instance == null) {
                    instance = new MoEHelper(context);
                }
            }
        }
        return instance;
    }

    public static boolean isAppInForeground() {
        // True while at least one activity is between onStart and onStop, as counted by
        // ActivityLifecycleTracker.
        return ActivityLifecycleTracker.getInstance().startedActivities > 0;
    }

    public static boolean isAppInBackground() {
        return !isAppInForeground();
    }

    public MoEHelper trackEvent(String eventName, EventPayload properties) {
        // Blank or whitespace-only names are rejected; otherwise the name is trimmed, so " open "
        // is sent as "open".
        if (eventName == null || eventName.trim().isEmpty()) {
            Logger.error("Core_MoEHelper trackEvent() : Event name cannot be empty.");
            return this;
        }
        // Null properties send an empty attribute object.
        JSONObject attributes = properties != null ? properties.properties.build() : new JSONObject();
        EventManager.getInstance(context).dispatchEvent(new Event(eventName.trim(), attributes));
        return this;
    }

    private MoEHelper setAttribute(String name, Object value) {
        // A null value is rejected here, which is also where a null Date ends up logged.
        if (name == null || name.trim().isEmpty() || value == null) {
            Logger.error("Core_MoEHelper setUserAttribute() : User attribute name or value cannot be null");
            return this;
        }
        try {
            // JSONObject.put throws for non-finite doubles such as NaN, and the catch logs that.
            attributeManager.trackUserAttribute(new JSONObject().put(name.trim(), value));
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_MoEHelper setUserAttribute() : ", e);
        }
        return this;
    }

    public MoEHelper setUserAttribute(String name, String value) {
        return setAttribute(name, value);
    }

    public MoEHelper setUserAttribute(String name, int value) {
        return setAttribute(name, value);
    }

    public MoEHelper setUserAttribute(String name, long value) {
        return setAttribute(name, value);
    }

    public MoEHelper setUserAttribute(String name, double value) {
        return setAttribute(name, value);
    }

    public MoEHelper setUserAttribute(String name, float value) {
        // Widened to double, so 0.1f goes out as 0.10000000149011612.
        return setAttribute(name, (double) value);
    }

    public MoEHelper setUserAttribute(String name, boolean value) {
        return setAttribute(name, value);
    }

    /** Dates are sent as ISO-8601 UTC text. */
    public MoEHelper setUserAttribute(String name, Date value) {
        if (value == null) {
            return setAttribute(name, null);
        }
        // With the zone set to UTC, new Date(0) is written as "1970-01-01T00:00:00.000Z".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return setAttribute(name, format.format(value));
    }
}
