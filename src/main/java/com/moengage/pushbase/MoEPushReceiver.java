/*
 * Cancels a notification when its auto-dismiss broadcast arrives; the notification id travels in
 * an int extra whose key is the same string as the action.
 */
package com.moengage.pushbase;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dispatch.Logger;

/**
 * Receives the auto-dismiss alarm of a notification and removes that notification.
 */
public class MoEPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"MOE_ACTION_NOTIFICATION_AUTO_DISMISS".equals(intent.getAction())) {
            return;
        }
        // -1 is the default for a missing extra, so it marks a broadcast that carries no id to
        // cancel.
        int notificationId = intent.getIntExtra("MOE_ACTION_NOTIFICATION_AUTO_DISMISS", -1);
        Logger.debug("PushBase_4.2.01_MoEPushReceiver onReceive() : Dismissing notification: " + notificationId);
        if (notificationId == -1) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}
