/*
 * Runs a background sync of in-app campaign meta. execute() reads the last sync time and the sync
 * delay from the repository's preferences. It skips the network call when the controller flag c is
 * set and the delay has not yet passed, and otherwise asks the repository to sync. After a
 * successful sync it replaces the stored campaigns with the new meta and replays each event queued
 * in the controller's h list. The queue is emptied whether or not the sync worked.
 */
package inapp.fetch;

import android.content.Context;

import app.dispatch.AttributeParser;
import app.dispatch.Logger;
import app.task.BaseTask;
import app.inapp.actions.InAppRepositoryHolder;
import app.inapp.actions.repository.InAppRepository;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.executor.TaskResult;
import com.moengage.inapp.InAppController;

/**
 * Task to fetch the meta for InApp campaigns from API
 */
public class FetchMetaTask extends BaseTask {

    public FetchMetaTask(Context context) {
        super(context);
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.debug("InApp_4.2.01_FetchMetaTask execute() : Fetching InApp Meta");
            InAppRepository repository = InAppRepositoryHolder.getInstance().getRepository(context);
            InAppController inAppController = InAppController.getInstance();
            long lastSyncTime = repository.localRepository.storageProvider.getPreference().getLong("inapp_last_sync_time", 0L);
            long currentTime = AttributeParser.currentTime();
            long syncDelay = repository.localRepository.storageProvider.getPreference().getLong("inapp_api_sync_delay", 900L);
            // The sync is skipped only when both conditions hold. For example, with a last sync of
            // 1000 and a delay of 900, at time 1800 the check is 1900 >= 1800, so there is no
            // sync; at 1901 the sync runs.
            if (inAppController.c && lastSyncTime + syncDelay >= currentTime) {
                Logger.info("InApp_4.2.01_FetchMetaTask execute() : Serve sync not required. Next Sync will happen at: " + AttributeParser.formatTime(repository.localRepository.storageProvider.getPreference().getLong("inapp_last_sync_time", 0L)));
                return result;
            }
            boolean isSyncSuccessful = repository.syncMeta();
            if (isSyncSuccessful) {
                repository.localRepository.clearCampaigns();
                repository.saveMeta();
                inAppController.o(context);
                for (Event event : inAppController.h) {
                    inAppController.t(context, event);
                }
            }
            Logger.debug("InApp_4.2.01_InAppController clearPendingEvents() : Will clear pending events.");
            // This also runs after a failed sync, so queued events are dropped rather than kept
            // for a later attempt.
            inAppController.h.clear();
            result.j = isSyncSuccessful;
            Logger.debug("InApp_4.2.01_FetchMetaTask execute() : Task Complete");
        } catch (Exception e) {
            // After an exception, j is not set on this path, and the event queue may be left
            // uncleared.
            Logger.errorWithThrowable("InApp_4.2.01_FetchMetaTask execute() : Exception ", e);
        }
        return result;
    }

    @Override
    public boolean isUnique() {
        return true;
    }

    @Override
    public String getTag() {
        return "FETCH_IN_APP_META_TASK";
    }
}
