/*
 * A background task that stores one push message bundle in the inbox and then records its campaign
 * id. Any exception is logged and swallowed, so execute always returns the inherited result.
 */
package push.inbox;

import android.content.Context;
import android.os.Bundle;

import app.dispatch.Logger;
import app.task.BaseTask;

import com.moengage.core.executor.TaskResult;

import app.prefs.Prefs;

public class WriteToInboxTask extends BaseTask {
    public Bundle messageBundle;

    public WriteToInboxTask(Context context, Bundle bundle) {
        super(context);
        this.messageBundle = bundle;
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.debug("PushBase_4.2.01_WriteMessageToInbox execute() : Will try to write the message to inbox");
            // Both writes share one try block, so if saving to the inbox throws, the campaign id
            // is not saved for this bundle.
            Prefs.saveToInbox(this.context, this.messageBundle);
            Prefs.saveCampaignId(this.context, this.messageBundle);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.01_WriteMessageToInbox execute() : Exception: ", e);
        }
        return this.result;
    }

    @Override
    public String getTag() {
        return "WRITE_TO_INBOX_TASK";
    }

    @Override
    public boolean isUnique() {
        // Reports itself as not unique, unlike the sync task.
        return false;
    }
}
