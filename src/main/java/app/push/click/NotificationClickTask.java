/*
 * Logs a tapped push notification as a background task. It reads the click intent's extras and
 * returns early when the intent, its extras or the "gcm_campaign_id" value is missing. Otherwise
 * it tracks the click with the foreground flag and then passes the intent to
 * Prefs.handleNotificationClick. The result object from the base task is returned on every path,
 * and its j field is set to true only when that sequence finishes without an exception reaching
 * the outer catch.
 */
package app.push.click;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import analytics.session.AnalyticsHelper;
import analytics.model.DialogContinueListener;
import app.task.BaseTask;
import push.inbox.PushPayload;
import app.prefs.Prefs;

import com.moengage.core.executor.TaskResult;

public class NotificationClickTask extends BaseTask {

    public Intent intent;
    public boolean isForeground;

    public NotificationClickTask(Context context, Intent intent, boolean isForeground) {
        super(context);
        this.intent = intent;
        this.isForeground = isForeground;
    }

    @Override
    public TaskResult execute() {
        try {

            Logger.debug("PushBase_4.2.01_LogNotificationClickTask execute() : Started Execution.");
            if (null == intent) {
                return result;
            }

            Bundle extras = intent.getExtras();
            if (null == extras) {
                return result;
            }

            // The "" default sends a missing key and an empty campaign id down the same early
            // return.
            String campaignId = extras.getString("gcm_campaign_id", "");
            if (AttributeParser.isNullOrEmpty(campaignId)) {
                return result;
            }

            // Process Push attribute
            PushPayload pushPayload = new PushPayload(extras);
            AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(context);
            DialogContinueListener source = pushPayload.getSource();
            // The tracking call has its own catch, so an analytics failure is only logged and
            // Prefs.handleNotificationClick still runs.
            try {
                Logger.debug("Core_AnalyticsHelper onNotificationClicked() : Source " + source);
                analyticsHelper.trackNotificationClicked(context, source, isForeground);
            } catch (Exception e) {
                Logger.errorWithThrowable("Core_AnalyticsHelper onNotificationClicked() : ", e);
            }

            Prefs.handleNotificationClick(context, intent);

            // Because tracking exceptions are swallowed above, this flag is set even when tracking
            // failed; only a throw from payload parsing, getInstance or Prefs leaves it unset.
            result.j = true;
            Logger.debug("PushBase_4.2.01_LogNotificationClickTask execute() : Completed Execution.");

        } catch (Exception e) {
            Logger.errorWithThrowable("PushBase_4.2.01_LogNotificationClickTask execute() : Exception ", e);
        }
        return result;
    }

    @Override
    public String getTag() {
        return "LOG_NOTIFICATION_CLICK";
    }

    @Override
    public boolean isUnique() {
        return false;
    }
}
