// Stand-in for Firebase JobDispatcher: a job waits for its constraints (a network, with ON_ANY_NETWORK) and then starts
// its JobService with the job's tag; a job without constraints starts it at once.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

public class FirebaseJobDispatcher {
    private final Context context;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        Intent start = new Intent(context, job.service).putExtra("tag", job.tag);
        if ((job.constraints & Constraint.ON_ANY_NETWORK) == 0) {
            context.startService(start);
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connectivity.unregisterNetworkCallback(this);
                context.startService(start);
            }
        });
    }
}
