/*
 * Records the item chosen in a settings spinner on SettingsActivity: the selected position picks a
 * string from bhavaTypeValueArray into the activity's bhavaDefault field, replacing it on each
 * selection.
 */
package app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.alvorio.horoscope.malayalam.R;

public class BhavaSelectListener implements AdapterView.OnItemSelectedListener {
    private final SettingsActivity activity;

    public BhavaSelectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes bhavaTypeValueArray directly, so the array must follow the spinner's order.
        activity.bhavaDefault = activity.getResources().getStringArray(R.array.bhavaTypeValueArray)[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With no selection the field falls back to "0" instead of keeping the previous value.
        activity.bhavaDefault = "0";
    }
}
