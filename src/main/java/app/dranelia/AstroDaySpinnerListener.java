package app.dranelia;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.horoscope.malayalam.R;

/**
 * Copies the selected entry of astroDayValueArray into astroDayCode. The array must match the spinner
 * entries by position.
 */
public class AstroDaySpinnerListener implements
        AdapterView.OnItemSelectedListener {
    public final DraneliaSettingsActivity activity;

    public AstroDaySpinnerListener(DraneliaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.astroDayCode =
                activity.getResources().getStringArray(R.array.astroDayValueArray)[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, astroDayCode falls back to "0".
        activity.astroDayCode = "0";
    }
}
