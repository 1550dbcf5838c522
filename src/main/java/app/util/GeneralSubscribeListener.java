/*
 * Completion callback for the general-notifications subscription: only on success does it log and
 * save "generalNotifications" under the "general" preference key; a failed task is ignored.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GeneralSubscribeListener implements OnCompleteListener<Void> {

    private final Context context;

    public GeneralSubscribeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.i("Firebase", "Subscribed to generalNotifications");
            AppUtils.savePreference(context, "general", "generalNotifications");
        }
    }
}
