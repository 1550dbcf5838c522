/*
 * Turns the JSON content of a Xiaomi MiPushMessage into a Bundle and hands it to the MoEngage
 * PushHandler. All three methods begin the same way: empty content stops early, the JSON is
 * converted with AttributeParser.jsonToBundle, and a null Bundle stops. A click is checked against
 * the platform, stamped, queued for an inbox write and relayed to the PushTracker activity. A
 * pass-through payload is tagged and passed to handlePushPayload. Every exception, including a
 * JSON parse failure, is logged and swallowed.
 */
package mipush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import app.task.TaskManager;
import push.inbox.PushHandler;
import push.inbox.WriteToInboxTask;

import com.xiaomi.mipush.sdk.MiPushMessage;

import com.moengage.pushbase.activities.PushTracker;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("WeakerAccess")
public final class MiPushHelper {
	
	/**
	 * Prefix for every log line written by this class.
	 */
	public final String tag = "MiPush_2.1.00_MoEMiPushHelper";

	public static MiPushHelper instance;

	public MiPushHelper() {
	}

	// Kotlin default-constructor marker overload
	public MiPushHelper(DefaultConstructorMarker marker) {
	}

	/**
	 * Returns true only when the content parses to a Bundle that PushHandler recognises; empty
	 * content, a null Bundle or any exception all give false.
	 */
	public final boolean isFromMoEngagePlatform(MiPushMessage message) {

		Intrinsics.checkNotNullParameter(message, "message");
		try {

			String content = message.getContent();
			if (AttributeParser.isNullOrEmpty(content)) {
				return false;
			}
			JSONObject data = new JSONObject(content);
			Bundle extras = AttributeParser.jsonToBundle(data);
			if (extras != null) {

				return PushHandler.getInstance().isFromMoEngagePlatform(extras);
			}
		} catch (Exception e) {

			Logger.errorWithThrowable(tag + " isFromMoEngagePlatform() : ", e);
		}
		return false;
	}

	/**
	 * Reads the message content, so an empty payload is logged as an error and nothing is
	 * launched.
	 */
	public final void onNotificationClicked(Context context, MiPushMessage message) {

		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(message, "message");
		try {

			Logger.debug(tag + " onNotificationClicked() : Notification clicked "
					+ "Payload: " + message);
			String messageContent = message.getContent();
			if (AttributeParser.isNullOrEmpty(messageContent)) {

				Logger.error(tag + " onNotificationClicked() : Cannot show message, " +
						"content is empty.");
				return;
			}
			JSONObject content = new JSONObject(messageContent);
			Bundle pushPayload = AttributeParser.jsonToBundle(content);

			// A null result from jsonToBundle ends the click silently, without logging.
			if (pushPayload == null) {
				return;
			}
			// not from the MoEngage platform
			if (!PushHandler.getInstance().isFromMoEngagePlatform(pushPayload)) {
				return;
			}
			Logger.debug(tag + " onNotificationClicked() : Processing notification click.");
			AttributeParser.logBundle(tag, pushPayload);

			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The receive time and source are added before the task is queued and before
			// putExtras, so both the inbox copy and the tracker intent carry them.
			pushPayload.putLong("MOE_MSG_RECEIVED_TIME", System.currentTimeMillis());
			pushPayload.putString("moe_push_source", "pushAmpPlus");

			// The inbox write runs on the TaskManager queue, and the PushTracker activity starts
			// right after queueing, without waiting for the write.
			TaskManager.getInstance().addTaskToQueue(new WriteToInboxTask(context, pushPayload));
			Intent intent = new Intent(context, PushTracker.class);
			// The action is the current time in milliseconds, so each click intent gets a distinct
			// action string.
			intent.setAction("" + System.currentTimeMillis());
			// NEW_TASK is set because the activity is started from a plain Context rather than an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(pushPayload);
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.errorWithThrowable(tag + " onNotificationClicked() : Exception: ", e);
		}
	}

	/**
	 * Unlike onNotificationClicked, this path does not check isFromMoEngagePlatform first; it
	 * leaves that to handlePushPayload.
	 */
	public final void passPushPayload(Context context, MiPushMessage message) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(message, "message");
		try {

			Logger.debug(tag + " passPushPayload() : Will try to show push notification.");
			String content = message.getContent();
			if (AttributeParser.isNullOrEmpty(content)) {
				Logger.error(tag + " passPushPayload() : Cannot show message, content is empty.");
				return;
			}
			JSONObject payload = new JSONObject(content);
			Bundle extras = AttributeParser.jsonToBundle(payload);
			if (extras == null) {
				return;
			}
			// Marks the payload with the same source tag that the click path uses.
			extras.putString("moe_push_source", "pushAmpPlus");

			PushHandler.getInstance().handlePushPayload(context, extras);
		} catch (Exception e) {
			Logger.errorWithThrowable(tag + " passPushPayload() : ", e);
		}
	}
}
