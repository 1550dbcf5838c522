/*
 * A background task that syncs push campaigns with the server when the controller allows it. It
 * asks the controller whether to sync, then builds a SyncRequest from the stored base request, the
 * last sync time and the app-open flag, and passes it to syncCampaigns. Exceptions are logged, not
 * thrown. The finally block reports completion to the job handle, if one was given, on every path.
 */
package push.sync.task;

import android.content.Context;
import android.content.SharedPreferences;

import pushamp.sync.PushAmpController;
import sdk.push.amp.PushAmpManager;
import push.sync.model.SyncRequest;
import app.dispatch.Logger;
import app.dispatch.PrivacyStore;
import app.dispatch.model.JobHandle;
import app.task.BaseTask;

import com.moengage.core.executor.TaskResult;

import app.prefs.Prefs;

public class SyncTask extends BaseTask {
    public boolean fromAppOpen;
    /**
     * This may be null, in which case no completion callback is made.
     */
    public JobHandle jobHolder;

    public SyncTask(Context context, boolean fromAppOpen, JobHandle jobHolder) {
        super(context);
        this.fromAppOpen = fromAppOpen;
        this.jobHolder = jobHolder;
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.debug("PushAmp_PushAmpServerSyncTask execute() : Executing task");
            PushAmpController controller = PushAmpManager.getInstance().getController(this.context);
            // An early return here still reaches jobComplete in the finally block.
            if (!controller.shouldSync()) {
                return this.result;
            }
            // The last-sync time is read through the controller's own context, while syncCampaigns
            // below is given this task's context.
            Context context = controller.config.contextHolder.context;
            SharedPreferences preferences;
            // The last sync time falls back to 0 when the privacy store has no preferences or no
            // last_message_sync value.
            SyncRequest syncRequest = new SyncRequest(Prefs.getBaseRequest(context), (preferences = PrivacyStore.getInstance(context).getPreferences()) != null ? preferences.getLong("last_message_sync", 0L) : 0L, this.fromAppOpen);
            controller.syncCampaigns(this.context, syncRequest);
            Logger.debug("PushAmp_PushAmpServerSyncTask execute() : Task Complete");
        } catch (Exception e) {
            Logger.error("PushAmp_PushAmpServerSyncTask execute() : Exception: ", e);
        } finally {
            JobHandle jobHandle = this.jobHolder;
            // The job is notified whether the sync ran, was skipped or threw.
            if (jobHandle != null) {
                jobHandle.listener.jobComplete(jobHandle);
            }
        }
        return this.result;
    }

    @Override
    public String getTag() {
        return "PUSH_AMP_SERVER_SYNC_TASK";
    }

    @Override
    public boolean isUnique() {
        // Reports itself as unique, unlike the inbox write task.
        return true;
    }
}
