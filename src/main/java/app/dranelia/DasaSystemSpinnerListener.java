package app.dranelia;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.horoscope.malayalam.R;

/**
 * Copies the selected entry of dasaSystemArray into yearLength. The array must match the spinner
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
        activity.yearLength =
                activity.getResources().getStringArray(R.array.dasaSystemArray)[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, yearLength falls back to the string "365.25".
        activity.yearLength = "365.25";
    }
}
