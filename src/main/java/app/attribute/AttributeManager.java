/*
 * Checks two settings before tracking an attribute and, if both pass, queues a TrackAttributeTask
 * on the shared TaskManager. User and custom attributes differ only in the flag passed to the
 * task. The work runs later from the queue, so callers return at once. Nothing is queued when the
 * app is disabled or the user has opted out of data tracking.
 */
package app.attribute;

import android.content.Context;

import app.dispatch.CoreSettings;
import app.dispatch.Logger;
import app.dispatch.PrivacyStore;
import app.task.TaskManager;

import org.json.JSONObject;

public class AttributeManager {
    public Context context;

    public AttributeManager(Context context) {
        this.context = context;
    }

    public void trackUserAttribute(JSONObject jsonObject) {
        if (!shouldTrackAttribute()) {
            return;
        }
        TaskManager.getInstance().addTaskToQueue(new TrackAttributeTask(context, jsonObject, false));
    }

    public void trackCustomAttribute(JSONObject jsonObject) {
        if (!shouldTrackAttribute()) {
            return;
        }
        TaskManager.getInstance().addTaskToQueue(new TrackAttributeTask(context, jsonObject, true));
    }

    /**
     * Checks the app-enabled setting before the privacy opt-out and logs whichever one blocks; it
     * returns true only when neither applies.
     */
    public final boolean shouldTrackAttribute() {
        PrivacyStore privacyStore = PrivacyStore.getInstance(context);
        if (!CoreSettings.getInstance().isAppEnabled) {
            Logger.error("Core_MoEAttributeManager shouldTrackUserAttribute(): Account disabled will not track attribute");
            return false;
        }
        if (privacyStore.isDataTrackingOptedOut()) {
            Logger.error("Core_MoEAttributeManager shouldTrackUserAttribute(): Data tracking opt-ed out cannot track attribute");
            return false;
        }
        return true;
    }
}
