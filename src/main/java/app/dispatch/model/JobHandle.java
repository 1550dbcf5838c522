package app.dispatch.model;

import android.app.job.JobParameters;

/** A running scheduled job: its parameters and whom to tell when its work is done. */
public class JobHandle {
    public final JobParameters params;
    public final JobCompleteListener listener;

    public interface JobCompleteListener {
        void jobComplete(JobHandle handle);
    }

    public JobHandle(JobParameters params, JobCompleteListener listener) {
        this.params = params;
        this.listener = listener;
    }
}
