package app.prefs;

import com.alvorio.dailyhoroscope.view.SplashActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Passes a successful void task completion on to callback.activate(). Nothing is called when the task
 * fails.
 */
public class TaskCompleteForwarder implements OnCompleteListener<Void> {
        public final FirebaseRemoteConfig callback;

        public TaskCompleteForwarder(SplashActivity.RemoteConfigTask task, FirebaseRemoteConfig callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(Task<Void> task) {
            if (task.isSuccessful()) {
                callback.activate();
            }
        }
    }
