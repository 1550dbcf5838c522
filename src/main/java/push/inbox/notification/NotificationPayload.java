/*
 * A mutable model of one incoming push notification. It wraps the raw Bundle and carries the
 * parsed text, action list, image and icon URLs, channel, campaign and display flags. The
 * constructor sets only the bundle, the campaign tag and the multiple-notification flag; other
 * fields keep their initialisers or Java defaults until assigned. toString turns every field into
 * JSON-like text for logging.
 */
package push.inbox.notification;

import android.os.Bundle;

import app.dispatch.SdkConfig;

import java.util.List;

public class NotificationPayload {
    public String campaignId;
    public String campaignTag;
    public List<InboxMessage> actions;
    public String channelId;
    public boolean enableDebugLogs;
    public boolean isPersistent;
    public boolean isRichPush;
    public String largeIconUrl;
    public String notificationType;
    public Bundle payload;
    public boolean pushToInbox;
    public boolean shouldIgnoreInbox;
    public boolean shouldShowMultipleNotification;
    public String sound;
    public NotificationText text;
    /**
     * The initialisers give an unassigned payload no image, an inbox expiry of 0, an auto-dismiss
     * time of -1 and dismiss-on-click enabled.
     */
    public String imageUrl = null;
    public long inboxExpiry = 0;
    public long autoDismissTime = -1;
    public boolean shouldDismissOnClick = true;

    public NotificationPayload(Bundle bundle) {
        // Every payload starts with the tag general until it is assigned.
        this.campaignTag = "general";
        // This reads the SdkConfig singleton's push config once, at construction time, so later
        // config changes do not reach payloads already built.
        this.shouldShowMultipleNotification = SdkConfig.getInstance().pushConfig.shouldShowMultiplePushInDrawer;
        this.payload = bundle;
    }

    @Override // java.lang.Object
    public String toString() {
        // Strings are quoted and booleans and longs are not. text, the action list and the Bundle
        // use their own toString, so a List prints as bracketed elements.
        StringBuilder builder = new StringBuilder("{\n\"notificationType\": \"");
        builder.append(this.notificationType);
        builder.append("\" ,\n \"text\": ");
        builder.append(this.text);
        builder.append(",\n");
        builder.append(" \"imageUrl\": \"");
        builder.append(this.imageUrl);
        builder.append("\" ,\n \"channelId\": \"");
        builder.append(this.channelId);
        builder.append("\" ,\n \"defaultAction\": \"");
        // Appending a null String adds the four characters null, so defaultAction always prints as
        // "null".
        builder.append((String) null);
        builder.append("\" ,\n \"inboxExpiry\": ");
        builder.append(this.inboxExpiry);
        builder.append(",\n");
        builder.append(" \"campaignId\": \"");
        builder.append(this.campaignId);
        builder.append("\" ,\n \"actionButtonList\": ");
        builder.append(this.actions);
        builder.append(",\n");
        builder.append(" \"enableDebugLogs\": ");
        builder.append(this.enableDebugLogs);
        builder.append(",\n");
        builder.append(" \"payload\": ");
        builder.append(this.payload);
        builder.append(",\n");
        builder.append(" \"autoDismissTime\": ");
        builder.append(this.autoDismissTime);
        builder.append(",\n");
        builder.append(" \"shouldDismissOnClick\": ");
        builder.append(this.shouldDismissOnClick);
        builder.append(",\n");
        builder.append(" \"pushToInbox\": ");
        builder.append(this.pushToInbox);
        builder.append(",\n");
        builder.append(" \"shouldIgnoreInbox\": ");
        builder.append(this.shouldIgnoreInbox);
        builder.append(",\n");
        builder.append(" \"campaignTag\": \"");
        builder.append(this.campaignTag);
        builder.append("\" ,\n");
        builder.append(" \"isRichPush\": ");
        builder.append(this.isRichPush);
        builder.append(",\n");
        builder.append(" \"isPersistent\": ");
        builder.append(this.isPersistent);
        builder.append(",\n");
        builder.append(" \"shouldShowMultipleNotification\": ");
        builder.append(this.shouldShowMultipleNotification);
        builder.append(",\n");
        builder.append(" \"largeIconUrl\": \"");
        builder.append(this.largeIconUrl);
        builder.append("\" ,\n \"sound\": \"");
        builder.append(this.sound);
        builder.append("\" ,\n");
        builder.append('}');
        return builder.toString();
    }
}
