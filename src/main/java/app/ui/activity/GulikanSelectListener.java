/*
 * Records the item chosen in a settings spinner on SettingsActivity: the selected position picks a
 * string from gulikanVisibleArray into the activity's defaultYes field, replacing it on each
 * selection.
 */
package app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.alvorio.horoscope.malayalam.R;

public class GulikanSelectListener implements AdapterView.OnItemSelectedListener {
    private final SettingsActivity activity;

    public GulikanSelectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes gulikanVisibleArray directly, so the array must follow the spinner's order.
        activity.defaultYes = activity.getResources().getStringArray(R.array.gulikanVisibleArray)[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With no selection the field falls back to "Yes" instead of keeping the previous value.
        activity.defaultYes = "Yes";
    }
}
