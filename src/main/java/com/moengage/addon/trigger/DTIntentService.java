/*
 * Handles two alarm actions on the IntentService worker thread: a campaign sync, forwarded to
 * DTHandlerImpl, and a delayed notification, forwarded to DTController.
 */
package com.moengage.addon.trigger;

import android.app.IntentService;
import android.content.Intent;

import app.dt.trigger.DTController;

/**
 * Runs the alarm that DTController schedules for a delayed device trigger notification.
 */
public class DTIntentService extends IntentService {

    public DTIntentService() {
        super("DTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // ACTION_SYNC_CAMPAIGNS is the alarm set by DTHandlerImpl.scheduleBackgroundSync.
        if (intent != null && "ACTION_SYNC_CAMPAIGNS".equals(intent.getAction())) {
            new DTHandlerImpl().forceSyncDeviceTriggers(getApplicationContext());
            return;
        }
        if (intent == null || !"ACTION_SHOW_NOTIFICATION".equals(intent.getAction())) {
            return;
        }
        String campaignId = intent.getStringExtra("NOTIFICATION_EXTRA");
        String payload = intent.getStringExtra("NOTIFICATION_PAYLOAD");
        // The campaign id and the payload are both required; if either is missing, the intent is
        // dropped silently.
        if (campaignId == null || payload == null) {
            return;
        }
        // isOffline defaults to false when the extra is absent.
        DTController.getInstance(getApplicationContext())
                .showScheduledNotification2(campaignId, intent.getBooleanExtra("isOffline", false), payload);
    }
}
