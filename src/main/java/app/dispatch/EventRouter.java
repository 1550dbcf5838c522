/*
 * Gives the engagement layer its storage access, with content-provider URIs for events, upload
 * batches and user attributes, plus the pref_moe preferences reached through PrivacyStore.
 * trackEvent is the entry for an app event: it checks CoreSettings, stores the event, offers it to
 * device triggers and analytics, and lets EventManager decide on a flush. Stored events are later
 * grouped by ReportBatcher into batch_data rows, which updateBatch rewrites. The device-registered
 * flag set after a device add also drives getTaskStatus, and clearData wipes every table and the
 * session on logout.
 */
package app.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.moe.pushlibrary.models.BatchData;
import com.moe.pushlibrary.models.Event;

import analytics.session.AnalyticsHelper;
import app.data.provider.contract.DataContract;
import app.dispatch.model.PushIds;
import app.dispatch.model.TaskStatus;
import app.event.EventManager;
import app.sdk.dispatch.model.AttributeModel;

/**
 * The engagement layer's data access: events and batches (through the content provider), user
 * attributes, push ids and device state.
 */
public class EventRouter {
    public static EventRouter instance;
    public final Context context;
    /**
     * Same object as context, kept under a second name.
     */
    public final Context appContext;
    public final String authority;
    /** The batch_data table. */
    public final Uri contentUri;
    public final Uri eventsUri;
    public final Uri attributesUri;

    public EventRouter(Context context) {
        // Prefers the application context, so this process-wide singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = this.context;
        authority = DataContract.getAuthority(this.context);
        contentUri = DataContract.getContentUri(this.context, "batch_data");
        eventsUri = DataContract.getContentUri(this.context, "datapoints");
        attributesUri = DataContract.getContentUri(this.context, "user_attributes");
    }

    /**
     * The instance is built from the first caller's context. Later calls ignore their argument.
     */
    public static EventRouter getInstance(Context context) {
        if (instance == null) {
            synchronized (EventRouter.class) {
                if (instance == null) {
                    instance = new EventRouter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Stores an event unless the SDK is disabled or the server blacklisted its name, then updates
     * the session and flushes when the event is a flush trigger.
     */
    public void trackEvent(Event event) {
        CoreSettings settings = CoreSettings.getInstance();
        // A disabled SDK or a blacklisted name drops the event before it is stored, so none of the
        // later steps run.
        if (!settings.isAppEnabled || (settings.blacklistedEvents != null && settings.blacklistedEvents.contains(event.eventName))) {
            Logger.debug("Core_EventRouter trackEvent() : Event not tracked: " + event.eventName);
            return;
        }
        // The event is stored before triggers and the flush check run, so a flush started for it
        // includes it.
        addEvent(event);
        // Device triggers are optional; with no handler this step is skipped.
        com.moengage.core.MoEDTManager.DTHandler triggers = com.moengage.core.MoEDTManager.getInstance().handler;
        if (triggers != null) {
            triggers.showTriggerIfPossible(context, event.eventName, event.attributes);
        }
        AnalyticsHelper.getInstance(context).onEventTracked(event, context);
        // EventManager decides from this event whether to flush now, for example for names in
        // CoreSettings' flush events.
        EventManager.getInstance(context).flushIfRequired(event);
    }

    public void addEvent(Event event) {
        ContentValues values = new ContentValues();
        // gtime is the insert time in milliseconds, not a time carried by the event.
        values.put("gtime", System.currentTimeMillis());
        values.put("details", event.details);
        context.getContentResolver().insert(eventsUri, values);
    }

    public void updateBatch(BatchData batchData) {
        ContentValues values = new ContentValues();
        values.put("batch_data", batchData.batchDataJson.toString());
        // Replaces the stored JSON of one batch row, matched by its _id, leaving other rows alone.
        context.getContentResolver().update(contentUri, values, "_id = ?", new String[]{String.valueOf(batchData._id)});
    }

    /** The time a batch request is stamped with. */
    public String getRequestTime() {
        return String.valueOf(AttributeParser.getCurrentTime());
    }

    public PushIds getPushIds() {
        PushIds pushIds = new PushIds();
        pushIds.pushId = PrivacyStore.getInstance(context).getPreferences().getString("registration_id", null);
        pushIds.miPushId = PrivacyStore.getInstance(context).getPreferences().getString("mi_push_token", null);
        return pushIds;
    }

    /** Ids and device facts count as sent once a device add has succeeded. */
    public TaskStatus getTaskStatus() {
        // Opt-outs come from getPushStatus. The sent flags are then filled from the single
        // is_device_registered preference.
        TaskStatus status = getPushStatus();
        status.deviceInfoSent = PrivacyStore.getInstance(context).getPreferences().getBoolean("is_device_registered", false);
        // Push ids are treated as sent exactly when device info is, because both go in the same
        // device add request.
        status.pushIdsSent = status.deviceInfoSent;
        return status;
    }

    public TaskStatus getPushStatus() {
        PrivacyStore store = PrivacyStore.getInstance(context);
        TaskStatus status = new TaskStatus();
        status.pushOptedOut = store.isPushOptedOut();
        // In-app opt-out is read straight from the preference, since PrivacyStore has no accessor
        // for it.
        status.inAppOptedOut = store.getPreferences().getBoolean("in_app_notification_opt_out", false);
        status.eventTrackingOptedOut = store.isDataTrackingOptedOut();
        return status;
    }

    public void setDeviceAddStatus(boolean registered) {
        // apply() writes asynchronously. A read right after it still sees the new value from the
        // in-memory preferences.
        PrivacyStore.getInstance(context).getPreferences().edit().putBoolean("is_device_registered", registered).apply();
    }

    public void setDeviceAddPending(boolean pending) {
        PrivacyStore.getInstance(context).getPreferences().edit().putBoolean("pref_key_device_add_pending", pending).apply();
    }

    public AttributeModel getUserAttribute(String name) {
        // Try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = context.getContentResolver().query(attributesUri,
                new String[]{"attribute_name", "attribute_value", "data_type", "last_tracked_time"},
                "attribute_name = ?", new String[]{name}, null)) {
            // Only the first matching row is used, and an unknown name gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return new AttributeModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3));
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_EventRouter getUserAttribute() : ", e);
        }
        return null;
    }

    public void saveUserAttribute(AttributeModel attribute) {
        ContentValues values = new ContentValues();
        values.put("attribute_name", attribute.name);
        values.put("attribute_value", attribute.value);
        values.put("data_type", attribute.type);
        values.put("last_tracked_time", attribute.time);
        // Insert only. Whether a second save of the same name replaces the old row depends on the
        // provider's table.
        context.getContentResolver().insert(attributesUri, values);
    }

    /** The unique id is kept with the other attributes, where getSavedUniqueId reads it. */
    public void saveUniqueIdAttribute(AttributeModel attribute) {
        saveUserAttribute(attribute);
    }

    /** On logout: drops every stored row and the session. */
    public void clearData() {
        // Each table entry's first element is used as the table name in the content URI.
        for (String[] table : DataContract.TABLES) {
            context.getContentResolver().delete(DataContract.getContentUri(context, table[0]), null, null);
        }
        // The session is removed as well, so the next activity starts a new one.
        PrivacyStore.getInstance(context).getPreferences().edit().remove("user_session").apply();
    }
}
