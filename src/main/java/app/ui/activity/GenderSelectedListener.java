/*
 * This keeps the static ConfirmProfileActivity.gender in step with the gender spinner. A selection
 * stores the selected item's text, and losing the selection stores the select_gender prompt
 * string. Because the field is static, every instance of the activity sees the same value.
 */
package app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvorio.dailyhoroscope.view.prediction.activity.ConfirmProfileActivity;
import com.alvorio.horoscope.malayalam.R;

public class GenderSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ConfirmProfileActivity activity;

    public GenderSelectedListener(ConfirmProfileActivity confirmProfileActivity) {
        this.activity = confirmProfileActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        ConfirmProfileActivity.gender = this.activity.genderSpinner.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        ConfirmProfileActivity.gender = this.activity.getResources().getString(R.string.select_gender);
    }
}
