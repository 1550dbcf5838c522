package app.dranelia;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.horoscope.malayalam.R;

/**
 * Copies the selected entry of sunriseValueArray into sunriseCode. The array must match the spinner
 * entries by position.
 */
public class SunriseSpinnerListener implements
        AdapterView.OnItemSelectedListener {
    public final DraneliaSettingsActivity activity;

    public SunriseSpinnerListener(DraneliaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.sunriseCode =
                activity.getResources().getStringArray(R.array.sunriseValueArray)[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, sunriseCode falls back to "0".
        activity.sunriseCode = "0";
    }
}
