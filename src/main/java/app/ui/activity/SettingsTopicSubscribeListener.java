/*
 * Records a finished topic subscription: on success, the key fcm_notif_status_ plus the topic is
 * set to "true" and the topic is stored under "default"; a failed task changes nothing.
 */
package app.ui.activity;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.util.AppUtils;

public class SettingsTopicSubscribeListener implements OnCompleteListener<Void> {
    private final SettingsActivity activity;
    private final String topic;

    public SettingsTopicSubscribeListener(SettingsActivity activity, String topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            String s = "fcm_notif_status_";
            // For example, the topic "news" gives the key "fcm_notif_status_news".
            AppUtils.savePreference(activity, s + topic, "true");
            AppUtils.savePreference(activity, "default", topic);
        }
    }
}
