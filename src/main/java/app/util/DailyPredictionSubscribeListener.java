/*
 * Completion callback for the daily-prediction topic subscription. Only a successful task has any
 * effect: it logs and writes two preferences, a "true" flag for the topic and the topic name under
 * the "default" key; a failed task changes nothing.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DailyPredictionSubscribeListener implements OnCompleteListener<Void> {

    private final Context context;

    public DailyPredictionSubscribeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.i("Firebase", "Subscribed to dailyPredictionNotification7");
            AppUtils.savePreference(context, "fcm_notif_status_dailyPredictionNotification7", "true");
            AppUtils.savePreference(context, "default", "dailyPredictionNotification7");
        }
    }
}
