/*
 * Validates and stores the settings screen. When falseFlag is set, the base year and then the
 * precision field must be non-empty; the first empty one gets an error and the save stops.
 * Otherwise the chosen values and the spinner positions are serialized with Gson under two Prefs
 * keys.
 */
package app.ui.activity;

import android.view.View;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.alvorio.horoscope.malayalam.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import app.model.settings.AppSettings;
import com.google.gson.Gson;
import app.prefs.Prefs;

public class SettingsSaveListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public SettingsSaveListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Only one missing field is flagged per tap; the precision check is reached only once the
        // base year has a value.
        if (activity.falseFlag && Objects.requireNonNull(activity.baseYearInput.getText()).toString().equals("")) {
            activity.baseYearInput.setError("Set a value");
        } else if (activity.falseFlag && activity.precisionInput.getText().toString().equals("")) {
            activity.precisionInput.setError("Set a value");
        } else {
            // This AppSettings carries the selected values, while the one built below carries each
            // spinner's selected position.
            AppSettings appSettings = new AppSettings(activity.defaultZero, activity.ayanamsaId, activity.defaultYes, activity.gulikanDefault, activity.sunriseDefault, activity.bhavaDefault, activity.yearLengthDefault, activity.defaultTwoHundred, activity.defaultFifty);
            String settingsItem = new Gson().toJson(appSettings);
            Prefs.putString(activity, "settingsItem", settingsItem);
            appSettings = new AppSettings(activity.ayanamsaSpinner.getSelectedItemPosition(), activity.gulikanSpinner.getSelectedItemPosition(), activity.sunriseMethodSpinner.getSelectedItemPosition(), activity.bhavaTypeSpinner.getSelectedItemPosition(), activity.astroDaySpinner.getSelectedItemPosition(), activity.dasaSystemSpinner.getSelectedItemPosition());
            String settingsItemPositions = new Gson().toJson(appSettings);
            Prefs.putString(activity, "settingsItemPositions", settingsItemPositions);
            // A duration of 0 is Snackbar.LENGTH_LONG.
            Snackbar.make(v, activity.getResources().getString(R.string.save_settings), 0).show();
            // liveDataLoaded is removed only after both keys are written; a failed validation
            // leaves it in place.
            Prefs.remove(activity, "liveDataLoaded");
        }
    }
}
