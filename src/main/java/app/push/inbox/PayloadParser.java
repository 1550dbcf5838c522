/*
 * Turns the string extras of an incoming push Bundle into a NotificationPayload in one pass. Each
 * field reads its own gcm_* key, and a few fall back to fixed defaults. The two numeric fields go
 * through a lenient long parser, so a missing or malformed number leaves a default instead of
 * throwing. The parser keeps no state, so one instance can serve every message.
 */
package app.push.inbox;

import android.os.Bundle;

import push.inbox.notification.NotificationPayload;
import push.inbox.notification.NotificationText;

/**
 * Reads a push message's Bundle (gcm_* keys) into a NotificationPayload.
 */
public class PayloadParser {

    public NotificationPayload parse(Bundle bundle) {
        NotificationPayload payload = new NotificationPayload(bundle);
        payload.campaignId = bundle.getString("gcm_campaign_id");
        payload.notificationType = bundle.getString("gcm_notificationType", "normal notification");
        payload.text = new NotificationText(bundle.getString("gcm_title"), bundle.getString("gcm_alert"),
                bundle.getString("gcm_subtext"));
        payload.imageUrl = bundle.getString("gcm_image_url");
        payload.channelId = bundle.getString("gcm_channel_id", "moe_default_channel");
        payload.largeIconUrl = bundle.getString("gcm_large_icon");
        payload.sound = bundle.getString("gcm_tone");
        String tag = bundle.getString("gcm_msg_tag");
        // An empty tag counts as missing, so campaignTag keeps whatever value NotificationPayload
        // gave it.
        if (tag != null && !tag.isEmpty()) {
            payload.campaignTag = tag;
        }
        payload.inboxExpiry = parseLong(bundle.getString("moe_inbox_expiry"), 0);
        // For example, " 30 " trims to 30, while an absent key or "abc" gives -1.
        payload.autoDismissTime = parseLong(bundle.getString("gcm_dismiss"), -1);
        payload.isPersistent = "true".equals(bundle.getString("gcm_persistent"));
        payload.isRichPush = bundle.containsKey("moeFeatures");
        return payload;
    }

    private static long parseLong(String value, long defaultValue) {
        try {
            return value != null ? Long.parseLong(value.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
