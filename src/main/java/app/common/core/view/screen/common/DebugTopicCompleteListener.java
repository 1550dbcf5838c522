/*
 * Shows a short toast saying whether the topic subscription task succeeded.
 */
package app.common.core.view.screen.common;

import android.widget.Toast;

import com.alvorio.dailyhoroscope.view.prediction.activity.AboutActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Tells whether the subscription to the "debugNotification" topic went through. */
public class DebugTopicCompleteListener implements OnCompleteListener<Void> {
    private final AboutActivity activity;

    public DebugTopicCompleteListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Only success or failure is shown; the task's exception is not read.
        Toast.makeText(activity, task.isSuccessful() ? "Debug notifications on" : "Debug subscription failed", Toast.LENGTH_SHORT).show();
    }
}
