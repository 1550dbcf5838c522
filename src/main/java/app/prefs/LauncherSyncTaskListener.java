package app.prefs;

import com.alvorio.dailyhoroscope.view.LauncherActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion listener for a void task. It calls remoteConfig.activate() on the launcher activity only
 * when the task succeeded.
 */
public class LauncherSyncTaskListener implements OnCompleteListener<Void> {
        public final LauncherActivity activity;

        public LauncherSyncTaskListener(LauncherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Task<Void> task) {
            // A failed task does nothing here.
            if (task.isSuccessful()) {
                LauncherActivity launcherActivity = this.activity;
                launcherActivity.remoteConfig.activate();
            }
        }
    }
