/*
 * Records the item chosen in a settings spinner on SettingsActivity: the selected position picks a
 * string from astroDayValueArray into the activity's gulikanDefault field, replacing it on each
 * selection.
 */
package app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.dailyhoroscope.view.prediction.activity.SettingsActivity;
import com.alvorio.horoscope.malayalam.R;

public class AstroDaySelectListener implements AdapterView.OnItemSelectedListener {
    private final SettingsActivity activity;

    public AstroDaySelectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes astroDayValueArray directly, so the array must follow the spinner's order.
        activity.gulikanDefault = activity.getResources().getStringArray(R.array.astroDayValueArray)[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With no selection the field falls back to "0" instead of keeping the previous value.
        activity.gulikanDefault = "0";
    }
}
