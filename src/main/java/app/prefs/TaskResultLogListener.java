/*
 * Completion listener for a void task; onComplete only calls task.isSuccessful() and discards the
 * result, so the outcome changes nothing in the held activity.
 */
package app.prefs;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class TaskResultLogListener implements OnCompleteListener<Void> {
        public final LauncherActivity activity;

        public TaskResultLogListener(LauncherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Task<Void> task) {
            task.isSuccessful();
        }
    }
