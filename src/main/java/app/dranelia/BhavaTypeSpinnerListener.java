package app.dranelia;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.horoscope.malayalam.R;

/**
 * Copies the selected entry of bhavaTypeValueArray into bhavaCode. The array must match the
 * spinner entries by position.
 */
public class BhavaTypeSpinnerListener implements
        AdapterView.OnItemSelectedListener {
    public final DraneliaSettingsActivity activity;

    public BhavaTypeSpinnerListener(DraneliaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.bhavaCode =
                activity.getResources().getStringArray(R.array.bhavaTypeValueArray)[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, bhavaCode falls back to "0".
        activity.bhavaCode = "0";
    }
}
