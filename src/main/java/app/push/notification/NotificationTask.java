/*
 * Parses the extras bundle into a notification payload and deletes the stored directory named by
 * its campaign id. Nothing is deleted when the campaign id is null or empty or the payload is
 * marked persistent.
 */
package app.push.notification;

import android.content.Context;
import android.os.Bundle;

import app.dispatch.AttributeParser;
import app.dispatch.FileManager;
import app.dispatch.Logger;
import app.task.TaskAction;
import app.push.inbox.PayloadParser;
import push.inbox.notification.NotificationPayload;

/**
 * TaskAction that deletes the stored folder of a campaign
 */

public final class NotificationTask implements TaskAction {

    public final Bundle extras;

    public final Context context;

    public NotificationTask(Bundle extras, Context context) {
        this.extras = extras;
        this.context = context;
    }

    @Override
    public void execute() {
        try {

            NotificationPayload payload = new PayloadParser().parse(extras);

            // Persistent notifications keep their campaign folder.
            if (AttributeParser.isNullOrEmpty(payload.campaignId)
                    || payload.isPersistent) {
                return;
            }

            FileManager fileManager = new FileManager(context);

            /*
             * Delete the campaign's folder if it already exists
             */
            if (fileManager.doesDirectoryExist(payload.campaignId)) {
                fileManager.deleteFolder(payload.campaignId);
            }
        } catch (Exception exception) {
            // Any failure, from parsing through deletion, is logged and swallowed, so execute
            // never throws to its caller.
            Logger.errorWithThrowable("PushBase_4.2.01_MoEngageNotificationUtils execute() : ", exception);
        }
    }
}
