package push.inbox.notification;

import android.content.Intent;

import e.i.e.j_2;

/**
 * Bundles a notification payload with the intent and request code built for it.
 */
public class ActionIntent {
    public final j_2 builder;
    public final Intent intent;
    public final NotificationPayload payload;
    public final int requestCode;

    public ActionIntent(NotificationPayload notificationPayload, j_2 builder, Intent intent, int requestCode) {
        this.payload = notificationPayload;
        this.builder = builder;
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
