/*
 * Tracks the ayanamsa spinner. Each selection stores the matching entry of ayanamsaValueArray in
 * defaultZero. Only position 4 shows the base year and precision inputs and sets falseFlag, which
 * SettingsSaveListener then uses to require both.
 */
package app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.alvorio.horoscope.malayalam.R;

public class SettingsAyanamsaSelectListener implements AdapterView.OnItemSelectedListener {
    private final SettingsActivity activity;

    public SettingsAyanamsaSelectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the value array directly, so the array needs an entry for every
        // spinner position.
        activity.defaultZero = activity.getResources().getStringArray(R.array.ayanamsaValueArray)[position];
        if (position == 4) {
            activity.baseYearInput.setVisibility(View.VISIBLE);
            activity.precisionInput.setVisibility(View.VISIBLE);
            activity.falseFlag = true;
        } else {
            activity.falseFlag = false;
            activity.baseYearInput.setVisibility(View.GONE);
            activity.precisionInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, the value falls back to "0" and the extra inputs are no longer
        // required; their visibility is left as it was.
        activity.defaultZero = "0";
        activity.falseFlag = false;
    }
}
