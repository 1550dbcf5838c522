/*
 * Job run by Firebase JobDispatcher that records connectivity in the static connected flag. On a
 * connected run it notifies BaseActivity and dismisses the shared snackbar if it is shown.
 */
package com.alvorio.dailyhoroscope.data.utilities;

import app.ui.activity.BaseActivity;
import app.util.AppUtils;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class NetworkCheckerService extends JobService {

    public static Boolean connected = null;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        try {
            if (!AppUtils.isNetworkConnected(getApplicationContext())) {
                // While connected is still null, unboxing here throws NullPointerException, which
                // is caught below, so connected stays null until a connected run.
                if (connected) {
                    connected = false;
                }
            } else {
                connected = true;
                BaseActivity.onNetworkRestored();
                if (AppUtils.snackbar != null) {
                    if (AppUtils.snackbar.isShown()) {
                        AppUtils.snackbar.dismiss();
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }
}
