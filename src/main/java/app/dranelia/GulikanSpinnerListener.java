package app.dranelia;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.horoscope.malayalam.R;

/**
 * Copies the selected entry of gulikanVisibleArray into gulikanCode. The array must match the
 * spinner entries by position.
 */
public class GulikanSpinnerListener implements
        AdapterView.OnItemSelectedListener {
    public final DraneliaSettingsActivity activity;

    public GulikanSpinnerListener(DraneliaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.gulikanCode =
                activity.getResources().getStringArray(R.array.gulikanVisibleArray)[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, gulikanCode falls back to "Yes".
        activity.gulikanCode = "Yes";
    }
}
