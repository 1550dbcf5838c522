/*
 * Records the item chosen in a settings spinner on SettingsActivity: the selected position picks a
 * string from dasaSystemArray into the activity's yearLengthDefault field, replacing it on each
 * selection.
 */
package app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.alvorio.horoscope.malayalam.R;

public class DasaSelectListener implements AdapterView.OnItemSelectedListener {
    private final SettingsActivity activity;

    public DasaSelectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes dasaSystemArray directly, so the array must follow the spinner's order.
        activity.yearLengthDefault = activity.getResources().getStringArray(R.array.dasaSystemArray)[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With no selection the field falls back to "365.25" instead of keeping the previous
        // value.
        activity.yearLengthDefault = "365.25";
    }
}
