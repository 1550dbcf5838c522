package app.prefs;

import com.alvorio.dailyhoroscope.view.SplashActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import b.h.e.d0.f_2;

/**
 * Passes a successful void task completion on to callback.a(). Nothing is called when the task
 * fails.
 */
public class TaskCompleteForwarder implements OnCompleteListener<Void> {
        public final f_2 callback;

        public TaskCompleteForwarder(SplashActivity.RemoteConfigTask task, f_2 callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(Task<Void> task) {
            if (task.isSuccessful()) {
                callback.a();
            }
        }
    }
