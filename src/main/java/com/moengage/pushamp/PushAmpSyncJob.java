/*
 * Runs the scheduled push-amp sync as a system job: the start queues a SyncTask carrying a
 * JobHandle that points back here, and the task later calls jobComplete to end the job.
 */
package com.moengage.pushamp;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.dispatch.model.JobHandle;
import app.task.TaskManager;
import push.sync.task.SyncTask;

/**
 * The scheduled push-amp sync (job 20002): pulls the inbox messages, then finishes the job.
 */
public class PushAmpSyncJob extends JobService implements JobHandle.JobCompleteListener {

    @Override
    public boolean onStartJob(JobParameters params) {
        return TaskManager.getInstance().addTaskToQueue(new SyncTask(getApplicationContext(), false, new JobHandle(params, this)));
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule a job it stopped.
        return false;
    }

    @Override
    public void jobComplete(JobHandle handle) {
        jobFinished(handle.params, false);
    }
}
