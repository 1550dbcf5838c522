/*
 * Assembles the parts of a push notification from a parsed payload. It schedules the
 * notification's automatic removal, attaches the tap and swipe-away intents, and adds a
 * big-picture style when an image can be fetched. The caller creates one instance per notification
 * with the payload, the notification id and the click intent. setPendingIntents and addRichContent
 * then modify the caller's NotificationCompat.Builder, while addAutoDismiss only schedules an
 * alarm. The notification id is the shared key: it is the request code of the dismiss broadcast
 * and the content intent, and the extra the dismiss broadcast carries.
 */
package app.push.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import push.inbox.notification.NotificationPayload;

import com.moengage.pushbase.MoEPushReceiver;
import com.moengage.pushbase.push.MoEPushWorker;

import app.prefs.Prefs;
import androidx.core.app.NotificationCompat;
import androidx.core.text.HtmlCompat;

/**
 * Component responsible for building notifications
 */

public class NotificationBuilder {

    public Context context;

    public NotificationPayload payload;

    public int notificationId;

    public Intent intent;

    public NotificationBuilder(Context context, NotificationPayload payload, int notificationId, Intent clickIntent) {
        this.context = context;
        this.payload = payload;
        this.notificationId = notificationId;
        this.intent = clickIntent;
    }

    /**
     * An autoDismissTime of ~0, which is -1, means no dismiss. Any other value is read as epoch
     * seconds and multiplied into the milliseconds RTC_WAKEUP expects, so 1700000000 fires at
     * 1700000000000 ms.
     */
    public void addAutoDismiss() {
        // Dismiss pre conditions
        if (payload.autoDismissTime == ~0) {
            return;
        }
        Logger.debug("PushBase_4.2.01_NotificationBuilder addAutoDismissIfAny() : Dismiss time: " + payload.autoDismissTime);
        Intent dismissIntent = new Intent(context, MoEPushReceiver.class);
        dismissIntent.putExtra("MOE_ACTION_NOTIFICATION_AUTO_DISMISS", notificationId);
        dismissIntent.setAction("MOE_ACTION_NOTIFICATION_AUTO_DISMISS");
        // Using the notification id as the request code keeps each notification's dismiss
        // broadcast distinct. Scheduling again for the same id replaces the earlier alarm and its
        // extras.
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context,
                notificationId, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP, payload.autoDismissTime * 1000L, dismissPendingIntent);
    }

    public void setPendingIntents(NotificationCompat.Builder mBuilder) {
        // The cleared intent carries every extra of the raw payload bundle, with a fixed action
        // the worker service receives.
        Intent intent = new Intent(context, MoEPushWorker.class);
        intent.putExtras(payload.payload);
        intent.setAction("ACTION_NOTIFICATION_CLEARED");
        // Adding 0x1f5 to the request code (id 2 gives 503) gives each notification its own
        // delete intent, which keeps its own extras under FLAG_UPDATE_CURRENT.
        PendingIntent deleteIntent = PendingIntent.getService(context,
                notificationId + 0x1f5, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setDeleteIntent(deleteIntent);
        // The content intent reuses the notification id as its request code. It is an activity
        // intent rather than a broadcast, so it does not collide with the dismiss intent.
        mBuilder.setContentIntent(PendingIntent.getActivity(context, notificationId, this.intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public NotificationCompat.Builder addRichContent(NotificationCompat.Builder mBuilder) {
        // The rich-content channel is ensured on every call, before the image is fetched.
        Prefs.createNotificationChannel(context, "moe_rich_content", "Rich Notification", false, true);

        // Get the image bitmap
        Bitmap bitmap = Prefs.downloadBitmap(payload.imageUrl);
        // Scale landscape images to the screen width
        if (bitmap != null && bitmap.getWidth() > bitmap.getHeight()) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Scales to screen width while keeping the aspect ratio. For a 1200x600 image on a
            // 1080-pixel-wide screen, 600*1080/1200 gives 540. Multiplying before dividing avoids
            // integer truncation, and portrait or square images are left at their own size.
            int scaledHeight = bitmap.getHeight() * displayMetrics.widthPixels / bitmap.getWidth();
            try {
                bitmap = Bitmap.createScaledBitmap(bitmap, displayMetrics.widthPixels, scaledHeight, true);
            } catch (Exception exception) {
                // If scaling fails, the unscaled bitmap is kept and still shown.
                Logger.errorWithThrowable("PushBase_4.2.01_MoEngageNotificationUtils scaleBitmapToDeviceSpecs", exception);
            }
        }
        if (bitmap == null) { // No rich content to show
            return mBuilder;
        }
        NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle();
        notificationStyle.bigPicture(bitmap);
        notificationStyle.setBigContentTitle(HtmlCompat.fromHtml(payload.text.title, 63));
        // From Android N on, the summary is always the message. Earlier versions prefer a
        // non-empty summary and fall back to the message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationStyle.setSummaryText(HtmlCompat.fromHtml(payload.text.message, 63));
        } else if (!AttributeParser.isNullOrEmpty(payload.text.summary)) {
            notificationStyle.setSummaryText(HtmlCompat.fromHtml(payload.text.summary, 63));
        } else {
            notificationStyle.setSummaryText(HtmlCompat.fromHtml(payload.text.message, 63));
        }
        mBuilder.setStyle(notificationStyle);
        // The notification switches to the rich channel only when a bitmap exists; otherwise the
        // builder came back unchanged above.
        mBuilder.setChannelId("moe_rich_content");
        return mBuilder;
    }
}
