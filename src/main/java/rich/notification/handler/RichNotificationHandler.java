package rich.notification.handler;

import android.content.Context;

import push.inbox.notification.ActionIntent;
import push.inbox.notification.NotificationPayload;

/**
 * Loaded by class name in RichNotificationManager, so implementations need a public no-argument
 * constructor.
 */
public interface RichNotificationHandler {
	/**
	 * Builds a rich notification for the given payload.
	 */
	boolean buildTemplate(Context context, ActionIntent actionIntent);

	/**
	 * Tells whether the payload can be handled or not.
	 */
	boolean isTemplateSupported(NotificationPayload payload);
}
