/*
 * Schedules a JobScheduler job that runs DataSyncJob on any network, after a minimum delay derived
 * from an interval in seconds. scheduleBackgroundSync uses the configured retry interval under job
 * id 90003 and does nothing when background sync is disabled. scheduleImmediateRetry2 reuses the
 * same path under job id 90005 with a delay chosen by the caller.
 */
package app.dispatch;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.moengage.core.DataSyncJob;

public class DataSyncScheduler {


    public final void scheduleBackgroundSync(Context context) {
        if (!SdkConfig.getInstance().backgroundSyncEnabled) {
            return;
        }
        // Integer division turns the configured milliseconds into whole seconds, e.g. 900000
        // becomes 900 and 1500 becomes 1.
        long syncInterval = CoreSettings.getInstance().dataSyncRetryInterval / 1000L;
        Logger.debug("Core_DataManager scheduleBackgroundSyncIfRequired() : Will schedule background sync.");

        scheduleDataSendingJob2(context, 90003, syncInterval);
        Logger.debug("Core_DataManager scheduleBackgroundSyncIfRequired() : Background sync scheduled.");
    }

    public final void scheduleDataSendingJob2(Context context, int jobId, long interval) {
        Logger.debug("Core_DataManager scheduleDataSendingJob() JobId: " + jobId + " interval: " + interval);
        ComponentName componentName = new ComponentName(context, DataSyncJob.class);
        JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // Example: interval 900 gives a minimum latency of 900000 ms below and passes 1800 for the
        // override deadline.
        long delay = 2L * interval;
        builder.setOverrideDeadline(AttributeParser.getOverrideDeadline(delay));
        builder.setMinimumLatency(interval * 1000L);
        JobScheduler jobScheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
    }

    public void scheduleImmediateRetry2(Context context, int delay) {
        Logger.debug("Core_DataManager scheduleImmediateRetry() : Scheduling immediate retry, delay: " + delay);
        scheduleDataSendingJob2(context, 90005, delay);
    }
}
