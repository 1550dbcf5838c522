/*
 * Turns incoming push messages into inbox entries and system notifications. Map payloads are
 * copied into a Bundle by toBundle and take the same Bundle path as the others, and push-amp
 * payloads are first tagged with their source. The Bundle is parsed into a NotificationPayload and
 * checked for a campaign id, a repeated campaign, and a title and message. It is then stamped with
 * the receive time, queued for the inbox write, and built into a notification by showNotification.
 * One lazily created instance is shared.
 */
package push.inbox;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.text.HtmlCompat;

import java.util.Map;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import app.dispatch.SdkConfig;
import app.prefs.Prefs;
import app.push.inbox.PayloadParser;
import app.push.inbox.PushDAO;
import app.push.notification.NotificationBuilder;
import app.task.TaskManager;
import push.inbox.notification.ActionIntent;
import push.inbox.notification.NotificationPayload;
import rich.notification.handler.RichNotificationHandler;
import rich.notification.handler.RichNotificationManager;

/**
 * Receives the layer's push messages (from FCM, Mi push or the push-amp pull), writes them to the
 * inbox and shows them as notifications.
 */
public class PushHandler {
    public static PushHandler instance;

    /**
     * Created on first use; the second check under the class lock stops two racing callers from
     * each making an instance.
     */
    public static PushHandler getInstance() {
        if (instance == null) {
            synchronized (PushHandler.class) {
                if (instance == null) {
                    instance = new PushHandler();
                }
            }
        }
        return instance;
    }

    /** A message of this layer carries push_from=moengage. */
    public boolean isFromMoEngagePlatform(Bundle payload) {
        // A null payload, or one whose push_from is absent or holds any other value, is not
        // treated as this platform's message.
        return payload != null && "moengage".equals(payload.getString("push_from"));
    }

    public boolean isFromMoEngagePlatform(Map<String, String> payload) {
        return payload != null && "moengage".equals(payload.get("push_from"));
    }

    public void handlePushPayload(Context context, Map<String, String> payload) {
        // Map payloads are copied into a Bundle so that every source goes through the single
        // Bundle path below.
        handlePushPayload(context, toBundle(payload));
    }

    /** A message pulled by push-amp; it is shown like a pushed one. */
    public void handlePushAmpPayload(Context context, Map<String, String> payload) {
        Bundle extras = toBundle(payload);
        // A source already in the payload is kept; only a missing one is set to pushAmp.
        if (!extras.containsKey("moe_push_source")) {
            extras.putString("moe_push_source", "pushAmp");
        }
        handlePushPayload(context, extras);
    }

    /**
     * Shows the message once per campaign id: a campaign already received is dropped, one without
     * title or text is dropped; otherwise it goes to the inbox and the notification drawer.
     */
    public void handlePushPayload(Context context, Bundle extras) {
        try {
            NotificationPayload payload = new PayloadParser().parse(extras);
            // The checks run in this order, and each drop returns before anything is stored or
            // shown. The campaign id comes first because the repeat check and the notification id
            // both depend on it.
            if (AttributeParser.isNullOrEmpty(payload.campaignId)) {
                Logger.error("PushBase_4.2.01_PushHandler handlePushPayload() : Campaign id missing, ignoring.");
                return;
            }
            if (PushDAO.getInstance().doesCampaignExists2(context, payload.campaignId)) {
                Logger.debug("PushBase_4.2.01_PushHandler handlePushPayload() : Campaign already shown: " + payload.campaignId);
                return;
            }
            if (AttributeParser.isNullOrEmpty(payload.text.title) || AttributeParser.isNullOrEmpty(payload.text.message)) {
                Logger.error("PushBase_4.2.01_PushHandler handlePushPayload() : Title or message missing.");
                return;
            }
            // The receive time is added to the extras before the inbox task is queued, so the
            // stored message carries it.
            extras.putLong("MOE_MSG_RECEIVED_TIME", System.currentTimeMillis());
            TaskManager.getInstance().addTaskToQueue(new WriteToInboxTask(context, extras));
            showNotification(context, payload);
        } catch (Exception e) {
            Logger.errorWithThrowable("PushBase_4.2.01_PushHandler handlePushPayload() : ", e);
        }
    }

    /**
     * Example: campaign id "abc" has hashCode 96354, so every message of that campaign reuses id
     * 96354 and replaces the earlier notification. When multiple notifications are allowed, the
     * current time truncated to an int gives each one its own id.
     */
    private void showNotification(Context context, NotificationPayload payload) {
        // one id per campaign unless several notifications may stay in the drawer
        int notificationId = payload.shouldShowMultipleNotification ? (int) System.currentTimeMillis()
                : payload.campaignId.hashCode();
        // The click intent is built with the same notification id that notify uses below.
        Intent clickIntent = Prefs.getRedirectIntent(context, payload.payload, notificationId);
        // The channel is set up before the builder names payload.channelId, because Android 8 and
        // later do not show notifications posted to a channel that does not exist.
        Prefs.createNotificationChannel(context, payload.channelId, "General", true, false);
        // A configured small icon of -1 means none was set, and the app's own icon is used
        // instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, payload.channelId)
                .setContentTitle(HtmlCompat.fromHtml(payload.text.title, HtmlCompat.FROM_HTML_MODE_COMPACT))
                .setContentText(HtmlCompat.fromHtml(payload.text.message, HtmlCompat.FROM_HTML_MODE_COMPACT))
                .setSmallIcon(SdkConfig.getInstance().pushConfig.smallIcon != -1 ? SdkConfig.getInstance().pushConfig.smallIcon
                        : context.getApplicationInfo().icon)
                .setAutoCancel(payload.shouldDismissOnClick)
                .setOngoing(payload.isPersistent);
        NotificationBuilder notificationBuilder = new NotificationBuilder(context, payload, notificationId, clickIntent);
        notificationBuilder.setPendingIntents(builder);
        RichNotificationHandler richHandler = RichNotificationManager.getInstance().handler;
        // a rich template replaces the plain big picture style
        if (!payload.isRichPush || richHandler == null || !richHandler.isTemplateSupported(payload)
                || !richHandler.buildTemplate(context, new ActionIntent(payload, builder, clickIntent, notificationId))) {
            // The plain rich content is added when the message is not rich, no rich handler is
            // registered, the template is unsupported, or buildTemplate returns false. Because of
            // the || order, buildTemplate is called only after the other three checks pass.
            notificationBuilder.addRichContent(builder);
        }
        notificationBuilder.addAutoDismiss();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service nothing is shown, although the inbox write has already
        // been queued.
        if (manager != null) {
            manager.notify(notificationId, builder.build());
        }
    }

    private static Bundle toBundle(Map<String, String> payload) {
        Bundle bundle = new Bundle();
        // A null map gives an empty Bundle. Every value is stored as a string, so readers of the
        // Bundle must use getString.
        if (payload != null) {
            for (Map.Entry<String, String> entry : payload.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }
}
