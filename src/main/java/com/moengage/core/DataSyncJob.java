/*
 * Connects JobScheduler to the upload task: the task runs through TaskManager and reports back
 * through jobComplete.
 */
package com.moengage.core;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.dispatch.SendInteractionDataTask;
import app.dispatch.model.JobHandle;
import app.task.TaskManager;

/**
 * The scheduled upload (jobs 90001, 90003, 90005): sends the stored batches, then finishes the job.
 */
public class DataSyncJob extends JobService implements JobHandle.JobCompleteListener {

    @Override
    public boolean onStartJob(JobParameters params) {
        // The returned value tells the system whether work continues after this method; true keeps
        // the job alive until jobFinished.
        return TaskManager.getInstance().startTask(new SendInteractionDataTask(getApplicationContext(), new JobHandle(params, this)));
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks for no reschedule when the system stops the job early.
        return false;
    }

    @Override
    public void jobComplete(JobHandle handle) {
        // false marks the job done without asking for a retry.
        jobFinished(handle.params, false);
    }
}
