/*
 * Groups a parsed notification payload with its notification builder, an intent and an integer
 * request code, so they can be passed around as one immutable object.
 */
package push.inbox.notification;

import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class ActionIntent {
    public final NotificationCompat.Builder builder;
    public final Intent intent;
    public final NotificationPayload payload;
    public final int requestCode;

    public ActionIntent(NotificationPayload notificationPayload, NotificationCompat.Builder builder, Intent intent, int requestCode) {
        this.payload = notificationPayload;
        this.builder = builder;
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
