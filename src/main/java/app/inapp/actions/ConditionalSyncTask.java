/*
 * Runnable that, only when shouldSync is true, sends a CampaignSyncTask for the given context and
 * campaign id through the Dispatcher singleton; when shouldSync is false, run does nothing and the
 * controller argument is not stored.
 */
package app.inapp.actions;

import android.content.Context;

import app.dispatch.Dispatcher;
import app.sdk.inapp.tasks.CampaignSyncTask;

import com.moengage.inapp.InAppController;

public class ConditionalSyncTask implements Runnable {
    public final boolean shouldSync;
    public final Context context;
    public final String campaignId;

    public ConditionalSyncTask(InAppController controller, boolean shouldSync, Context context, String campaignId) {
        this.shouldSync = shouldSync;
        this.context = context;
        this.campaignId = campaignId;
    }

    @Override public void run() {
        if (shouldSync) {
            Dispatcher dispatcher = Dispatcher.getInstance(context);
            dispatcher.sendDataPoint(new CampaignSyncTask(context, campaignId));
        }
    }
}
