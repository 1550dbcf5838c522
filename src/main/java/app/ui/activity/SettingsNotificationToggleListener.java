/*
 * Saves each notification category switch and logs the change. The switch's view ID picks a
 * preference key, and "true" or "false" is stored under that key from the new checked state. An
 * mca_set analytics event then follows for every change, including from switches this code does
 * not recognise.
 */
package app.ui.activity;

import android.widget.CompoundButton;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.alvorio.horoscope.malayalam.R;

import app.analytics.AnalyticsHelper;
import app.util.AppUtils;

public class SettingsNotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    public SettingsNotificationToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String category = "";
        // The cases differ only in their key: turning the numerology switch on stores "true" under
        // "numerology", and the event logs "set".
        switch (buttonView.getId()) {
            case R.id.sunsign_prediction:
                category = "sun_sign_prediction";
                AppUtils.savePreference(buttonView.getContext(), category, isChecked ? "true" : "false");
                break;
            case R.id.moonsign_prediction:
                category = "moon_sign_prediction";
                AppUtils.savePreference(buttonView.getContext(), category, isChecked ? "true" : "false");
                break;
            case R.id.sookshma_prediction:
                category = "sookshma_predictions";
                AppUtils.savePreference(buttonView.getContext(), category, isChecked ? "true" : "false");
                break;
            case R.id.panchange:
                category = "panchanga";
                AppUtils.savePreference(buttonView.getContext(), category, isChecked ? "true" : "false");
                break;
            case R.id.dranelia:
                category = "dranelia";
                AppUtils.savePreference(buttonView.getContext(), category, isChecked ? "true" : "false");
                break;
            case R.id.manthra:
                category = "mantra";
                AppUtils.savePreference(buttonView.getContext(), category, isChecked ? "true" : "false");
                break;
            case R.id.numerology:
                category = "numerology";
                AppUtils.savePreference(buttonView.getContext(), category, isChecked ? "true" : "false");
                break;
            // An unknown ID saves nothing and leaves category empty, but the event below is still
            // logged with "" in that slot.
            default:
                break;
        }
        // The event values are, in order: "notification", "scr_settings", the category, and "set"
        // or "unset".
        String[] values = new String[]{"notification", "scr_settings", category, isChecked ? "set" : "unset"};
        AnalyticsHelper.logEvent(buttonView.getContext(), "mca_set", values);
    }
}
