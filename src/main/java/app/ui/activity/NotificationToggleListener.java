package app.ui.activity;

import android.content.Context;
import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;

/**
 * Master notification switch: stores "showNotifications", enables or disables the other controls,
 * and subscribes the chosen time topic or unsubscribes all of them.
 */
public class NotificationToggleListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public NotificationToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean enabled = activity.notificationSwitch.isChecked();
        activity.getSharedPreferences("NOTIF_PREF", Context.MODE_PRIVATE).edit().putBoolean("showNotifications", enabled).apply();
        activity.setControlsEnabled(enabled);
        SettingsActivity.syncNotificationTopics(activity, !enabled);
    }
}
