/*
 * Records the item chosen in a settings spinner on SettingsActivity: the selected position picks a
 * string from sunriseValueArray into the activity's sunriseDefault field, replacing it on each
 * selection.
 */
package app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.alvorio.horoscope.malayalam.R;

public class SunriseSelectListener implements AdapterView.OnItemSelectedListener {
    private final SettingsActivity activity;

    public SunriseSelectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes sunriseValueArray directly, so the array must follow the spinner's order.
        activity.sunriseDefault = activity.getResources().getStringArray(R.array.sunriseValueArray)[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With no selection the field falls back to "0" instead of keeping the previous value.
        activity.sunriseDefault = "0";
    }
}
