/*
 * Keeps the settings activity's ayanamsa code in step with the spinner. It shows the base year and
 * precision inputs only for the entry at position 4 and sets inputNeeded to match. Both callbacks
 * write straight into the activity's public fields, which is where the activity reads the current
 * choice.
 */
package app.dranelia;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.horoscope.malayalam.R;

public class AyanamsaSpinnerListener implements
        AdapterView.OnItemSelectedListener {
    public final DraneliaSettingsActivity activity;

    public AyanamsaSpinnerListener(DraneliaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.ayanamsaCode =
                activity.getResources().getStringArray(R.array.ayanamsaValueArray)[pos];
        // Only index 4 reveals the extra inputs, so the value array and spinner entries must keep
        // that choice at index 4.
        if (pos == 4) {
            activity.baseYearInput.setVisibility(View.VISIBLE);
            activity.precisionInput.setVisibility(View.VISIBLE);
            // inputNeeded always matches the visibility of the two inputs.
            activity.inputNeeded = true;
        } else {
            activity.inputNeeded = false;
            activity.baseYearInput.setVisibility(View.GONE);
            activity.precisionInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected the code falls back to "0" and inputNeeded to false, while the two
        // inputs keep whatever visibility they already had.
        activity.ayanamsaCode = "0";
        activity.inputNeeded = false;
    }
}
