/*
 * Records a finished topic unsubscription: on success, fcm_notif_status_ plus the topic is set to
 * "false". The "default" preference is left unchanged, and a failed task changes nothing.
 */
package app.ui.activity;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.util.AppUtils;

public class SettingsTopicUnsubscribeListener implements OnCompleteListener<Void> {
    private final SettingsActivity activity;
    private final String topic;

    public SettingsTopicUnsubscribeListener(SettingsActivity activity, String topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            String s = "fcm_notif_status_";
            AppUtils.savePreference(activity, s + topic, "false");
        }
    }
}
