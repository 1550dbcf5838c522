package app.dranelia;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.horoscope.malayalam.R;

/**
 * Copies the selected entry of dasaSystemArray into defaultYearLength. The array must match the spinner
 * entries by position.
 */
public class DasaSystemSpinnerListener implements
        AdapterView.OnItemSelectedListener {
    public final DraneliaSettingsActivity activity;

    public DasaSystemSpinnerListener(DraneliaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.defaultYearLength =
                activity.getResources().getStringArray(R.array.dasaSystemArray)[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, defaultYearLength falls back to the string "365.25".
        activity.defaultYearLength = "365.25";
    }
}
