/*
 * Handles the intent sent when the user clears a notification. It tracks a
 * NOTIFICATION_CLEARED_MOE event with the push campaign id and, when the extras carry template
 * meta, the template name, then hands the extras to a NotificationTask on the executor. Intents
 * with another action or with no extras are dropped.
 */
package com.moengage.pushbase.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.pushbase.model.TemplateTrackingMeta;

import app.dispatch.EventPayload;
import app.dispatch.Logger;
import app.push.notification.NotificationTask;
import app.task.TaskManager;

/**
 * Runs the delete intent of a notification: tracks that the user cleared it.
 */
public class MoEPushWorker extends IntentService {

    /**
     * IntentService needs a name for its worker thread; onHandleIntent runs there, one intent at a
     * time.
     */
    public MoEPushWorker() {
        super("MoEPushWorker");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"ACTION_NOTIFICATION_CLEARED".equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Logger.debug("PushBase_4.2.01_MoEPushWorker onHandleIntent() : Notification cleared.");
        EventPayload properties = new EventPayload();
        properties.addAttribute("gcm_campaign_id", extras.getString("gcm_campaign_id"));
        TemplateTrackingMeta meta = extras.getParcelable("moe_template_meta");
        if (meta != null) {
            properties.addAttribute("template_name", meta.templateName);
        }
        MoEHelper.getInstance(getApplicationContext()).trackEvent("NOTIFICATION_CLEARED_MOE", properties);
        // the campaign's stored images are not needed any more
        TaskManager.getInstance().runOnExecutor(new NotificationTask(extras, getApplicationContext()));
    }
}
