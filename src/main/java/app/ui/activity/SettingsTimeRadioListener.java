/*
 * Stores the chosen notification time, re-syncs the notification topics and logs the choice. Each
 * radio button ID maps to a stored key, such as "time6am", and to a string logged with the event.
 */
package app.ui.activity;

import android.widget.RadioGroup;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.alvorio.horoscope.malayalam.R;

import app.analytics.AnalyticsHelper;
import app.util.AppUtils;

public class SettingsTimeRadioListener implements RadioGroup.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public SettingsTimeRadioListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String selected = "";
        // For example, time7am saves "time7am" and logs "7", while time5min saves "time5min" and
        // logs "0.08".
        switch (checkedId) {
            case R.id.time5am:
                AppUtils.saveNotificationTime(group.getContext(), "time5am");
                selected = "5";
                break;
            case R.id.time6am:
                AppUtils.saveNotificationTime(group.getContext(), "time6am");
                selected = "6";
                break;
            case R.id.time7am:
                AppUtils.saveNotificationTime(group.getContext(), "time7am");
                selected = "7";
                break;
            case R.id.time8am:
                AppUtils.saveNotificationTime(group.getContext(), "time8am");
                selected = "8";
                break;
            case R.id.time5min:
                AppUtils.saveNotificationTime(group.getContext(), "time5min");
                selected = "0.08";
                break;
            // An unknown ID saves nothing and logs an empty string, but the topics are still
            // synced and the event is still sent.
            default:
                break;
        }
        // Called after the new time is saved, with false as its second argument.
        SettingsActivity.syncNotificationTopics(activity, false);
        String[] values = new String[]{"notification_time", "scr_settings", "none", "set", selected};
        AnalyticsHelper.logEvent(group.getContext(), "mca_set", values);
    }
}
