package com.moengage.addon.trigger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.json.JSONObject;

import app.dispatch.Logger;
import app.dispatch.PrivacyStore;
import app.dt.trigger.CheckAndShowDtCampaignTask;
import app.dt.trigger.DTController;
import app.dt.trigger.TriggerNetworkTask;
import app.task.TaskManager;

import com.moengage.core.MoEDTManager;

/**
 * The device trigger module as the layer loads it by name: syncs the campaigns on app open and
 * again in the background, and checks each tracked event against the campaigns' trigger events.
 */
public class DTHandlerImpl implements MoEDTManager.DTHandler {

    @Override
    public void forceSyncDeviceTriggers(Context context) {
        TaskManager.getInstance().addTaskToQueue(new TriggerNetworkTask(context, DTController.EventSource.SYNC_API, null));
    }

    /** Wakes DTIntentService for the next sync after the server's sync interval (default one hour). */
    @Override
    public void scheduleBackgroundSync(Context context) {
        long interval = PrivacyStore.getInstance(context).getPreferences().getLong("dt_sync_interval", 3600000L);
        Intent intent = new Intent(context, DTIntentService.class).setAction("ACTION_SYNC_CAMPAIGNS");
        PendingIntent pendingIntent = PendingIntent.getService(context, 90002, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, pendingIntent);
            Logger.debug("RTT_3.2.01_DTHandlerImpl scheduleBackgroundSync() : next sync in " + interval + " ms");
        }
    }

    @Override
    public void showTriggerIfPossible(Context context, String eventName, JSONObject attributes) {
        DTController controller = DTController.getInstance(context);
        if (controller.deviceTriggerEvents != null && controller.deviceTriggerEvents.contains(eventName)) {
            TaskManager.getInstance().addTaskToQueue(new CheckAndShowDtCampaignTask(context, eventName, attributes));
        }
    }
}
